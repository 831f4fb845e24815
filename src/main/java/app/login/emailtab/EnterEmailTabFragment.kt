/*
 * Drives the email step of the login tabs by showing the stored email, validating it and dimming
 * OK until it is valid. onViewCreated fills the field, runs updateEmailValidity once, then
 * attaches the watcher, focus and click listeners, each holding this fragment as owner. The
 * fragment stays registered with mainActivity while its view exists, and it re-enables both
 * buttons when an error dialog closes.
 */
package app.login.emailtab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.animation.Interpolators
import app.core.mainActivity
import app.ui.animation.DialogDismissListener
import app.ui.animation.ErrorDialogFragment
import app.async.ViewExtensions
import app.async.EmailValidator
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import com.sellerex.id.view.Checkbox
import com.sellerex.id.view.WidthAdjustingMultilineButton

class EnterEmailTabFragment : LoginFragmentBase(), DialogDismissListener {
    var emailValid = false
    @JvmField var email : String = ""
    /**
     * Each getter looks up its view again through requireView, so it throws if used before the
     * view is created or after it is destroyed.
     */
    private val emailEditText: EditText get() = requireView().findViewById(R.id.emailEditText)
    private val validImageView: ImageView get() = requireView().findViewById(R.id.validImageView)
    private val rememberCheckBoxRow: LinearLayout get() = requireView().findViewById(R.id.rememberCheckBoxRow)
    val rememberCheckBox: Checkbox get() = requireView().findViewById(R.id.rememberCheckBox)
    private val rememberInfoButton: ImageButton get() = requireView().findViewById(R.id.rememberInfoButton)
    private val okButton: WidthAdjustingMultilineButton get() = requireView().findViewById(R.id.okButton)
    private val cancelButton: WidthAdjustingMultilineButton get() = requireView().findViewById(R.id.cancelButton)

    override fun onTabSelected() {
        SupercellId.sharedServices.analytics.setScreenName("Log In Progress Step 1 - Email")

        // Only when remembering is on but the box is still unchecked, the check is handed to
        // RememberCheckRunnable 500 ms later instead of being set now.
        if (isRemember() && !rememberCheckBox.isChecked) {
            rememberCheckBox.postDelayed(RememberCheckRunnable(this), 500)
        }
    }

    fun updateEmailValidity() {
        requireView().findViewById<EditText>(R.id.emailEditText).apply {
            val text = getText().toString().trim()

            val valid = EmailValidator.isValid(text)

            // The pop-in plays only on a change from hidden to valid: the icon is GONE and the
            // text turns valid, so it scales from 0 to 1 over 300 ms. While the text stays valid,
            // no new animation starts.
            if (validImageView.visibility == View.GONE && valid) {
                validImageView.scaleX = 0f
                validImageView.scaleY = 0f
                validImageView.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(300)
                        .setInterpolator(Interpolators.OVERSHOOT)
                        .start()
            }
            validImageView.visibility = if (valid) View.VISIBLE else View.GONE
            // These updates run on every call, valid or not; with no parent LoginTabFragment, the
            // tabSwitchPending write is skipped.
            loginTabFragment?.tabSwitchPending = valid
            ViewExtensions.setDimmed(okButton, !valid)
            emailValid = valid
            this@EnterEmailTabFragment.email = text
        }
    }

    override fun onDialogDismissed(dialog: ErrorDialogFragment) {
        requireView().findViewById<View>(R.id.okButton).isEnabled = true
        requireView().findViewById<View>(R.id.cancelButton).isEnabled = true
    }

    override fun getLoginFragment(): LoginFragment? {
        return loginTabFragment?.getLoginFragment()
    }

    /**
     * Null when the parent fragment is missing or of another type, which also makes
     * getLoginFragment return null.
     */
    val loginTabFragment: LoginTabFragment?
        get() = parentFragment as? LoginTabFragment

    override fun isTabVisible(): Boolean {
        return super.isTabVisible() && loginTabFragment?.userVisibleHint ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login_enter_email_tab_page, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the addListener done in onViewCreated, so the registration lasts only as long as
        // the view.
        mainActivity?.removeListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainActivity?.addListener(this)

        // The field is filled before the text watcher is attached, so filling it does not reach
        // the watcher, and validity comes from the direct call instead.
        emailEditText.setText(getEmail())
        updateEmailValidity()

        emailEditText.addTextChangedListener(EmailTabTextWatcher(this))
        emailEditText.onFocusChangeListener = EmailFocusListener(this)

        rememberCheckBoxRow.setOnClickListener(RememberToggleListener(this))

        rememberInfoButton.setOnClickListener(EmailTabRememberInfoClickListener(this))

        cancelButton.setOnClickListener(EmailTabCancelClickListener(this))

        okButton.setOnClickListener(EmailTabOkClickListener(this))
    }
}
