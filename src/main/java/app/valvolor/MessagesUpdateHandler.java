/*
 * Receives each friends cache result and shows the number of received friend invites on the
 * messages badge. It then re-requests in-game friend ids for the current account.
 */
package app.valvolor;

import android.view.View;
import android.widget.TextView;

import app.async.Either;
import app.identity.model.IdFriendInfo;
import app.identity.model.IdFriends;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MessagesUpdateHandler extends Lambda implements Function1 {
	public final ProfileFragment fragment;
	
	public MessagesUpdateHandler(ProfileFragment fragment) {
		super(1);
		this.fragment = fragment;
	}
	
	@Override
	public final Object invoke(Object result) {
		Either messages = (Either)result;
		IdFriends idFriends;
		List<IdFriendInfo> receivedInvites;
		int messageCount;
		// A null result, an error on the right side, or a missing invite list all count as 0
		// invites.
		if(messages != null && (idFriends = (IdFriends)messages.getLeft()) != null && (receivedInvites = idFriends.receivedInvites) != null) {
			messageCount = receivedInvites.size();
		} else {
			messageCount = 0;
		}
		TextView onMessagesIndicator = (TextView)fragment.findCachedView(R.id.profile_messages_indicator);
		if(onMessagesIndicator != null) {
			// For example, 3 invites show the badge with "3". With 0 the badge is hidden, though
			// its text is still set to "0".
			onMessagesIndicator.setVisibility(messageCount > 0? View.VISIBLE : View.GONE);
			onMessagesIndicator.setText(String.valueOf(messageCount));
		}
		// The account is read from the shared account cache at call time, not taken from the
		// friends result.
		ProfileFragment.subscribeIngameFriends(fragment, SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().value);
		return Unit.INSTANCE;
	}
	
}
