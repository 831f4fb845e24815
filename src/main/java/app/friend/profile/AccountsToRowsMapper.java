/*
 * Turns a list of friend records into FriendRow objects and hands them to the owning
 * PublicProfileFriendsFragment through submitRows. It is a one-argument function object, so it can
 * be passed wherever a callback that takes the loaded friend list is expected.
 */
package app.friend.profile;

import app.identity.model.IdFriendInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AccountsToRowsMapper extends Lambda implements Function1 {
    public final PublicProfileFriendsFragment owner;

    public AccountsToRowsMapper(PublicProfileFriendsFragment publicProfileFriendsFragment) {
        super(1);
        this.owner = publicProfileFriendsFragment;
    }

    /**
     * Copies each record field for field, except that avatarImage becomes the row's avatarUrl. The
     * output list is presized to the input size, so no resizing happens. A null list throws before
     * any row is built, and an empty list submits an empty row list.
     */
    public final void applyAccounts(List<IdFriendInfo> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        PublicProfileFriendsFragment publicProfileFriendsFragment = this.owner;
        ArrayList<FriendRow> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (IdFriendInfo idFriendInfo : list) {
            arrayList.add(new FriendRow(idFriendInfo.scid, idFriendInfo.name, idFriendInfo.avatarImage, idFriendInfo.presence, idFriendInfo.relationship, idFriendInfo.mutualFriends, idFriendInfo.blockIncomingFriendRequests));
        }
        publicProfileFriendsFragment.submitRows(arrayList);
    }

    @Override
    public final Object invoke(Object obj) {
        applyAccounts((List) obj);
        return Unit.INSTANCE;
    }
}
