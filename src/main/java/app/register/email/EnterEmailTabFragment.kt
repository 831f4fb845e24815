/*
 * Email page of the registration tabs, where the user types an email twice. Every edit re-runs
 * validateInputs, which updates the check icons, the OK button's dimming and the parent tabs'
 * isRestored flag, then caches the trimmed email and two flags. OkClickListener reads those cached
 * values and either reports the first failing check or calls createAccount with weakly referenced
 * success and failure callbacks. Error dialogs reach this page through the activity listener
 * registered in onViewCreated, and onDialogDismissed turns the buttons back on.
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

class EnterEmailTabFragment : RegisterStepFragment(), DialogDismissListener {

    /**
     * Re-runs the whole validation after every edit in the email field, so the icons and the
     * cached values that OkClickListener reads always match the text.
     */
    class EmailTextWatcher(private val fragment: EnterEmailTabFragment) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            fragment.validateInputs()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }
    }

    /**
     * Predicate passed to handleFocusLoss; it accepts any EditText, not only this page's email
     * field.
     */
    object EmailEditTextFilter : (View) -> Boolean {
        override fun invoke(v: View): Boolean {
            return v is EditText
        }
    }

    /**
     * Runs from the posted focus-loss callback. If the page has no parent tabs by then,
     * getFlowFragment returns null and nothing happens.
     */
    class EmailScrollRunnable(private val focusListener: EmailFocusListener) : Runnable {
        override fun run() {
            val flowFragment = focusListener.fragment.flowFragment
            flowFragment?.handleFocusLoss(EmailEditTextFilter)

        }
    }

    /**
     * On gaining focus, scrolls the contact-details scroll view so the field stays visible. On
     * losing focus, posts a runnable so that work runs after the focus change finishes.
     */
    class EmailFocusListener(val fragment: EnterEmailTabFragment) : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (hasFocus) {
                val tabsFragment = fragment.parentTabs
                val scrollView = tabsFragment?.contactDetailsScrollView
                // No scroll happens when the page is not inside a TabsFragment, since the scroll
                // view comes from the parent tabs.
                if (scrollView != null) ViewExtensions.smoothScrollToKeepVisible(scrollView, v)


            } else {
                v.post(EmailScrollRunnable(this))

            }
        }
    }

    /**
     * Same predicate as EmailEditTextFilter, used on the confirm field's focus-loss path.
     */
    object ConfirmEditTextFilter : (View) -> Boolean {
        override fun invoke(v: View): Boolean {
            return v is EditText
        }

    }

    class ConfirmScrollRunnable(private val focusListener: ConfirmFocusListener) : Runnable {
        override fun run() {
            val flowFragment = focusListener.fragment.flowFragment
            flowFragment?.handleFocusLoss(ConfirmEditTextFilter)

        }
    }

    /**
     * Behaves like EmailFocusListener, but for the confirm field and with its own posted runnable.
     */
    class ConfirmFocusListener(val fragment: EnterEmailTabFragment) : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (hasFocus) {
                val tabsFragment = fragment.parentTabs
                val scrollView = tabsFragment?.contactDetailsScrollView
                if (scrollView != null) ViewExtensions.smoothScrollToKeepVisible(scrollView, v)

            } else {
                v.post(ConfirmScrollRunnable(this))

            }
        }
    }

    /**
     * Counterpart of EmailTextWatcher for the confirm field. The match check depends on both
     * fields, so an edit in either one has to re-run validateInputs.
     */
    class ConfirmTextWatcher(private val fragment: EnterEmailTabFragment) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            fragment.validateInputs()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }
    }

    class MarketingRowClickListener(private val fragment: EnterEmailTabFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            // Tapping anywhere on the row toggles the checkbox, not just the box itself.
            fragment.requireView().findViewById<Checkbox>(R.id.acceptMarketingCheckBox).toggle()
        }
    }

    class CancelClickListener(private val fragment: EnterEmailTabFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            // Both buttons are disabled before the back stack is popped, so a second tap cannot
            // run the cancel or register step again.
            fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
            fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false

            // The pending registration is always cleared, even when there is no main activity and
            // so no back stack pop happens.
            SupercellId.clearPendingRegistration()

            fragment.mainActivity?.popBackStack()
        }
    }

    class OkClickListener(private val fragment: EnterEmailTabFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            // Copied to a local val because parentTabs is a computed property, which Kotlin cannot
            // smart-cast after the null check.
            val parentTabs = fragment.parentTabs
            // The analytics event is sent only while the tabs page is visible to the user.
            if (parentTabs != null && parentTabs.isVisibleToUser) {
                val analytics = SupercellId.sharedServices.analytics
                analytics.trackEvent("Register Progress Step 1 - Email", "click", "Register with both tabs filled")
            }

            // Both buttons are disabled before validation, so an early return leaves them off
            // until onDialogDismissed turns them back on after the error dialog closes.
            fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
            fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false

            // The checks run in this order: empty, then mismatch, then invalid format. An empty
            // email is reported as missing data even though it would also fail the other two
            // checks.
            if (fragment.email.isEmpty()) {
                fragment.mainActivity?.showError("missing_required_data")
                return
            }

            if (!fragment.emailsMatch) {
                fragment.mainActivity?.showError("email_addresses_do_not_match")
                return
            }

            if (!fragment.emailValid) {
                fragment.mainActivity?.showError("invalid_email_address")
                return
            }

            // This reads the trimmed email cached by the last validateInputs call, not the raw
            // text in the field.
            val email = fragment.email
            // The checkbox state is read from the view at tap time, not cached the way the email
            // is.
            val acceptMarketing = fragment.requireView().findViewById<Checkbox>(R.id.acceptMarketingCheckBox).isChecked

            // The register callbacks hold the fragment only weakly, so a request that finishes
            // after the fragment is gone does not keep it alive.
            val fragmentRef = WeakReference(fragment)
            // createAccount gets the email and the marketing choice with a null second argument.
            // successUi and failUi deliver the outcome on the UI thread, and the success handler
            // receives the same email and choice.
            SupercellId.sharedServices.gameAccountApi.createAccount(email, null, acceptMarketing)
                .successUi(PhoneMarketingConsentHandler(fragmentRef, email, acceptMarketing))
                .failUi(EnterEmailTabErrorHandler(fragmentRef))

        }

    }

    /**
     * Receives the localized terms URL and turns the register_terms_text string into a link to it.
     */
    class TermsUrlCallback(private val fragmentRef: WeakReference<EnterEmailTabFragment>) : (String?) -> Unit {
        /**
         * The link is attached only if the fragment and its view still exist when the URL arrives.
         */
        override fun invoke(value: String?) {
            val fragment = fragmentRef.get()
            val textView = fragment?.view?.findViewById<TextView>(R.id.termsTextView)
            if (textView != null) {
                LocalizedViews.setTextKeyLinkSpanned(textView, "register_terms_text", URLSpan(value), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    /**
     * Same as TermsUrlCallback, for the privacy text and register_privacy_text. The link is set
     * only if the fragment and its view are still there.
     */
    class PrivacyUrlCallback(private val fragmentRef: WeakReference<EnterEmailTabFragment>) : (String?) -> Unit {
        override fun invoke(value: String?) {
            val fragment = fragmentRef.get()
            val textView = fragment?.view?.findViewById<TextView>(R.id.privacyTextView)
            if (textView != null) {
                LocalizedViews.setTextKeyLinkSpanned(textView, "register_privacy_text", URLSpan(value), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    /**
     * Sets the analytics screen name each time this tab is selected, not once per view creation.
     */
    override fun onTabSelected() {
        SupercellId.sharedServices.analytics.setScreenName("Register Progress Step 1 - Email")
    }

    /**
     * Cached results of the last validateInputs run. Before the first run they read as invalid and
     * empty, but onViewCreated runs validateInputs before any click listener is attached.
     */
    private var emailValid = false
    private var emailsMatch = false
    private var email = ""

    /**
     * Runs after every edit in either field and once when the view is created. It updates the
     * check icons, dims the OK button and caches the results that OkClickListener reads.
     */
    fun validateInputs() {
        val rootView = requireView()
        val email = rootView.findViewById<EditText>(R.id.emailEditText).text.toString().trim()
        val emailValid = EmailValidator.isValid(email)
        val validImageView = rootView.findViewById<ImageView>(R.id.validImageView)
        // The pop-in animation plays only when the icon goes from hidden to valid. It does not
        // replay on each keystroke while the email stays valid.
        if (validImageView.visibility == View.GONE && emailValid) {
            // Both scales are reset to 0 first so the 300 ms animation grows the icon from nothing
            // to full size.
            validImageView.scaleX = 0f
            validImageView.scaleY = 0f
            validImageView.animate().scaleX(1f).scaleY(1f).setDuration(300).setInterpolator(Interpolators.OVERSHOOT).start()
        }
        validImageView.visibility = if (emailValid) View.VISIBLE else View.GONE
        val confirmEmail = rootView.findViewById<EditText>(R.id.confirmEditText).text.toString().trim()
        // This only compares the fields. The confirm icon also needs a valid email, so two
        // matching empty fields never show it.
        val emailsMatch = confirmEmail == email
        val confirmValidImageView = rootView.findViewById<ImageView>(R.id.confirmValidImageView)
        // The confirm icon animates only on its own change from hidden to visible, and an edit in
        // either field can trigger that change.
        if (confirmValidImageView.visibility == View.GONE && emailValid && emailsMatch) {
            confirmValidImageView.scaleX = 0f
            confirmValidImageView.scaleY = 0f
            confirmValidImageView.animate().scaleX(1f).scaleY(1f).setDuration(300).setInterpolator(Interpolators.OVERSHOOT).start()
        }
        confirmValidImageView.visibility = if (emailValid && emailsMatch) View.VISIBLE else View.GONE
        // This same readiness value is what the phone tab's OK listener later reads as isRestored
        // when deciding whether to log the both-tabs-filled event.
        val emailReady = emailValid && emailsMatch
        // Copied to a local val for the same smart-cast reason as in OkClickListener.
        val parentTabs = parentTabs
        if (parentTabs != null) {
            // Tells the parent tabs whether this page currently has a usable email.
            parentTabs.isRestored = emailReady
        }
        val button = rootView.findViewById<WidthAdjustingMultilineButton>(R.id.okButton)
        // The button is dimmed, not disabled, so it can still be tapped. OkClickListener then
        // explains which check failed.
        ViewExtensions.setDimmed(button, !emailReady)
        // The cached fields are updated only after all views are refreshed.
        this.emailValid = emailValid
        this.emailsMatch = emailsMatch
        this.email = email
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This registration is undone in onDestroyView, so dismiss callbacks only reach a live
        // view.
        mainActivity?.addListener(this)
        // The initial email is set before validateInputs and before the text watchers are
        // attached. This first fill does not trigger the watchers, so the explicit validateInputs
        // call sets the initial state.
        requireView().findViewById<EditText>(R.id.emailEditText).setText(getEmail())
        validateInputs()
        requireView().findViewById<EditText>(R.id.emailEditText).addTextChangedListener(EmailTextWatcher(this))
        requireView().findViewById<EditText>(R.id.emailEditText).onFocusChangeListener = EmailFocusListener(this)
        requireView().findViewById<EditText>(R.id.confirmEditText).onFocusChangeListener = ConfirmFocusListener(this)
        requireView().findViewById<EditText>(R.id.confirmEditText).addTextChangedListener(ConfirmTextWatcher(this))
        val checkbox = requireView().findViewById<Checkbox>(R.id.acceptMarketingCheckBox)
        checkbox.isChecked = isAcceptMarketing
        requireView().findViewById<LinearLayout>(R.id.acceptMarketingCheckBoxRow).setOnClickListener(MarketingRowClickListener(this))
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener(CancelClickListener(this))
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setOnClickListener(OkClickListener(this))
        // LinkMovementMethod is needed so the URLSpan bound later can be clicked.
        requireView().findViewById<TextView>(R.id.termsTextView).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.termsTextView).setLinksClickable(true)
        requireView().findViewById<TextView>(R.id.privacyTextView).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.privacyTextView).setLinksClickable(true)

        // The URL callbacks hold the fragment only weakly
        val fragment = WeakReference<EnterEmailTabFragment>(this)
        // Both URLs load asynchronously. Each callback looks up its text view again when it runs,
        // because the view may have been destroyed or recreated in between.
        SupercellId.sharedServices.atlasLoader.getLocalizedStringAsync("register_terms_url", TermsUrlCallback(fragment))
        SupercellId.sharedServices.atlasLoader.getLocalizedStringAsync("register_privacy_url", PrivacyUrlCallback(fragment))
    }

    /**
     * Turns the buttons back on after an error dialog so the user can correct the input and try
     * again.
     */
    override fun onDialogDismissed(dialog: ErrorDialogFragment) {
        // The dialog argument is never checked, so any error dialog dismissed through the
        // activity's listener list re-enables both buttons while this view is alive.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = true
    }

    override fun isTabVisible(): Boolean {
        return if (!super.isTabVisible()) false else {
            val parentTabs = parentTabs
            // Animated dismissal also needs the parent tabs to be visible to the user. Without a
            // parent TabsFragment this returns false.
            parentTabs != null && parentTabs.userVisibleHint
        }
    }

    /**
     * Returns the parent tabs' flow fragment, or null when the page is not hosted by a
     * TabsFragment. The scroll runnables rely on this null to skip focus-loss handling.
     */
    override fun getFlowFragment(): RegisterFlowFragment? {
            val parentTabs = parentTabs

            return if (parentTabs != null) {
                parentTabs.flowFragment
            } else {
                return null
            }
        }

    /**
     * Null when this fragment is not hosted by a TabsFragment. Scrolling, analytics and dismissal
     * then skip their tab-dependent work.
     */
    private val parentTabs: TabsFragment?
        get() = parentFragment as? TabsFragment

    /**
     * Inflated with attachToRoot false because the fragment manager adds the returned view to the
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_register_enter_email_tab_page, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mainActivity?.removeListener(this)
    }
}
