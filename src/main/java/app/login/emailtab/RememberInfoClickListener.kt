package app.login.emailtab

import android.view.View
import app.core.mainActivity
import com.sellerex.id.SupercellId

class RememberInfoClickListener(val fragment: LoginFragmentBase) : View.OnClickListener {
    override fun onClick(view: View) {
        // Records the tap as its own page's step before showing the info, anchored to the tapped button.
        val step = if (fragment is PhoneLoginFragment) "Log In Progress Step 1 - Phone" else "Log In Progress Step 1"
        SupercellId.sharedServices.analytics.trackEvent(step, "click", "Remember me info")
        fragment.mainActivity?.let { RememberMeDialogKt.showRememberMeInfoDialogPopup(it, view) }
    }
}
