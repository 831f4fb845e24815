/*
 * Submits the email page. A valid address starts the login request, with success and failure
 * handled on the UI thread. An empty or invalid address shows an error through the main activity.
 */
package app.login.emailtab

import android.view.View
import app.core.mainActivity
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.view.Checkbox
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.lang.ref.WeakReference
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi

class LoginOkClickListener(val fragment: EnterEmailFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // Both buttons are disabled before branching, so every path starts with them off.
        fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
        fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false

        val mainActivity: MainActivity
        val errorMessage: String
        // An email such as "   " is trimmed to empty by validateEmail and leads to
        // missing_required_data. Non-empty invalid text leads to invalid_email_address.
        if (fragment.email.isEmpty()) {
            mainActivity = fragment.mainActivity ?: return
            errorMessage = "missing_required_data"
        } else {
            if (fragment.emailValid) {
                val email = fragment.email
                val remember = fragment.requireView().findViewById<Checkbox>(R.id.rememberCheckBox).isChecked
                // The handlers hold the fragment only weakly, so a pending request does not keep a
                // destroyed fragment reachable.
                val reference = WeakReference(fragment)
                SupercellId.sharedServices.gameAccountApi.login(email, null)
                        .successUi(SetRememberMeAction(reference, email, remember))
                        .failUi(LoginExceptionHandler(reference))
                return
            }

            mainActivity = fragment.mainActivity ?: return
            errorMessage = "invalid_email_address"
        }

        mainActivity.showError(errorMessage)
    }
}
