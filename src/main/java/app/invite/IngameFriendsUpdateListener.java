/*
 * On each friends list update, ignores the delivered result and refreshes the in-game friends
 * badge from the current account. The count then excludes friends from the new list.
 */
package app.invite;

import com.sellerex.id.SupercellId;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IngameFriendsUpdateListener extends Lambda implements Function1/*<? super Either<? extends IdFriends, ? extends NormalizedError>, Unit>*/ {
    public final InviteFriendsFragment fragment;

    public IngameFriendsUpdateListener(InviteFriendsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The friends list is read again inside IngameFriendsBadge rather than taken from this
        // argument.
        InviteFriendsFragment.subscribeIngameFriends(this.fragment, SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().value);
        return Unit.INSTANCE;
    }
}
