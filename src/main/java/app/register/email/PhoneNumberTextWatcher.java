/*
 * Re-validates the phone number after each edit; the other two hooks do nothing.
 */
package app.register.email;

import android.text.Editable;
import android.text.TextWatcher;

public final class PhoneNumberTextWatcher implements TextWatcher {
    public final RegisterPhoneTabFragment fragment;

    public PhoneNumberTextWatcher(RegisterPhoneTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Validation may rewrite the field with formatted text, which calls this watcher again.
        this.fragment.validatePhoneNumber();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
