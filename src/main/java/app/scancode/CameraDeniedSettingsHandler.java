/*
 * OK handler of the camera-denied dialog. It logs the Settings click and opens the system settings
 * page for this app, where the user can grant the camera permission.
 */
package app.scancode;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import app.analytics.AnalyticsTracker;
import app.ui.animation.ConfirmDialog;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CameraDeniedSettingsHandler extends Lambda implements Function1 {

    public CameraDeniedSettingsHandler(MainActivity activity, ScanCodeFragment fragment) {
        super(1);
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object it) {
        Intrinsics.checkParameterIsNotNull((ConfirmDialog) it, "it");
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Scan Code - Camera Denied Dialog", "click", "Settings", null, false, 24);
        AppCompatActivity hostActivity = activity;
        // Open the app's system settings page
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package URI, built from the host's package name, selects this app's details page
        // rather than a general settings list.
        intent.setData(Uri.fromParts("package", hostActivity.getPackageName(), null));
        hostActivity.startActivity(intent);
        // Clearing the flag lets the next onResume request the permission again if the user
        // returns without granting it. If the permission was granted, onResume starts the camera
        // instead.
        fragment.permissionRequested = false;
        return Unit.INSTANCE;
    }

    public final MainActivity activity;
    public final ScanCodeFragment fragment;
}
