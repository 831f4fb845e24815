/*
 * Handles each decoded barcode from the camera view of ScanCodeFragment. The text is read as a
 * link whose p query parameter becomes the target of a public profile screen, which replaces the
 * scan screen on the activity's back stack. When the parameter is missing, an error is shown whose
 * handler rearms single-shot decoding so the user can scan again.
 */
package app.scancode;

import android.net.UrlQuerySanitizer;
import android.support.v4.app.Fragment;

import app.core.UiHelpersKt;
import app.async.NormalizedError;
import app.ui.animation.FragmentNavigator;
import app.friend.profile.PublicProfileFragment;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.sellerex.id.ui.MainActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BarcodeResultHandler implements BarcodeCallback {

    public BarcodeResultHandler(ScanCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void possibleResultPoints(List<ResultPoint> resultPoints) {
    }

    @Override
    public final void barcodeResult(BarcodeResult result) {
        if (result != null) {
            String universalLink = result.getText();
            ScanCodeFragment.Companion companion = ScanCodeFragment.companion;
            Intrinsics.checkExpressionValueIsNotNull(universalLink, "url");
            Intrinsics.checkParameterIsNotNull(universalLink, "universalLink");
            // A link ending in ?p=abc yields abc. A link without p yields null and takes the error
            // path below.
            String it = new UrlQuerySanitizer(universalLink).getValue("p");
            if (it != null) {
                MainActivity mainActivity = UiHelpersKt.getMainActivity((Fragment) this.fragment);
                if (mainActivity != null) {
                    PublicProfileFragment.BackStackEntry publicProfileEntry = new PublicProfileFragment.BackStackEntry(it, null, null, null, null, null, false, universalLink, true);
                    Intrinsics.checkParameterIsNotNull(publicProfileEntry, "entry");
                    FragmentNavigator backStack = mainActivity.backStack;
                    if (backStack == null) {
                        // backStack is a late-initialized property, and reading it before it is
                        // set throws here.
                        Intrinsics.throwUninitializedPropertyAccessException("backStack");
                    }
                    Intrinsics.checkParameterIsNotNull(publicProfileEntry, "entry");
                    // Replace the top entry with the scanned profile
                    if (backStack.stack.size() > 0) {
                        // The old list is passed first and the field is reassigned within the same
                        // call. A stack of [A, scan] therefore becomes [A, profile] while the
                        // transition still receives the previous list.
                        backStack.transitionTo$supercellId_release(backStack.stack, backStack.stack = UiHelpersKt.plus(UiHelpersKt.dropLast(backStack.stack, 1), publicProfileEntry), true, true);
                    }
                }
            } else {
                MainActivity mainActivity = UiHelpersKt.getMainActivity((Fragment) this.fragment);
                if (mainActivity != null) {
                    // decodeSingle stops after one result. Without this handler rebinding it, the
                    // camera would not decode again after the error.
                    ResumeScanAction errorHandler = new ResumeScanAction(this);
                    String errorId = "scan_code";
                    Intrinsics.checkParameterIsNotNull(errorId, "error");
                    mainActivity.showError(NormalizedError.FACTORY.fromKey(errorId), errorHandler);
                }
            }
        }

    }

    public final ScanCodeFragment fragment;
}
