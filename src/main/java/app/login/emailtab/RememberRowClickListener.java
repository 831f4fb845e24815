/*
 * Makes the whole remember-me row a tap target that flips the checkbox; submit() later reads the
 * checkbox's checked state as the remember-me choice.
 */
package app.login.emailtab;

import android.view.View;

import com.sellerex.id.R;
import com.sellerex.id.view.Checkbox;

public final class RememberRowClickListener implements View.OnClickListener {
    public final PhoneLoginFragment fragment;

    public RememberRowClickListener(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ((Checkbox) fragment.findCachedView(R.id.rememberCheckBox)).toggle();
    }
}
