/*
 * Click listener for the OK button on the register-done page. It disables the button and asks the
 * shared singleton to enter the profile state with the hosting main activity.
 */
package app.register.email;

import android.view.View;
import android.widget.Button;

import app.core.UiHelpersKt;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OkButtonClickListener implements View.OnClickListener {
    public final RegisterDoneFragment fragment;

    @Override
    public final void onClick(View view) {
        MainActivity activity = UiHelpersKt.getMainActivity(this.fragment);
        if(activity != null) {
            Button okButton = (Button)this.fragment.requireView().findViewById(R.id.okButton);
            Intrinsics.checkExpressionValueIsNotNull(okButton, "okButton");
            // Disabled first so repeated taps cannot start the profile transition twice. Without a
            // main activity the click does nothing.
            okButton.setEnabled(false);
            SupercellId.INSTANCE.enterProfileState$supercellId_release(activity);
        }

    }

    public OkButtonClickListener(RegisterDoneFragment fragment) {
        this.fragment = fragment;
    }
}
