/*
 * Gaining focus scrolls the email field into view. Losing focus posts a runnable that hands
 * focus-loss handling to the login container.
 */
package app.login.emailtab

import android.view.View
import android.widget.ScrollView
import app.async.ViewExtensions
import com.sellerex.id.R

class EmailFocusChangeListener(val fragment: EnterEmailFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            ViewExtensions.smoothScrollToKeepVisible(fragment.requireView().findViewById<ScrollView>(R.id.loginEnterEmailScrollView), view)
        } else {
            view.post(ScrollToFocusedViewRunnable(this))
        }
    }
}
