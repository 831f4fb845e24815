/*
 * Success callback for friendsLoader. It turns each fetched IdIngameFriendInfo into a FriendRow,
 * copying scid, name, avatar, username, relationship and block flag, and passes the list to
 * updateRows.
 */
package app.ingame.friends;

import app.identity.model.IdIngameFriendInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class FriendsLoadedCallback
extends Lambda
implements Function1 {
    public final IngameFriendsFragment fragment;

    public final void onFriendsLoaded(List<IdIngameFriendInfo> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        IngameFriendsFragment ingameFriendsFragment = this.fragment;
        ArrayList<FriendRow> rows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (IdIngameFriendInfo info : list) {
            // Every row starts with its final flag false; FriendRowsBuilder sets the flag for
            // scids already seen.
            rows.add(new FriendRow(info.scid, info.name, info.avatarImage, info.username, info.relationship, info.blockIncomingFriendRequests, false));
        }
        // An empty list still goes through updateRows, which swaps the progress bar for the list
        // once the rows are built.
        ingameFriendsFragment.updateRows(rows);
    }

    public FriendsLoadedCallback(IngameFriendsFragment ingameFriendsFragment) {
        super(1);
        this.fragment = ingameFriendsFragment;
    }

    @Override
    public final Object invoke(Object object) {
        this.onFriendsLoaded((List) object);
        return Unit.INSTANCE;
    }
}
