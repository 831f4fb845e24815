/*
 * Deferred call that sets the marketing-acceptance setting to the captured flag through the shared
 * settings API and returns that call's result; nothing is sent until invoke runs.
 */
package app.profile.valvolor;

import com.sellerex.id.SupercellId;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SharedServicesBooleanCall extends Lambda
    implements Function0
{

    @Override
    public final Object invoke()
    {
        return SupercellId.INSTANCE.getSharedServices$supercellId_release().settingsApi.setAcceptMarketing(enabled);
    }

    public final boolean enabled;

    public SharedServicesBooleanCall(boolean flag)
    {
        super(0);
        enabled = flag;
    }
}
