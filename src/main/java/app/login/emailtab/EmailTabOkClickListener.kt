/*
 * Handles the email tab's OK tap in three branches: empty text, a valid address, and anything
 * else. Only the valid branch calls the login API, handing the result to EmailLoginSuccessHandler
 * and EmailLoginErrorHandler on the main thread. The other two branches show an error key through
 * the activity.
 */
package app.login.emailtab

import android.view.View
import app.core.mainActivity
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.view.Checkbox
import java.lang.ref.WeakReference
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi

class EmailTabOkClickListener(val owner: EnterEmailTabFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Comparing with true covers a null fragment or a null flag; the event fires only when the
        // restored flag is set.
        if (owner.loginTabFragment?.tabRestored == true) {
            SupercellId.sharedServices.analytics.trackEvent("Log In Progress Step 1 - Email", "click", "Log In with both tabs filled")
        }

        // Both buttons stay disabled until an error dialog is dismissed. With no activity, the
        // early returns below leave them disabled.
        owner.requireView().findViewById<View>(R.id.okButton).isEnabled = false
        owner.requireView().findViewById<View>(R.id.cancelButton).isEnabled = false

        val mainActivity : MainActivity

        // Empty input gets its own message, distinct from a malformed address.
        if (owner.email.isEmpty()) {
            mainActivity = owner.mainActivity ?: return
            mainActivity.showError("missing_required_data")

        } else if (owner.emailValid) {
            val email = owner.email
            // The checkbox is read at tap time and travels with the success handler, so a later
            // toggle does not change this login.
            val rememberMe = owner.requireView().findViewById<Checkbox>(R.id.rememberCheckBox).isChecked
            val fragment = owner
            // The handlers get a weak reference so a pending request does not keep the fragment
            // alive after it is gone.
            val ref = WeakReference(fragment)

            // Passes the result of api.login with a success handler to m.a, then that result with
            // an error handler to m.b.
            SupercellId.sharedServices.gameAccountApi.login(email, null)
                    .successUi(EmailLoginSuccessHandler(ref, email, rememberMe))
                    .failUi(EmailLoginErrorHandler(ref))
        } else {
            mainActivity = owner.mainActivity ?: return
            mainActivity.showError("invalid_email_address")
        }
    }
}
