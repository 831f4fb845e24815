/*
 * Finishes the add-friends button animation that AddFriendsPageListener starts for each tab
 * change. When the animation ends, it re-enables the button, and once a fade-out runs to
 * completion it removes the button from layout. The cancelled flag lets the end callback tell a
 * finished run from one cut short by a newer tab change.
 */
package app.valvolor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class AddFriendsAnimatorListener extends AnimatorListenerAdapter {
	public final AddFriendsPageListener pageListener;
	/**
	 * Set by onAnimationCancel. Android still calls onAnimationEnd after a cancel, so the end
	 * handler reads this flag to leave the button in place.
	 */
	public boolean cancelled;
	public final int page;
	
	public AddFriendsAnimatorListener(AddFriendsPageListener pageListener, int page) {
		this.pageListener = pageListener;
		this.page = page;
	}
	
	@Override
	public final void onAnimationCancel(Animator animation) {
		cancelled = true;
	}
	
	@Override
	public final void onAnimationEnd(Animator animation) {
		Intrinsics.checkParameterIsNotNull(animation, "animation");
		boolean localCancelled = cancelled;
		View addFriendsButton = pageListener.addFriendsButton;
		Intrinsics.checkExpressionValueIsNotNull(addFriendsButton, "add_friends_button");
		// The button is re-enabled in every case, because onPageSelected disables it for the
		// length of the animation.
		addFriendsButton.setEnabled(true);
		// Hide the button only when the fade-out finished on a tab other than the first.
		if(!localCancelled && page != 0) {
			addFriendsButton = pageListener.addFriendsButton;
			Intrinsics.checkExpressionValueIsNotNull(addFriendsButton, "add_friends_button");
			addFriendsButton.setVisibility(View.GONE);
		}
	}
	
}
