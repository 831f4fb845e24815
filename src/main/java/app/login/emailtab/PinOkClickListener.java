/*
 * Submits the PIN page: it reads email, phone and the PIN text from the EnterPinFragment, checks
 * locally that the entry is complete, and only then calls validateLogin. Success goes to
 * PinBindingCallback with the PIN and failure goes to PinBindingErrorHandler, both on the main
 * thread.
 */
package app.login.emailtab;

import android.view.View;

import app.core.UiHelpersKt;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.PinEntryView;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

/**
 * OK disables both buttons first. They are enabled again only when an error dialog is dismissed.
 */
public final class PinOkClickListener implements View.OnClickListener {
    public final EnterPinFragment fragment;

    public PinOkClickListener(EnterPinFragment enterPinFragment) {
        this.fragment = enterPinFragment;
    }

    @Override
    public final void onClick(View view) {
        WidthAdjustingMultilineButton widthAdjustingMultilineButton = (WidthAdjustingMultilineButton) this.fragment.findCachedView(R.id.okButton);
        Intrinsics.checkExpressionValueIsNotNull(widthAdjustingMultilineButton, "okButton");
        widthAdjustingMultilineButton.setEnabled(false);
        WidthAdjustingMultilineButton cancelButton = (WidthAdjustingMultilineButton) this.fragment.findCachedView(R.id.cancelButton);
        Intrinsics.checkExpressionValueIsNotNull(cancelButton, "cancelButton");
        cancelButton.setEnabled(false);
        EnterPinFragment enterPinFragment = this.fragment;
        // Email and phone come straight from the fragment and are sent together; neither is
        // checked here.
        String email = enterPinFragment.getEmail();
        String phone = enterPinFragment.getPhone();
        // Read once here and passed to both validateLogin and PinBindingCallback, so the request
        // and the callback see the same PIN.
        String pin = ((PinEntryView) enterPinFragment.findCachedView(R.id.pinEditText)).getText().toString();
        // An incomplete PIN is rejected locally with no request. The buttons stay disabled until
        // the error dialog closes.
        if (!((PinEntryView) enterPinFragment.findCachedView(R.id.pinEditText)).isComplete()) {
            MainActivity mainActivity = UiHelpersKt.getMainActivity(enterPinFragment);
            if (mainActivity != null) {
                // Mask 2 leaves showError's second parameter at its default, so only the error key
                // is passed.
                MainActivity.showError$default(mainActivity, "invalid_pin", null, 2);
                return;
            }
            // With no activity, no error appears and the buttons stay disabled.
            return;
        }
        // Both callbacks share one weak reference, so the pending request never keeps the page
        // alive.
        WeakReference weakReference = new WeakReference(enterPinFragment);
        // The failure handler receives only the page reference, not the PIN or the contact
        // details.
        nl.komponents.kovenant.ui.KovenantUiApi.failUi(nl.komponents.kovenant.ui.KovenantUiApi.successUi(SupercellId.INSTANCE.getSharedServices$supercellId_release().gameAccountApi.validateLogin(email, phone, pin), new PinBindingCallback(weakReference, pin)), new PinBindingErrorHandler(weakReference));
    }
}
