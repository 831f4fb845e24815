/*
 * Reacts to page changes on the profile pager. It stores the new position in the fragment, then
 * animates the add-friends button in on the first tab and out on any other. A fresh
 * AddFriendsAnimatorListener finishes each run.
 */
package app.valvolor;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewPropertyAnimator;

import app.animation.Interpolators;

import kotlin.jvm.internal.Intrinsics;

public final class AddFriendsPageListener extends ViewPager.SimpleOnPageChangeListener {
	public final View addFriendsButton;
	public final ProfileFragment fragment;
	
	public AddFriendsPageListener(View addFriendsButton, ProfileFragment fragment) {
		this.addFriendsButton = addFriendsButton;
		this.fragment = fragment;
	}
	
	@Override
	public final void onPageSelected(int position) {
		fragment.selectedTab = position;
		View button = addFriendsButton;
		Intrinsics.checkExpressionValueIsNotNull(button, "add_friends_button");
		// Taps are blocked during the 200 ms animation, and the animator listener re-enables the
		// button when it ends.
		button.setEnabled(false);
		button = addFriendsButton;
		Intrinsics.checkExpressionValueIsNotNull(button, "add_friends_button");
		// The button is made visible first, so a button left GONE by an earlier fade-out can be
		// seen growing back in.
		button.setVisibility(View.VISIBLE);
		// Position 0 scales and fades the button to 1, and any other position to 0. For example,
		// moving to tab 1 shrinks the button to nothing, and the listener then sets it to GONE.
		float target = position == 0? 1.0F : 0.0F;
		ViewPropertyAnimator animator = addFriendsButton.animate().setDuration(200L).setInterpolator(Interpolators.EASE_IN_OUT).alpha(target).scaleX(target).scaleY(target);
		Intrinsics.checkExpressionValueIsNotNull(animator, "add_friends_button.anima\u2026          .scaleY(target)");
		// Each selection gets a new listener that captures this position, so the end callback
		// judges hiding by the tab that started that animation.
		ViewPropertyAnimator listenedAnimator = animator.setListener(new AddFriendsAnimatorListener(this, position));
		Intrinsics.checkExpressionValueIsNotNull(listenedAnimator, "setListener(object : Ani\u2026d = true\n        }\n    })");
		listenedAnimator.start();
	}
	
}
