/*
 * Lets a click anywhere on the remember row toggle its checkbox; needs a live fragment view.
 */
package app.login.emailtab

import android.view.View
import com.sellerex.id.R
import com.sellerex.id.view.Checkbox

class RememberToggleListener(val owner: EnterEmailTabFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        owner.requireView().findViewById<Checkbox>(R.id.rememberCheckBox).toggle()
    }
}
