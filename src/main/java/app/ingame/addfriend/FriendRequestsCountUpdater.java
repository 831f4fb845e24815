/*
 * Shows how many friend requests are waiting, as a badge on the add friend screen. It takes each
 * friends result, or null, and counts the received invites in its left side. A missing result, an
 * error result or an absent invite list all count as zero. The count then sets both the badge's
 * text and whether it is shown.
 */
package app.ingame.addfriend;

import android.view.View;
import android.widget.TextView;

import app.async.Either;
import app.async.NormalizedError;
import app.identity.model.IdFriendInfo;
import app.identity.model.IdFriends;

import com.sellerex.id.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FriendRequestsCountUpdater extends Lambda<Unit>
    implements Function1<Either<IdFriends, NormalizedError>, Unit> {
  public final InGameAddFriendFragment fragment;

  public FriendRequestsCountUpdater(InGameAddFriendFragment fragment) {
    super(1);
    this.fragment = fragment;
  }

  @Override
  public final Unit invoke(Either<IdFriends, NormalizedError> p1) {
    int notifCount;
    IdFriends friends;
    List<IdFriendInfo> receivedInvites;
    // Each link in the chain may be missing, so it falls back to zero; for example, an error
    // result has no left value and gives 0.
    if (p1 != null && (friends = p1.getLeft()) != null
        && (receivedInvites = friends.receivedInvites) != null) {
      notifCount = receivedInvites.size();
    } else {
      notifCount = 0;
    }

    // The lookup returns null while the fragment has no view, so the badge is only touched when
    // the layout exists.
    TextView notification = (TextView) fragment.findCachedView(R.id.friend_requests_notification);
    if (notification != null) {
      // With 3 invites the badge reads "3" and is visible; with 0 it is hidden but its text is
      // still set to "0".
      notification.setVisibility(notifCount > 0 ? View.VISIBLE : View.GONE);
      notification.setText(String.valueOf(notifCount));
    }
    return Unit.INSTANCE;
  }
}
