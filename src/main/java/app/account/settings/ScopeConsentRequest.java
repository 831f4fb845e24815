package app.account.settings;

import com.sellerex.id.SupercellId;

import kotlin.d.a.a_2;
import kotlin.d.b.k;

/**
 * Deferred request setting consent for one scope; built per click and run only when the debounce
 * fires.
 */
public final class ScopeConsentRequest extends k implements a_2 {
    public final String scope;
    public final boolean granted;

    public ScopeConsentRequest(String str, boolean consent) {
        super(0);
        this.scope = str;
        this.granted = consent;
    }

    @Override
    public final Object invoke() {
        return SupercellId.INSTANCE.getSharedServices$supercellId_release().subscriptionsApi.setScopeConsent(this.scope, this.granted);
    }
}
