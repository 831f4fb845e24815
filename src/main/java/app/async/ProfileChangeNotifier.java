/*
 * Task that, when invoked, hands each profile in its list to every listener registered in the
 * repository's publicProfileChangedListeners map, whose keys are the listeners and whose values
 * are not read.
 */
package app.async;

import kotlin.jvm.internal.Intrinsics;

import app.identity.model.IdPublicProfile;

import java.util.List;
import java.util.Set;

public final class ProfileChangeNotifier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final FriendsRepository repository;
    public final List profiles;

    public final void notifyListeners() {
        Iterable listeners;
        // Copy the listeners while holding the lock, notify them outside of it
        synchronized (this.repository.publicProfileChangedListeners) {
            Set<FriendsRepository.ProfileChangeListener> keys = this.repository.publicProfileChangedListeners.keySet();
            Intrinsics.checkExpressionValueIsNotNull(keys, "publicProfileChangedListeners.keys");
            // Iterating a snapshot means a listener that registers or unregisters during a
            // callback does not change the collection being walked, and callbacks run without the
            // map's lock held.
            listeners = kotlin.collections.CollectionsKt.toList(keys);
        }

        // Listener-major order: the first listener receives all profiles before the next one gets
        // any; an element that is not an IdPublicProfile fails the cast.
        for (FriendsRepository.ProfileChangeListener listener : (Iterable<FriendsRepository.ProfileChangeListener>) listeners) {
            for (Object aProfile : this.profiles) {
                IdPublicProfile profile = (IdPublicProfile) aProfile;
                listener.onProfileChanged(profile);
            }
        }
    }

    public ProfileChangeNotifier(FriendsRepository repository, List profiles) {
        super(0);
        this.repository = repository;
        this.profiles = profiles;
    }

    @Override
    public final Object invoke() {
        notifyListeners();
        return kotlin.Unit.INSTANCE;
    }
}
