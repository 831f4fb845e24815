/*
 * Computes the number on the in-game friends badge. From the in-game friend ids delivered by the
 * callback cache, it removes ids already marked as seen in the client state, then ids already in
 * the friends list. It shows what remains and hides the badge when the count is zero. If the
 * activity, client state or friends data is missing, that step uses an empty set, so only the data
 * that is present reduces the count.
 */
package app.invite;

import android.view.View;
import android.widget.TextView;

import app.core.UiHelpersKt;
import app.async.Either;
import app.async.ObservableValue;
import app.identity.model.ClientState;
import app.identity.model.IdFriendInfo;
import app.identity.model.IdFriends;

import com.sellerex.id.SupercellId;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IngameFriendsBadge extends Lambda implements Function1/*<? super List<? extends String>, Unit>*/ {
    public final InviteFriendsFragment fragment;
    /**
     * subscribeIngameFriends passes the same fragment both ways. The strong reference serves the
     * main-activity checks, and the weak one guards the view update.
     */
    public final WeakReference weakFragment;

    @Override
    public final Object invoke(Object obj) {
        List ingameFriends = (List)obj;
        this.updateIngameFriendsBadge(ingameFriends);
        return Unit.INSTANCE;
    }

    public final void updateIngameFriendsBadge(List<String> ingameFriends) {
        Intrinsics.checkParameterIsNotNull(ingameFriends, "ingameFriends");
        InviteFriendsFragment self = (InviteFriendsFragment)this.weakFragment.get();
        if (self != null) {
            Intrinsics.checkExpressionValueIsNotNull(self, "weakSelf.get() ?: return@get");
            // A fragment that is not added has no views to update, so the result is dropped.
            if (!self.isAdded()) {
                return;
            }
            // Count in-game friends that were not seen yet and are not already friends
            Set ingameFriendSet = CollectionsKt.toSet(ingameFriends);
            ObservableValue clientStateValue;
            ClientState clientState;
            Set seenFriends;
            // A null anywhere in this chain, including having no main activity, treats every
            // in-game friend as unseen.
            if (UiHelpersKt.getMainActivity(this.fragment) == null
                    || (clientStateValue = SupercellId.INSTANCE.getSharedServices$supercellId_release().getClientState()) == null
                    || (clientState = (ClientState)clientStateValue.value) == null
                    || (seenFriends = clientState.seenInGameFriends) == null) {
                seenFriends = (Set)EmptySet.INSTANCE;
            }
            Set newFriends = SetsKt.minus(ingameFriendSet, seenFriends);
            ObservableValue friendsValue;
            Either friendsResult;
            IdFriends friends;
            Iterable friendList;
            Collection friendIds;
            if (UiHelpersKt.getMainActivity(this.fragment) != null
                    && (friendsValue = SupercellId.INSTANCE.getSharedServices$supercellId_release().getFriends()) != null
                    && (friendsResult = (Either)friendsValue.value) != null
                    && (friends = (IdFriends)friendsResult.getLeft()) != null
                    && (friendList = friends.friends) != null) {
                // Collects the scid of each friend. collectionSizeOrDefault sizes the list from
                // the collection size, or 10 when the iterable is not a collection.
                friendIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(friendList, 10));
                for (IdFriendInfo friend : (Iterable<IdFriendInfo>)friendList) {
                    friendIds.add(friend.scid);
                }
            } else {
                friendIds = (Set)EmptySet.INSTANCE;
            }
            // Example: in-game ids [a, b, b, c] become the set {a, b, c}. Removing seen {a} leaves
            // {b, c}, and removing friend scids [c] leaves {b}, so the count is 1.
            int count = SetsKt.minus(newFriends, friendIds).size();
            TextView badge = (TextView)self.findViewCached(com.sellerex.id.R.id.invite_ingame_friends_notification);
            if (badge != null) {
                // The text is set even when the count is zero and the badge is hidden.
                badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                badge.setText(String.valueOf(count));
            }
        }
    }

    public IngameFriendsBadge(InviteFriendsFragment fragment, WeakReference weakFragment) {
        super(1);
        this.fragment = fragment;
        this.weakFragment = weakFragment;
    }
}
