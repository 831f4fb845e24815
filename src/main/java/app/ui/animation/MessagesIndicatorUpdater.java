/*
 * Friends listener that shows the number of received invites on the messages badge and hides the
 * badge when there are none.
 */
package app.ui.animation;

import android.view.View;
import android.widget.TextView;

import app.async.Either;
import app.identity.model.IdFriendInfo;
import app.identity.model.IdFriends;

import com.sellerex.id.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MessagesIndicatorUpdater extends Lambda implements Function1 {
    public final HeadFragment headFragment;

    @Override
    public final Object invoke(Object update) {
        Either either = (Either) update;
        List<IdFriendInfo> invites;
        // A null update, a result with no left value, and a null invite list all count as zero
        // invites.
        if (either != null) {
            IdFriends friends = (IdFriends) either.getLeft();
            invites = friends != null ? friends.receivedInvites : null;
        } else {
            invites = null;
        }

        int numberOfInvites = invites == null ? 0 : invites.size();
        TextView indicator = (TextView) this.headFragment.findCachedView(R.id.head_messages_indicator);
        if (indicator != null) {
            // At zero, GONE removes the badge from the layout; the text is set either way, so 3
            // invites show "3".
            indicator.setVisibility(numberOfInvites <= 0 ? View.GONE : View.VISIBLE);
            indicator.setText(String.valueOf(numberOfInvites));
        }

        return Unit.INSTANCE;
    }

    public MessagesIndicatorUpdater(HeadFragment headFragment) {
        super(1);
        this.headFragment = headFragment;
    }
}
