/*
 * Deferred call that sets the consent for the captured key to the captured flag through the shared
 * settings API and returns that call's result; the request is made only when invoke runs, and each
 * invoke makes it again.
 */
package app.profile.valvolor;

import com.sellerex.id.SupercellId;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SharedServicesStringCall extends Lambda
    implements Function0
{

    @Override
    public final Object invoke()
    {
        return SupercellId.INSTANCE.getSharedServices$supercellId_release().settingsApi.setConsent(key, enabled);
    }

    public final boolean enabled;
    public final String key;

    public SharedServicesStringCall(String scopeId, boolean consent)
    {
        super(0);
        key = scopeId;
        enabled = consent;
    }
}
