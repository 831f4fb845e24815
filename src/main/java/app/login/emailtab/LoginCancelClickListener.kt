/*
 * Cancels the email login by disabling both buttons, clearing the pending login and popping the
 * back stack.
 */
package app.login.emailtab

import android.view.View
import app.core.mainActivity
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

class LoginCancelClickListener(val fragment: EnterEmailFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // Both buttons are switched off before leaving, so neither can start another action while
        // the page goes away.
        fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
        fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false

        SupercellId.clearPendingLogin()
        fragment.mainActivity?.popBackStack()
    }
}
