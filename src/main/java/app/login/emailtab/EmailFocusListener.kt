/*
 * On gaining focus, scrolls the login tab's contact-details scroll view so the email field stays
 * visible. On losing focus, posts ScrollToFocusedRunnable so that focus-loss handling runs after
 * this callback returns.
 */
package app.login.emailtab

import android.support.v4.widget.NestedScrollView
import android.view.View
import app.async.ViewExtensions
import com.sellerex.id.R

class EmailFocusListener(val owner: EnterEmailTabFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            view?.run {
                owner.loginTabFragment?.view?.findViewById<NestedScrollView>(R.id.loginEnterContactDetailsScrollView)?.let {
                    ViewExtensions.smoothScrollToKeepVisible(it, this)
                }
            }
        } else {
            view?.post(ScrollToFocusedRunnable(this))
        }
    }
}
