package app.login.emailtab

import android.view.View
import app.core.mainActivity
import com.sellerex.id.SupercellId

class RememberInfoClickListener(val fragment: EnterEmailFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // Records the tap before showing the info, anchored to the tapped button.
        SupercellId.sharedServices.analytics.trackEvent("Log In Progress Step 1", "click", "Remember me info")
        fragment.mainActivity?.let { RememberMeDialogKt.showRememberMeInfoDialogPopup(it, view) }
    }
}
