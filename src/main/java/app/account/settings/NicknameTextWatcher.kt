/*
 * Keeps the Continue button dimmed whenever a tap on it would not be accepted, using the same
 * trim, comparison and validation as the Continue click handler.
 */
package app.account.settings

import android.text.Editable
import android.text.TextWatcher
import app.async.AvatarRepository
import app.async.ViewExtensions
import com.sellerex.id.R
import com.sellerex.id.view.WidthAdjustingMultilineButton

class NicknameTextWatcher(val host: NicknameDialogFragment, val currentNickname: String?) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        val nicknameText = editable?.toString()?.trim()
        // Dimmed when there is no text, when the trimmed text equals the current name, or when
        // validation returns an error.
        ViewExtensions.setDimmed(host.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.continue_button),
                nicknameText == null || nicknameText == currentNickname || AvatarRepository.validateName(nicknameText) != null)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
