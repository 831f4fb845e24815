/*
 * Success callback for a friends fetch: it replaces the store's friend list, then resolves the
 * pending promise with the whole response.
 */
package app.async;

import nl.komponents.kovenant.Deferred;

import app.identity.model.IdFriendsSimple;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class FriendsReceivedHandler extends Lambda implements Function1 {
    public final IdFriendsStore owner;
    public final Deferred deferred;

    @Override
    public final Object invoke(Object p1) {
        IdFriendsSimple friends = (IdFriendsSimple) p1;
        Intrinsics.checkParameterIsNotNull(friends, "friends");
        // The store is reset before resolving, so anything reacting to the promise already sees
        // the new friends in IdFriendsStore.
        owner.update(new IdFriendsStore.FriendsAction.ResetAction(friends.friends));
        deferred.resolve(friends);
        return Unit.INSTANCE;
    }

    public FriendsReceivedHandler(IdFriendsStore owner, Deferred deferred) {
        super(1);
        this.owner = owner;
        this.deferred = deferred;
    }
}
