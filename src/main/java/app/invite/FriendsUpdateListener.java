/*
 * On each client state change, ignores the new state and refreshes the in-game friends badge from
 * the current account value.
 */
package app.invite;

import com.sellerex.id.SupercellId;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FriendsUpdateListener extends Lambda implements Function1/*<? super ClientState, Unit>*/ {
    public final InviteFriendsFragment fragment;

    @Override
    public final Object invoke(Object obj) {
        // subscribeIngameFriends does nothing while the account value is null.
        InviteFriendsFragment.subscribeIngameFriends(this.fragment, SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().value);
        return Unit.INSTANCE;
    }

    public FriendsUpdateListener(InviteFriendsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
