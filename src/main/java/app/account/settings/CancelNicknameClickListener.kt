/*
 * Handles the nickname dialog's Cancel tap by disabling the button, reporting a negative result
 * with no name, then dismissing.
 */
package app.account.settings

import android.view.View
import app.ui.animation.ConfirmResult
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

class CancelNicknameClickListener(val host: NicknameDialogFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        SupercellId.sharedServices.analytics.trackEvent("Change nickname popup", "click", "Cancel")
        // Once disabled, the button takes no further taps during the dismiss animation, so the
        // callback fires only once.
        host.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancel_button).isEnabled = false
        host.onConfirm?.invoke(host, ConfirmResult.NEGATIVE, null)
        host.dismissWithAnimation()
    }
}
