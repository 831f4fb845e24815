/*
 * Acts only through the PhoneLoginFragment it was built with: the buttons come from that
 * fragment's view cache, and the activity comes from UiHelpersKt.getMainActivity.
 */
package app.login.emailtab;

import android.support.v7.widget.AppCompatButton;
import android.view.View;

import app.core.UiHelpersKt;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

/**
 * Leaves the login screen. Both buttons are disabled first so a repeated tap cannot pop the back
 * stack twice. The pending login is cleared so no stale phone or email survives.
 */
public final class PhoneCancelClickListener implements View.OnClickListener {
    public final PhoneLoginFragment fragment;

    public PhoneCancelClickListener(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // disable both buttons
        AppCompatButton okButton = (WidthAdjustingMultilineButton) fragment.findCachedView(R.id.okButton);
        okButton.setEnabled(false);
        AppCompatButton cancelButton = (WidthAdjustingMultilineButton) fragment.findCachedView(R.id.cancelButton);
        cancelButton.setEnabled(false);

        // clear pending login
        SupercellId.INSTANCE.clearPendingLogin$supercellId_release();

        // With no activity attached, the buttons stay disabled and the back stack is untouched.
        MainActivity mainActivity = UiHelpersKt.getMainActivity(fragment);
        if (mainActivity != null) {
            mainActivity.popBackStack();
        }
    }
}
