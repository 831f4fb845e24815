/*
 * Success callback of rejectFriendRequest. It ignores the returned Boolean, removes the scid from
 * every list, lowers friendCounter by one, and notifies listeners with EmptyStatus.
 */
package app.async;

import app.identity.model.StatusUpdate;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RejectRequestAction extends Lambda implements Function1 {
    public RejectRequestAction(FriendsRepository repository, String scid) {
        super(1);
        this.repository = repository;
        this.scid = scid;
    }

    public final void invoke() {
        this.repository.update(new FriendsRepository.FriendsAction.Remove(this.scid));
        this.repository.friendCounter.add(-1);
        this.repository.notifyProfilesChanged(CollectionsKt.listOf(this.scid), StatusUpdate.EmptyStatus.instance);
    }

    @Override
    public final Object invoke(Object result) {
        ((Boolean) result).booleanValue();
        this.invoke();
        return Unit.INSTANCE;
    }

    public final FriendsRepository repository;
    public final String scid;

}
