/*
 * Receives the guidelines link URL, then asynchronously loads the localized guidelines text and
 * passes both to FairPlayLinkSpanAction.
 */
package app.onboarding

import com.sellerex.id.SupercellId
import java.lang.ref.WeakReference

class GuidelinesLinkCallback(@JvmField val pageRef: WeakReference<NicknamePage>) : (String?) -> Unit {
    override fun invoke(url: String?) {
        SupercellId.sharedServices.atlasLoader.getLocalizedStringAsync("onboarding_sfp_guidelines_text", FairPlayLinkSpanAction(this, url))
    }
}
