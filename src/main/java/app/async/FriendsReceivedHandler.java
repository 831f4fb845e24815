package app.async;

import nl.komponents.kovenant.ap;

import app.identity.model.IdFriendsSimple;
import kotlin.d.a.b_2;
import kotlin.d.b.j;
import kotlin.d.b.k;
import kotlin.m;

/**
 * Stores received friends via ResetAction first, then resolves the deferred, so listeners see the
 * updated store.
 */
public final class FriendsReceivedHandler extends k implements b_2 {
    public final IdFriendsStore owner;
    public final ap deferred;

    @Override
    public final Object invoke(Object p1) {
        IdFriendsSimple friends = (IdFriendsSimple) p1;
        j.b(friends, "friends");
        owner.dispatch(new IdFriendsStore.FriendsAction.ResetAction(friends.friends));
        deferred.e(friends);
        return m.a;
    }

    public FriendsReceivedHandler(IdFriendsStore owner, ap deferred) {
        super(1);
        this.owner = owner;
        this.deferred = deferred;
    }
}
