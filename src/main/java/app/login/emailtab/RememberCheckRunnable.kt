/*
 * Checks the remember checkbox with animation, or does nothing if the view is already gone.
 */
package app.login.emailtab

import com.sellerex.id.R
import com.sellerex.id.view.Checkbox

class RememberCheckRunnable(val owner: EnterEmailTabFragment) : Runnable {
    override fun run() {
        owner.view?.findViewById<Checkbox>(R.id.rememberCheckBox)?.setCheckedAnimated(true, true, false)
    }
}
