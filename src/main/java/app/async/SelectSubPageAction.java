/*
 * A one-argument function that ignores its Boolean argument. It removes one scid from a
 * FriendsRepository, then reports that scid to profile-change listeners as EmptyStatus.
 */
package app.async;

import app.identity.model.StatusUpdate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SelectSubPageAction extends Lambda implements Function1 {

    public final void invoke() {
            // The removal runs before the notification, so listeners see the list without this
            // scid.
            this.owner.update(new FriendsRepository.FriendsAction.Remove(this.scid));
            this.owner.notifyProfilesChanged(kotlin.collections.CollectionsKt.listOf(this.scid), (StatusUpdate) StatusUpdate.EmptyStatus.instance);
    }

    public SelectSubPageAction(FriendsRepository owner, String scid) {
        super(1);
        this.owner = owner;
        this.scid = scid;
    }

    public final FriendsRepository owner;
    public final String scid;

    @Override
    public Object invoke(Object p1) {
        ((Boolean) p1).booleanValue();
        invoke();
        return Unit.INSTANCE;
    }
}
