/*
 * Success callback for a profile update that pushes the returned profile into AccountApi as a
 * ProfileLoadedAction.
 */
package app.async;

import app.identity.model.IdSetProfileResponse;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ItemSelectForwarder extends Lambda implements Function1 {
    public final AccountApi target;

    @Override
    public final Object invoke(Object p1) {
        IdSetProfileResponse it = (IdSetProfileResponse) p1;
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Only it.profile is forwarded to the account state.
        this.target.update(new AccountApi.ProfileAction.ProfileLoadedAction(it.profile));
        return Unit.INSTANCE;
    }

    public ItemSelectForwarder(AccountApi target) {
        super(1);
        this.target = target;
    }
}
