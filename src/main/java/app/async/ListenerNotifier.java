/*
 * Posted to the main thread by notifyProfilesChanged. It snapshots the weakly held listeners under
 * the map's lock, then calls onFriendChanged for every listener and every scid with the same
 * status. For example, 2 listeners and 3 scids give 6 calls, with each listener getting all of its
 * scids before the next listener starts.
 */
package app.async;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.identity.model.StatusUpdate;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ListenerNotifier extends Lambda implements Function0 {
    public ListenerNotifier(FriendsRepository repository, List scids, StatusUpdate origin) {
        super(0);
        this.repository = repository;
        this.scids = scids;
        this.origin = origin;
    }

    public final void notifyListeners() {
        Iterable listeners;
        // Copies the listeners so they are called outside the lock.
        synchronized(this.repository.publicProfileChangedListeners){
            Set keys = this.repository.publicProfileChangedListeners.keySet();
            Intrinsics.checkExpressionValueIsNotNull(keys, "publicProfileChangedListeners.keys");
            // Because of the copy, a listener that registers another listener during its callback
            // does not change the collection being looped over. Listeners already collected are
            // absent from the key set and are not called.
            listeners = (Iterable)CollectionsKt.toList(keys);
        }


        for (Iterator listenerIterator = listeners.iterator(); listenerIterator.hasNext(); ) {
            FriendsRepository.ProfileChangeListener listener = (FriendsRepository.ProfileChangeListener) listenerIterator.next();
            for (Iterator scidIterator = ((List) scids).iterator(); scidIterator.hasNext(); ) {
                String scid = (String) scidIterator.next();

                listener.onFriendChanged(scid, origin);
            }
        }
    }

    @Override
    public final Object invoke() {
        this.notifyListeners();
        // Returns Unit so the object can serve as a Kotlin function for runOnMainThread.
        return Unit.INSTANCE;
    }

    public final List scids;
    public final StatusUpdate origin;
    public final FriendsRepository repository;
}
