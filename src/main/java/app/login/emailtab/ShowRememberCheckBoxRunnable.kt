package app.login.emailtab

import com.sellerex.id.R
import com.sellerex.id.view.Checkbox

class ShowRememberCheckBoxRunnable(private val fragment: EnterEmailFragment) : Runnable {
    override fun run() {
        // The view may already be gone when the delayed call runs
        fragment.view?.findViewById<Checkbox>(R.id.rememberCheckBox)?.setCheckedAnimated(true, true, false)
    }
}
