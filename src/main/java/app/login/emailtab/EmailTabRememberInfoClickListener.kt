/*
 * Shows the remember-me info popup anchored to the tapped view through the attached MainActivity,
 * after logging one analytics click event.
 */
package app.login.emailtab

import android.view.View
import app.core.mainActivity
import com.sellerex.id.SupercellId

class EmailTabRememberInfoClickListener(val owner: EnterEmailTabFragment) : View.OnClickListener {
    override fun onClick(anchor: View) {
        // The event is tracked before the info is shown, even when no activity is attached.
        SupercellId.sharedServices.analytics.trackEvent("Log In Progress Step 1 - Email", "click", "Remember me info")
        owner.mainActivity?.let { RememberMeDialogKt.showRememberMeInfoDialogPopup(it, anchor) }
    }
}
