/*
 * Collects an email address twice, along with a marketing-consent choice, and starts account
 * creation once both entries match and pass validation. Each text change goes through
 * validateInputs, which stores the trimmed email and the match and validity flags, shows or hides
 * the two checkmarks and dims the OK button. The OK handler reads those cached flags, so they must
 * be refreshed before any submit. The fragment registers with the main activity for error-dialog
 * dismissals, which re-enable the buttons that OK and Cancel disable. Terms and privacy links are
 * filled in asynchronously through a weak reference.
 */
package app.register.email

import android.os.Bundle
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.animation.Interpolators
import app.async.EmailValidator
import app.async.ViewExtensions
import app.core.mainActivity
import app.jaldelor.LocalizedViews
import app.ui.animation.DialogDismissListener
import app.ui.animation.ErrorDialogFragment
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.Checkbox
import com.sellerex.id.view.WidthAdjustingMultilineButton
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi
import java.lang.ref.WeakReference

class EnterEmailFragment : RegisterStepFragment(), DialogDismissListener {

    /**
     * Cached results of the last validateInputs call; the OK handler reads these instead of
     * re-reading the fields.
     */
    private var emailsMatch: Boolean = false
    private var emailValid: Boolean = false
    private var email: String = ""

    override fun onTabSelected() {
        SupercellId.sharedServices.analytics.setScreenName("Register Progress Step 1")
    }

    /**
     * Recomputes all validation state from the current text of both fields.
     */
    private fun validateInputs() {
        email = requireView().findViewById<EditText>(R.id.emailEditText).text.toString().trim()
        emailValid = EmailValidator.isValid(email)
        if (requireView().findViewById<ImageView>(R.id.validImageView).visibility == View.GONE && emailValid)
            requireView().findViewById<ImageView>(R.id.validImageView).apply {
                // Starting the scale at 0 makes the 300 ms overshoot animation grow the icon from
                // nothing to full size.
                scaleX = 0f
                scaleY = 0f
            }.animate()
                .scaleX(1f).scaleY(1f).setDuration(300)
                .setInterpolator(Interpolators.OVERSHOOT).start()
        requireView().findViewById<ImageView>(R.id.validImageView).visibility = if (emailValid) View.VISIBLE else View.GONE

        // Trimmed like the first field, so trailing spaces alone never cause a mismatch.
        val confirmText = requireView().findViewById<EditText>(R.id.confirmEditText).text.toString().trim()
        emailsMatch = confirmText == email

        // The confirm checkmark also needs a valid first email, so two identical invalid entries
        // show no confirm tick.
        if (requireView().findViewById<ImageView>(R.id.confirmValidImageView).visibility == View.GONE
            && emailValid
            && emailsMatch
        )
            requireView().findViewById<ImageView>(R.id.confirmValidImageView).apply {
                scaleX = 0f
                scaleY = 0f
            }.animate()
                .scaleX(1f).scaleY(1f).setDuration(300)
                .setInterpolator(Interpolators.OVERSHOOT).start()
        requireView().findViewById<ImageView>(R.id.confirmValidImageView).visibility =
                if (emailValid && emailsMatch) View.VISIBLE else View.GONE

        // Dimmed when either check fails. The click handler still re-checks and reports a specific
        // error.
        ViewExtensions.setDimmed(requireView().findViewById(R.id.okButton), !emailValid || !emailsMatch)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with removeListener in onDestroyView. It lets onDialogDismissed re-enable the
        // buttons after an error dialog.
        mainActivity?.addListener(this)

        // The text is set before the watchers are attached, so validateInputs is called explicitly
        // to show the initial state.
        requireView().findViewById<EditText>(R.id.emailEditText).setText(getEmail())
        validateInputs()

        requireView().findViewById<EditText>(R.id.emailEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable) {
                validateInputs()
            }
        })

        requireView().findViewById<EditText>(R.id.emailEditText).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Scrolls the focused field into view, for example above the keyboard.
                ViewExtensions.smoothScrollToKeepVisible(
                    requireView().findViewById<ScrollView>(R.id.registerEnterEmailScrollView),
                    requireView().findViewById<EditText>(R.id.emailEditText)
                )
            } else {
                // Deferred so the new focus owner is known before the flow fragment is asked
                requireView().findViewById<EditText>(R.id.emailEditText).post {
                    // The predicate tells the flow fragment to treat focus moving to another
                    // EditText differently from focus leaving the text fields.
                    getFlowFragment()?.handleFocusLoss { it is EditText }
                }
            }
        }

        requireView().findViewById<EditText>(R.id.confirmEditText).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                ViewExtensions.smoothScrollToKeepVisible(
                    requireView().findViewById<ScrollView>(R.id.registerEnterEmailScrollView),
                    requireView().findViewById<EditText>(R.id.confirmEditText)
                )
            } else {
                requireView().findViewById<EditText>(R.id.confirmEditText).post {
                    getFlowFragment()?.handleFocusLoss { it is EditText }
                }
            }
        }

        requireView().findViewById<EditText>(R.id.confirmEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable) {
                validateInputs()
            }
        })

        // Restores the stored consent choice. Tapping anywhere on the row toggles the box.
        requireView().findViewById<Checkbox>(R.id.acceptMarketingCheckBox).isChecked = isAcceptMarketing
        requireView().findViewById<LinearLayout>(R.id.acceptMarketingCheckBoxRow).setOnClickListener {
            requireView().findViewById<Checkbox>(R.id.acceptMarketingCheckBox).toggle()
        }
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener {
            // Both buttons are disabled first so a second tap cannot start another action while
            // this one runs.
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false

            // The pending registration is cleared before leaving the screen.
            SupercellId.clearPendingRegistration()
            mainActivity?.popBackStack()
        }
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setOnClickListener {
            // Both stay disabled until onDialogDismissed runs after an error dialog closes. On the
            // request path, re-enabling depends on the handlers.
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false

            // Checks run in this order: empty, mismatch, valid. Two empty fields therefore report
            // missing data rather than a mismatch.
            if (email.isEmpty())
                mainActivity?.showError("missing_required_data")
            else if (!emailsMatch)
                mainActivity?.showError("email_addresses_do_not_match")
            else if (emailValid) {
                // The email and consent are captured at click time, so edits made while the
                // request is pending do not change what the handlers receive.
                val registeredEmail = email
                val marketingConsent = requireView().findViewById<Checkbox>(R.id.acceptMarketingCheckBox).isChecked
                // The async handlers get only a weak reference, so a pending request does not keep
                // a closed fragment alive.
                val fragmentReference = WeakReference<EnterEmailFragment>(this)
                SupercellId.sharedServices.gameAccountApi
                    .createAccount(registeredEmail, null, marketingConsent) successUi
                        EmailMarketingConsentHandler(fragmentReference, registeredEmail, marketingConsent) failUi
                        EnterEmailErrorHandler(fragmentReference)
            } else
                mainActivity?.showError("invalid_email_address")
        }

        // LinkMovementMethod is required for the URLSpans set below to react to taps.
        requireView().findViewById<TextView>(R.id.termsTextView).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.termsTextView).setLinksClickable(true)

        requireView().findViewById<TextView>(R.id.privacyTextView).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.privacyTextView).setLinksClickable(true)

        // Weak reference so the URL callbacks do not keep the fragment alive
        val fragmentWeakReference = WeakReference<EnterEmailFragment>(this)
        // The callback may fire after the view is gone, so both the fragment and its view are
        // null-checked before the span is applied.
        SupercellId.sharedServices.atlasLoader
            .getLocalizedStringAsync("register_terms_url", { url: String? ->
                fragmentWeakReference.get()?.run {
                    view?.findViewById<TextView>(R.id.termsTextView)?.also {
                        // Wraps the localized text in a link to the loaded URL. An exclusive span
                        // does not spread to text inserted at its edges.
                        LocalizedViews.setTextKeyLinkSpanned(it, "register_terms_text", URLSpan(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            })
        SupercellId.sharedServices.atlasLoader
            .getLocalizedStringAsync("register_privacy_url", { url: String? ->
                fragmentWeakReference.get()?.run {
                    view?.findViewById<TextView>(R.id.privacyTextView)?.also {
                        LocalizedViews.setTextKeyLinkSpanned(it, "register_privacy_text", URLSpan(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            })
    }

    /**
     * Undoes the disabling done by the OK and Cancel handlers, so the user can retry after an
     * error.
     */
    override fun onDialogDismissed(dialog: ErrorDialogFragment) {
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_register_enter_email_page, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters here because the listener callback uses requireView(), which fails once the
        // view is destroyed.
        mainActivity?.removeListener(this)
    }
}
