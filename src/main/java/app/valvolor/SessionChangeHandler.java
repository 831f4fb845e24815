/*
 * On each client state change, ignores the new state and re-requests in-game friend ids for
 * whatever account the shared account cache holds at that moment.
 */
package app.valvolor;

import com.sellerex.id.SupercellId;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SessionChangeHandler extends Lambda implements Function1 {
	public final ProfileFragment fragment;
	
	public SessionChangeHandler(ProfileFragment fragment) {
		super(1);
		this.fragment = fragment;
	}
	
	@Override
	public final Object invoke(Object clientState) {
		ProfileFragment.subscribeIngameFriends(fragment, SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().value);
		return Unit.INSTANCE;
	}
	
}
