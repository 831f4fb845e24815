/*
 * Handles a tap on the logout button. It records a Log out click and shows a
 * LogoutConfirmDialogFragment built from four string keys for heading, description, confirm and
 * cancel. The logout itself is left to that dialog. When no main activity is reachable, only the
 * analytics event happens.
 */
package app.account.settings;

import android.view.View;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;
import app.ui.animation.LogoutConfirmDialogFragment;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class LogoutClickListener implements View.OnClickListener {
    public final GeneralSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Settings", "click", "Log out",
                null, false, 24);
        MainActivity activity = UiHelpersKt.getMainActivity(fragment);
        if (activity != null) {
            Intrinsics.checkParameterIsNotNull(activity, "$this$showLogoutDialogPopup");
            MainActivity.showPopupDialog$default(activity,
                    LogoutConfirmDialogFragment.companion.createInstance("account_confirm_heading", "account_confirm_description", "account_confirm_btn_confirm",
                    "account_confirm_btn_cancel"), null, 2);
        }
    }

    public LogoutClickListener(GeneralSettingsFragment generalSettingsFragment) {
        this.fragment = generalSettingsFragment;
    }
}
