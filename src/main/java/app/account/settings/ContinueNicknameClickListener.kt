/*
 * Handles the nickname dialog's Continue tap. The trimmed text is checked by name validation. A
 * failure is shown through the main activity. A valid new name is passed to the host's callback
 * before the dialog is dismissed.
 */
package app.account.settings

import android.view.View
import android.widget.EditText
import app.async.AvatarRepository
import app.core.mainActivity
import app.ui.animation.ConfirmResult
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

class ContinueNicknameClickListener(val host: NicknameDialogFragment, val currentNickname: String?) : View.OnClickListener {
    override fun onClick(view: View) {
        val nicknameText = host.requireView().findViewById<EditText>(R.id.nickname_edit_text).text.toString().trim()
        // An unchanged name does nothing, not even analytics. The comparison happens after
        // trimming, so "Bob " matches a current "Bob". A null current name never matches.
        if (nicknameText != currentNickname) {
            SupercellId.sharedServices.analytics.trackEvent("Change nickname popup", "click", "Continue")
            val validationError = AvatarRepository.validateName(nicknameText)
            if (validationError != null) {
                host.mainActivity?.showError(validationError)
            } else {
                host.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.continue_button).isEnabled = false
                host.onConfirm?.invoke(host, ConfirmResult.POSITIVE, nicknameText)
                host.dismissWithAnimation()
            }
        }
    }
}
