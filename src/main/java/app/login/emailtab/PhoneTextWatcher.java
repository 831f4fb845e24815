/*
 * Validates the phone field again after every edit. updateValidation may rewrite the field with
 * the formatted number, which re-enters here once; that nested pass sees text that is already
 * formatted and stops.
 */
package app.login.emailtab;

import android.text.Editable;
import android.text.TextWatcher;

public final class PhoneTextWatcher implements TextWatcher {
    public final PhoneLoginFragment fragment;

    public PhoneTextWatcher(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable s) {
        fragment.updateValidation();
    }
}
