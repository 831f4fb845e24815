package app.async;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Any failure of a profile update, whatever its cause, drops the local override that the update
 * set, so the account shows the server's values again.
 */
public final class ErrorForwarder extends Lambda implements Function1 {
    public final AccountApi target;

    @Override
    public final Object invoke(Object p1) {
        Exception it = (Exception) p1;
        Intrinsics.checkParameterIsNotNull(it, "it");
        this.target.update(AccountApi.ProfileAction.ClearLocalOverride.instance);
        return Unit.INSTANCE;
    }

    public ErrorForwarder(AccountApi target) {
        super(1);
        this.target = target;
    }
}
