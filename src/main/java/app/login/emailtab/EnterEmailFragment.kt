/*
 * Runs the email page of the login flow. validateEmail keeps the email and emailValid fields in
 * step with the field's trimmed text, and the OK click listener reads them to choose between
 * logging in and showing an error. onViewCreated fills the field, validates once, wires the
 * listeners and registers the fragment with the main activity. onDestroyView unregisters it.
 * onDialogDismissed re-enables the two buttons that the click listeners disable.
 */
package app.login.emailtab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import app.animation.Interpolators
import app.async.EmailValidator
import app.async.ViewExtensions
import app.core.mainActivity
import app.ui.animation.DialogDismissListener
import app.ui.animation.ErrorDialogFragment
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.Checkbox
import com.sellerex.id.view.WidthAdjustingMultilineButton

class EnterEmailFragment : LoginFragmentBase(), DialogDismissListener {
    /**
     * Written only by validateEmail and read by LoginOkClickListener.
     */
    @JvmField
    var emailValid = false
    /**
     * Holds the trimmed field text as of the last validation. Whitespace-only input becomes empty
     * here.
     */
    @JvmField
    var email = ""

    override fun onTabSelected() {
        SupercellId.sharedServices.analytics.setScreenName("Log In Progress Step 1")

        // The box is checked with animation only when remember is on and the box is still
        // unchecked, after a 500 ms delay. The runnable copes with the view being gone by then.
        if (isRemember()) {
            val rememberCheckBox = requireView().findViewById<Checkbox>(R.id.rememberCheckBox)
            if (!rememberCheckBox.isChecked) {
                requireView().findViewById<Checkbox>(R.id.rememberCheckBox).postDelayed(ShowRememberCheckBoxRunnable(this), 500)
            }
        }
    }

    fun validateEmail() {
        var emailText = requireView().findViewById<EditText>(R.id.emailEditText).text.toString()
        emailText = emailText.trim()
        email = emailText
        emailValid = EmailValidator.isValid(emailText)

        val validImageView = requireView().findViewById<ImageView>(R.id.validImageView)
        // The pop-in plays only on the change from hidden to valid: the icon grows from scale 0
        // and overshoots to 1 over 300 ms. Further edits that stay valid do not replay it.
        if (validImageView.visibility == View.GONE && emailValid) {
            validImageView.scaleX = 0.0f
            validImageView.scaleY = 0.0f

            validImageView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300L).setInterpolator(Interpolators.OVERSHOOT).start()
        }
        validImageView.visibility = if (emailValid) View.VISIBLE else View.GONE
        // The button is dimmed while the email is invalid, but LoginOkClickListener still checks
        // emailValid itself.
        ViewExtensions.setDimmed(requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton), !emailValid)
    }

    /**
     * Undoes the disabling done by the OK and cancel click listeners so the page can be used again
     * after an error dialog closes.
     */
    override fun onDialogDismissed(dialog: ErrorDialogFragment) {
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_login_enter_email_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.addListener(this)

        // Validation runs once by hand because the watcher is attached afterwards, so this setText
        // does not notify it.
        requireView().findViewById<EditText>(R.id.emailEditText).setText(getEmail())
        validateEmail()
        requireView().findViewById<EditText>(R.id.emailEditText).addTextChangedListener(EmailTextWatcher(this))
        requireView().findViewById<EditText>(R.id.emailEditText).onFocusChangeListener = EmailFocusChangeListener(this)
        requireView().findViewById<LinearLayout>(R.id.rememberCheckBoxRow).setOnClickListener(RememberRowClickListener(this))
        requireView().findViewById<ImageButton>(R.id.rememberInfoButton).setOnClickListener(RememberInfoClickListener(this))
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener(LoginCancelClickListener(this))
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setOnClickListener(LoginOkClickListener(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mainActivity?.removeListener(this)
    }
}
