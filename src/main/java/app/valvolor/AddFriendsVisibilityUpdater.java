/*
 * Runs with the friends data once it is available and adjusts one add-friends row. The
 * illustration and the spacer take turns, and they are never visible together; which one shows
 * depends on whether any invites have been sent.
 */
package app.valvolor;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import app.identity.model.IdFriends;

import com.sellerex.id.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AddFriendsVisibilityUpdater extends Lambda implements Function1 {
    public final View containerView;

    @Override
    public final Object invoke(Object o) {
        IdFriends friends = (IdFriends) o;
        Intrinsics.checkParameterIsNotNull(friends, "it");
        ImageView illustration = (ImageView) this.containerView.findViewById(R.id.addFriendsIllustration);
        Intrinsics.checkExpressionValueIsNotNull(illustration, "containerView.addFriendsIllustration");
        // Example: with 0 sent invites the illustration is visible and the space gone; with 3 sent
        // invites the illustration is gone and the space visible.
        illustration.setVisibility(friends.sentInvites.size() > 0 ? View.GONE : View.VISIBLE);
        Space space = (Space) this.containerView.findViewById(R.id.addFriendsSpace);
        Intrinsics.checkExpressionValueIsNotNull(space, "containerView.addFriendsSpace");
        space.setVisibility(friends.sentInvites.size() > 0 ? View.VISIBLE : View.GONE);
        return Unit.INSTANCE;
    }

    public AddFriendsVisibilityUpdater(View containerView) {
        super(1);
        this.containerView = containerView;
    }
}
