// Stand-in for the support SDK's screens (a text watcher that hears only what it overrides),
// which no registry serves.
package com.helpshift.support.conversationform;

import android.text.Editable;
import android.text.TextWatcher;

class BaseTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
