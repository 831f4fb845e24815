/*
 * Receives friend data from the shared friends service, turns it into invite rows and passes them
 * to setRows. Only the left side of the Either is used; a null argument or an error on the right
 * side leaves the list unchanged, and nothing is redrawn.
 */
package app.ingame.invite.list;

import app.async.Either;
import app.async.NormalizedError;
import app.identity.model.IdFriendInfo;
import app.identity.model.IdFriends;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OnFriendsLoaded extends Lambda implements Function1 {
    public final InviteToPlayFragment fragment;

    public final void handleFriends(Either<IdFriends, NormalizedError> either) {
        if (either != null) {
            IdFriends idFriends = either.getLeft();
            if (idFriends != null) {
                InviteToPlayFragment fragment = this.fragment;
                Iterable<IdFriendInfo> friends = idFriends.friends;

                // Get online friends for invitation. Exclude all friends without presence set
                Collection<IdFriendInfo> onlineFriends = new ArrayList<>();
                for (IdFriendInfo friend : friends) {
                    // Example: three friends, one of whom has a null presence, yield two rows.
                    if (friend.presence != null) {
                        onlineFriends.add(friend);
                    }
                }

                // Create rows
                List<InviteFriendRow> rows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(onlineFriends, 10));
                for (IdFriendInfo friend : onlineFriends) {
                    // Every row is built with its sent flag set to false, so each reload clears
                    // the marks set by earlier invites.
                    rows.add(new InviteFriendRow(friend.scid, friend.name, friend.avatarImage, false));
                }
                fragment.setRows(rows);
            }
        }
    }

    public OnFriendsLoaded(InviteToPlayFragment inviteToPlayFragment) {
        super(1);
        this.fragment = inviteToPlayFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        handleFriends((Either) obj);
        return Unit.INSTANCE;
    }
}
