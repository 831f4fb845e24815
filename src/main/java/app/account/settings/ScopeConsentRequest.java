/*
 * Deferred request that sets consent for one marketing scope through the settings API when the
 * loader invokes it.
 */
package app.account.settings;

import com.sellerex.id.SupercellId;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ScopeConsentRequest extends Lambda implements Function0 {
    public final String scope;
    public final boolean granted;

    public ScopeConsentRequest(String scopeId, boolean consent) {
        super(0);
        this.scope = scopeId;
        this.granted = consent;
    }

    @Override
    public final Object invoke() {
        // The returned scope is what the success callback uses to update the stored list and the
        // row.
        return SupercellId.INSTANCE.getSharedServices$supercellId_release().settingsApi.setConsent(this.scope, this.granted);
    }
}
