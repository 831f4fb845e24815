/*
 * Submit handler on the PIN page. It reads the email, phone and typed PIN, and either reports an
 * incomplete PIN locally or sends all three to the account API's confirmAccount call. The
 * promise's outcome reaches BindAccountCallback on success or FailureHandler on failure, both
 * through Kovenant's UI-thread callbacks.
 */
package app.register.email;

import android.support.v7.widget.AppCompatButton;
import android.view.View;

import app.core.UiHelpersKt;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.PinEntryView;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;
import nl.komponents.kovenant.Promise;

public final class PinSubmitListener implements View.OnClickListener {
    public final RegisterPinFragment fragment;

    public PinSubmitListener(RegisterPinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppCompatButton appCompatButton = (WidthAdjustingMultilineButton) fragment.findChildView(R.id.okButton);
        Intrinsics.checkExpressionValueIsNotNull(appCompatButton, "okButton");
        // Both buttons are disabled before any check. RegisterPinFragment.onDialogDismissed turns
        // them back on when an error dialog it listens to is dismissed.
        appCompatButton.setEnabled(false);
        AppCompatButton cancelButton = (WidthAdjustingMultilineButton) fragment.findChildView(R.id.cancelButton);
        Intrinsics.checkExpressionValueIsNotNull(cancelButton, "cancelButton");
        cancelButton.setEnabled(false);
        RegisterPinFragment registerPinFragment = fragment;
        String email = registerPinFragment.getEmail();
        String phone = registerPinFragment.getPhone();
        // Email and phone come from the parent flow fragment and either may be null. Both are
        // passed on unchanged, together with the PIN text.
        String pin = ((PinEntryView) registerPinFragment.findChildView(R.id.pinEditText)).getText().toString();

        // An incomplete PIN never reaches the network; it shows the invalid_pin error message
        // instead.
        if (!((PinEntryView) registerPinFragment.findChildView(R.id.pinEditText)).isComplete()) {
            MainActivity mainActivityFromFragment = UiHelpersKt.getMainActivity(registerPinFragment);
            if (mainActivityFromFragment != null) {
                MainActivity.showErrorMessage(mainActivityFromFragment, "invalid_pin", null, 2);
            }
        } else {
            // successUi and failUi run their callbacks on the Android main thread once the promise
            // settles.
            Promise promise = SupercellId.INSTANCE.getSharedServices$supercellId_release().gameAccountApi.confirmAccount(email, phone, pin);
            // A single weak reference is shared by both callbacks, so the outstanding request does
            // not keep the fragment reachable.
            WeakReference weakReference = new WeakReference<>(registerPinFragment);
            nl.komponents.kovenant.ui.KovenantUiApi.successUi(promise, new BindAccountCallback(weakReference));
            nl.komponents.kovenant.ui.KovenantUiApi.failUi(promise, new FailureHandler(weakReference));
        }
    }
}
