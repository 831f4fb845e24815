/*
 * Onboarding page where the user picks a nickname. Every edit trims the text, validates it with
 * AvatarRepository.validateName and refreshes the continue button from the shared fields nickname,
 * validationError and submitting. When the tab is selected, the page prefills the field from the
 * pager's profile promise. If that promise fails, it records the in-game nickname so that name can
 * be rejected on submit. Continue refuses invalid or in-game names, otherwise sets submitting and
 * sends the profile update; submitting is cleared when an error dialog is dismissed.
 */
package app.onboarding

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import app.account.api.ApiException
import app.async.AccountApi
import app.async.AvatarRepository
import app.async.ViewExtensions
import app.core.mainActivity
import app.core.hideKeyboard
import app.ui.animation.DialogDismissListener
import app.ui.animation.ErrorDialogFragment
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.view.WidthAdjustingMultilineButton
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi
import java.lang.ref.WeakReference

class NicknamePage : OnboardingChildFragment(), DialogDismissListener {
    /**
     * Set only when profile loading fails and the configured in-game name is not blank. It is
     * stored trimmed so it compares directly with the trimmed nickname.
     */
    var gameAccountNickname: String? = null
    var nickname: String = ""
    /**
     * True from a submit tap until an error dialog closes; the button is disabled for that whole
     * span.
     */
    var submitting = false
    /**
     * Null means the current nickname is acceptable; otherwise the button is dimmed and a tap
     * shows this error instead of submitting.
     */
    var validationError: ApiException? = null

    /**
     * Called because the page registers itself with the activity in onViewCreated; it lets the
     * user retry once the dialog is gone.
     */
    override fun onDialogDismissed(dialog: ErrorDialogFragment) {
        submitting = false
        updateContinueButton()
    }

    override fun onTabSelected() {
        SupercellId.sharedServices.analytics.setScreenName("Onboarding Nickname")

        // Prefill the nickname from the loaded profile, or remember the in-game name if loading fails
        getOnboardingPager()?.profilePromise?.let { profilePromise ->
            val weakMe = WeakReference(this)
            profilePromise.successUi { profile ->
                weakMe.get()?.apply {
                    // Fills only an empty field, so text typed before the profile arrives (e.g.
                    // "Ann") is kept; the view check skips pages whose view is already gone.
                    if (nickname.isEmpty() && view != null) {
                        requireView().findViewById<EditText>(R.id.nickname_edit_text).setText(profile)
                        updateNickname()
                    }
                }
            }
            profilePromise.failUi {
                weakMe.get()?.apply {
                    val gameAccountNickname = SupercellId.sharedServices.config.gameAccountNickname
                    // A whitespace-only in-game name is ignored.
                    if (gameAccountNickname.trim().isNotEmpty()) {
                        this.gameAccountNickname = gameAccountNickname.trim()
                        mainActivity?.showError("invalid_ingame_profile_name")
                    }
                }
            }
        }
    }

    fun updateNickname() {
        val editText = requireView().findViewById<EditText>(R.id.nickname_edit_text)
        // Trimming makes " Ann " and "Ann" validate and compare identically.
        nickname = editText.text.toString().trim()
        validationError = AvatarRepository.validateName(nickname)
        updateContinueButton()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Paired with removeListener in onDestroyView.
        mainActivity?.addListener(this)

        val maxLength = AvatarRepository.maxNameLength
        // A null limit means no length filter; += keeps any filters already on the field.
        if (maxLength != null) {
            val nicknameEditText = requireView().findViewById<EditText>(R.id.nickname_edit_text)
            nicknameEditText.filters += arrayOf(InputFilter.LengthFilter(maxLength))
        }

        // Computes the initial validation and button state before any edit happens.
        updateNickname()

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.nickname_continue_button)?.setOnClickListener {
            // Local copy so the nullable property can be smart-cast.
            val error = validationError
            if (error != null) {
                mainActivity?.showError(error)
                return@setOnClickListener
            }
            // If the profile failed to load with in-game name "Ann" and the user enters "Ann", no
            // request is sent.
            if (nickname == gameAccountNickname) {
                mainActivity?.showError("invalid_ingame_profile_name")
                return@setOnClickListener
            }

            // Disabling the button before the request stops further taps while it is pending.
            submitting = true
            updateContinueButton()
            AccountApi.`updateProfile$default`(SupercellId.sharedServices.accountApi, nickname, null, null, null, 14).apply {
                // Handlers hold the page weakly so a pending request does not keep a destroyed
                // fragment alive.
                val weakSelf = WeakReference(this@NicknamePage)
                successUi(SuccessMessageHandler(weakSelf))
                failUi(ErrorMessageHandler(weakSelf))
            }
        }

        requireView().findViewById<EditText>(R.id.nickname_edit_text).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Runs after every change, including programmatic setText during prefill.
            override fun afterTextChanged(editable: Editable) {
                updateNickname()
            }
        })

        // Gaining focus scrolls the field into view; losing it hides the keyboard, posted so it
        // runs after the focus change is handled.
        requireView().findViewById<EditText>(R.id.nickname_edit_text).onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                this@NicknamePage.view?.findViewById<ScrollView>(R.id.nickname_scrollview)?.let {
                    ViewExtensions.smoothScrollToKeepVisible(it, view)
                }
            } else {
                view.post {
                    mainActivity?.hideKeyboard()
                }
            }
        }

        // Without a link movement method, clickable spans in this text would not respond to taps.
        requireView().findViewById<TextView>(R.id.fair_play_text_view)?.movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.fair_play_text_view)?.linksClickable = true

        val weakSelf = WeakReference(this)
        // Starts the chain: link string, then GuidelinesLinkCallback, then the guidelines text,
        // then FairPlayLinkSpanAction.
        SupercellId.sharedServices.atlasLoader.getLocalizedStringAsync("onboarding_sfp_guidelines_link", GuidelinesLinkCallback(weakSelf))
    }

    /**
     * Dimmed and enabled are set separately: an invalid name leaves the button dimmed but tappable
     * so the error can be shown, while submitting disables it.
     */
    fun updateContinueButton() {
        view?.findViewById<WidthAdjustingMultilineButton>(R.id.nickname_continue_button)?.let { button ->
            ViewExtensions.setDimmed(button, validationError != null)
        }
        view?.findViewById<WidthAdjustingMultilineButton>(R.id.nickname_continue_button)?.let { button ->
            button.isEnabled = !submitting
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_onboarding_nickname_page, container, false)
    }

    override fun onDestroyView() {
        // Unregistered before the view goes so dialog dismissals no longer reach this page.
        mainActivity?.removeListener(this)
        super.onDestroyView()
    }
}
