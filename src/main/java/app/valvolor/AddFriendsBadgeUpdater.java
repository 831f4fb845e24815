/*
 * Counts in-game friends who are neither already seen nor already friends, and shows that count on
 * the profile screen's add-friends button. It is called with a list of in-game friend IDs. It
 * reads the profile fragment through a weak reference and does nothing once the fragment is gone
 * or detached. It takes the seen set from the shared client state and the current friend IDs from
 * the shared friends result. Either value falls back to an empty set when it is missing. The count
 * chooses between the plus sign and the numeric notification.
 */
package app.valvolor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.async.Either;
import app.identity.model.ClientState;
import app.identity.model.IdFriendInfo;
import app.identity.model.IdFriends;

import com.sellerex.id.R;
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
import kotlin.jvm.internal.Lambda;

public final class AddFriendsBadgeUpdater extends Lambda implements Function1 {
   /**
    * A weak reference does not keep the fragment reachable, so this callback can outlive it
    * without holding it in memory.
    */
   public final WeakReference weakView;

   public AddFriendsBadgeUpdater(WeakReference weakView) {
      super(1);
      this.weakView = weakView;
   }

   public final void updateAddFriendsBadge(List<String> ingameFriends) {
      ProfileFragment fragment = (ProfileFragment)this.weakView.get();
      if (fragment != null) {
         // A fragment that still exists but is not attached is skipped too, so views are only
         // touched while it is added.
         if (!fragment.isAdded()) {
            return;
         }

         Set ingameSet = kotlin.collections.CollectionsKt.toSet(ingameFriends);
         ClientState clientState = SupercellId.INSTANCE.getSharedServices$supercellId_release().getClientState().value;
         Set seenFriends;
         // A missing client state or a null seen set counts as "nothing seen yet", so every
         // in-game friend stays a candidate.
         if (clientState == null || (seenFriends = clientState.seenInGameFriends) == null) {
            seenFriends = (Set)EmptySet.INSTANCE;
         }

         // In-game friends that were not seen before and are not friends yet.
         Set unseenFriends = SetsKt.minus(ingameSet, seenFriends);
         Either friendsResult = (Either)SupercellId.INSTANCE.getSharedServices$supercellId_release().friends.value;
         IdFriends friends;
         Iterable friendList;
         Collection friendIds;
         // Friend IDs come only from the left side of the friends result, and only when its friend
         // list is non-null; any other case leaves nothing to subtract.
         if (friendsResult != null && (friends = (IdFriends)friendsResult.getLeft()) != null && (friendList = friends.friends) != null) {
            friendIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(friendList, 10));
            for (IdFriendInfo friend : (Iterable<IdFriendInfo>)friendList) {
               friendIds.add(friend.scid);
            }
         } else {
            friendIds = (Set)EmptySet.INSTANCE;
         }

         // For example, in-game {a, b, c}, seen {a} and friends {b} leave {c}, so the count is 1.
         int newFriendCount = SetsKt.minus(unseenFriends, friendIds).size();
         ImageView plusSign = (ImageView)fragment.findCachedView(R.id.addFriendsButtonPlusSign);
         if (plusSign != null) {
            // The plus sign and the notification are mutually exclusive: the plus sign is visible
            // only when the count is 0.
            plusSign.setVisibility(newFriendCount > 0 ? View.GONE : View.VISIBLE);
         }

         TextView notification = (TextView)fragment.findCachedView(R.id.addFriendsButtonNotification);
         if (notification != null) {
            notification.setVisibility(newFriendCount > 0 ? View.VISIBLE : View.GONE);
         }

         TextView notificationText = (TextView)fragment.findCachedView(R.id.addFriendsButtonNotification);
         if (notificationText != null) {
            // The text is written even when the count is 0, while the notification view is hidden.
            notificationText.setText(String.valueOf(newFriendCount));
         }
      }
   }

   @Override
   public final Object invoke(Object ingameFriends) {
      // The argument must be a List, otherwise the cast throws ClassCastException.
      this.updateAddFriendsBadge((List)ingameFriends);
      return Unit.INSTANCE;
   }
}
