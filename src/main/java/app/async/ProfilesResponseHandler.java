/*
 * Success callback of acceptFriendRequests. It gathers the profiles from Left entries and skips
 * failed ones. It applies AcceptRequests and lowers friendCounter by the number accepted. It
 * forwards to eventSink only those profiles with a connected system for the configured game, then
 * posts ProfileChangeNotifier with every accepted profile to the main thread.
 */
package app.async;

import com.sellerex.id.IdFriend;
import com.sellerex.id.SupercellId;

import app.core.UiHelpersKt;
import app.identity.model.IdConnectedSystem;
import app.identity.model.IdPublicProfile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProfilesResponseHandler extends Lambda implements Function1 {
    public ProfilesResponseHandler(FriendsRepository repository) {
        super(1);
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object result) {
        Map response = (Map)result;

        Intrinsics.checkParameterIsNotNull(response, "response");

        ArrayList<IdPublicProfile> profiles = new ArrayList<>();
        Iterator entries = response.entrySet().iterator();

        while(entries.hasNext()) {
            Either profilesRequest = (Either)((Map.Entry)entries.next()).getValue();
            IdPublicProfile profile = null;
            if(profilesRequest instanceof Either.Left) {
                profile = (IdPublicProfile)((Either.Left)profilesRequest).value;
            } else if(!(profilesRequest instanceof Either.Right)) {
                // A null value is neither Left nor Right, so it ends here and the whole handler
                // throws.
                throw new NoWhenBranchMatchedException();
            }
            if(profile != null) {
                profiles.add(profile);
            }
        }

        repository.update(new FriendsRepository.FriendsAction.AcceptRequests(profiles));
        // For example, three entries with two Left give −2. Failed scids do not change the
        // counter.
        repository.friendCounter.add(-profiles.size());

        // Only profiles connected to the current game become friends of the event sink.
        ArrayList<IdFriend> friends = new ArrayList<>();
        for (IdPublicProfile p : profiles) {
            Iterator<IdConnectedSystem> systems = p.connectedSystems.iterator();
            IdConnectedSystem system;
            // Scans for the first connected system whose game equals the configured game. If the
            // scan finds none, system is null and the profile is skipped.
            do {
                if (!systems.hasNext()) {
                    system = null;
                    break;
                }
                system = systems.next();
            } while (!Intrinsics.areEqual(system.game,
                    SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getGame()));

            IdFriend friend;
            if (system != null) {
                String name = p.name;
                String avatarImage = p.avatarImage;
                // A missing name or avatar becomes an empty string.
                friend = new IdFriend(p.scid, name == null ? "" : name, avatarImage != null ? avatarImage : "");
            } else {
                friend = null;
            }

            if(friend != null) {
                friends.add(friend);
            }
        }

        ArrayList<IdFriend> added = friends;
        if(added.isEmpty()) {
            // When no profile matched the game, eventSink gets no update at all rather than an
            // empty add.
            added = null;
        }

        if(added != null) {
            IdFriendsStore eventSink = repository.eventSink;
            if(eventSink != null) {
                Intrinsics.checkParameterIsNotNull(added, "friends");
                eventSink.update(new IdFriendsStore.FriendsAction.AddAction(added));
            }
        }

        // Posted even when no profile was accepted.
        UiHelpersKt.runOnMainThread(new ProfileChangeNotifier(repository, profiles));
        return Unit.INSTANCE;
    }

    public final FriendsRepository repository;

}
