/*
 * Deferred request that sends the account-wide marketing permission to the settings API when the
 * loader invokes it.
 */
package app.account.settings;

import com.sellerex.id.SupercellId;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MarketingConsentRequest extends Lambda implements Function0 {
    public final boolean granted;

    public MarketingConsentRequest(boolean consent) {
        super(0);
        this.granted = consent;
    }

    @Override
    public final Object invoke() {
        // The return value becomes the loader's result and is handled by the fragment's success
        // handler.
        return SupercellId.INSTANCE.getSharedServices$supercellId_release().settingsApi.setAcceptMarketing(this.granted);
    }
}
