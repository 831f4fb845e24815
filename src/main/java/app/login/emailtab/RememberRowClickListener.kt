package app.login.emailtab

import android.view.View
import com.sellerex.id.R
import com.sellerex.id.view.Checkbox

class RememberRowClickListener(val fragment: LoginFragmentBase) : View.OnClickListener {
    /**
     * Lets a tap anywhere on the row toggle the checkbox, on the email page and the phone page.
     */
    override fun onClick(view: View) {
        fragment.requireView().findViewById<Checkbox>(R.id.rememberCheckBox).toggle()
    }
}
