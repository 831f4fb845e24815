/*
 * Click handler for the confirm button: it locks both buttons, sends email, phone and PIN to
 * confirmLogin, and chains the promise to BindAccountAction on success and ExceptionDialogHandler
 * on failure. Kovenant's successUi and failUi run both callbacks on the UI thread.
 */
package app.login.emailtab;

import android.view.View;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.lang.ref.WeakReference;

import nl.komponents.kovenant.Promise;

public final class ConfirmClickListener implements View.OnClickListener {
    public final LoginConfirmFragment owner;

    public ConfirmClickListener(LoginConfirmFragment loginConfirmFragment) {
        this.owner = loginConfirmFragment;
    }

    @Override
    public final void onClick(View view) {
        WidthAdjustingMultilineButton widthAdjustingMultilineButton = (WidthAdjustingMultilineButton) this.owner.findView(R.id.okButton);
        widthAdjustingMultilineButton.setEnabled(false);
        widthAdjustingMultilineButton = (WidthAdjustingMultilineButton) this.owner.findView(R.id.cancelButton);
        widthAdjustingMultilineButton.setEnabled(false);
        LoginFragmentBase loginFragmentBase = this.owner;
        String email = loginFragmentBase.getEmail();
        String phone = loginFragmentBase.getPhone();
        LoginFragment loginFragment = loginFragmentBase.getLoginFragment();
        String pin;
        // A missing parent login fragment and a null PIN both fall back to an empty string, so
        // confirmLogin always gets a non-null PIN.
        if (loginFragment == null || (pin = loginFragment.pin) == null) {
            pin = "";
        }
        Promise promise = SupercellId.INSTANCE.getSharedServices$supercellId_release().gameAccountApi.confirmLogin(email, phone, pin);
        // Both handlers share this weak reference and do nothing if the page is destroyed before
        // the request returns.
        WeakReference weakReference = new WeakReference<>(loginFragmentBase);
        nl.komponents.kovenant.ui.KovenantUiApi.successUi(promise, new BindAccountAction(weakReference));
        nl.komponents.kovenant.ui.KovenantUiApi.failUi(promise, new ExceptionDialogHandler(weakReference));
    }
}
