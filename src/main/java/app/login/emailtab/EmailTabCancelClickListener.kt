/*
 * Cancel handler for the email tab: after both buttons are disabled, it clears the pending login
 * and then pops the activity's back stack.
 */
package app.login.emailtab

import android.view.View
import app.core.mainActivity
import com.sellerex.id.R
import com.sellerex.id.SupercellId

class EmailTabCancelClickListener(val owner: EnterEmailTabFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Both buttons are disabled first so a second tap cannot clear the pending login or pop
        // the back stack twice.
        owner.requireView().findViewById<View>(R.id.okButton).isEnabled = false
        owner.requireView().findViewById<View>(R.id.cancelButton).isEnabled = false
        SupercellId.clearPendingLogin()
        // With no activity attached, nothing is popped and both buttons stay disabled.
        owner.mainActivity?.popBackStack()
    }
}
