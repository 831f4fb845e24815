/*
 * Builds, but does not start, the animation that closes a MainActivity's panel. It first starts
 * exit transitions on the current back-stack entry's fragments: the navigation fragment, then the
 * head, then the body, each looked up by tag and skipped when absent. It then returns an
 * AnimatorSet that slides the panel off-screen while fading the dimmer out, with a
 * FinishOnEndListener attached.
 */
package com.sellerex.id.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import app.core.UiHelpersKt;
import app.animation.Interpolators;
import app.ui.animation.FinishOnEndListener;
import app.ui.animation.FragmentNavigator;
import app.ui.animation.SlideAnimationFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BuildPanelAnimator extends Lambda implements Function0 {
	
	@Override
	public final Object invoke() {
		FragmentNavigator backStack = MainActivity.getBackStack(activity);
		// A null current entry skips every exit transition, but the panel animation is still built
		// and returned.
		FragmentNavigator.NavigationEntry currentEntry = backStack.getCurrentEntry();
		
		// Play the exit animation on the current entry's fragments
		if (currentEntry != null) {
			// Each fragment is found by its own tag, so a missing fragment does not stop the
			// transitions on the others.
			String navigationTag = backStack.getNavigationTag(currentEntry);
			Fragment navigationFragment = backStack.fragmentManager.
					findFragmentByTag(navigationTag);
			if (navigationFragment != null) {
				UiHelpersKt.runTransition(navigationFragment,
					SlideAnimationFragment.ExitAnimation.EXIT, false);
			}

			FragmentManager fragmentManager = backStack.fragmentManager;
			Resources mainResources = backStack.mainActivity.getResources();
			Intrinsics.checkExpressionValueIsNotNull(mainResources,
					"mainActivity.resources");
			// The head fragment's tag depends on resources, so the main activity's resources are
			// passed in.
			String headFragmentName = currentEntry.getHeadFragmentName(mainResources);
			Fragment headFragment =
					fragmentManager.findFragmentByTag(headFragmentName);
			if (headFragment != null) {
				UiHelpersKt.runTransition(headFragment,
						SlideAnimationFragment.ExitAnimation.EXIT, false);
			}

			String bodyFragmentName = currentEntry.getBodyFragmentName();
			Fragment bodyFragment =
					backStack.fragmentManager.findFragmentByTag(bodyFragmentName);
			if (bodyFragment != null) {
				UiHelpersKt.runTransition(bodyFragment,
						SlideAnimationFragment.ExitAnimation.EXIT, false);
			}
		}
		
		// Panel slide-out animator
		Resources activityResources = activity.getResources();
		Intrinsics.checkExpressionValueIsNotNull(activityResources, "resources");
		// In landscape or on a tablet-sized screen the panel sits at the side and slides right by
		// its own width; otherwise it slides down by its height. For example, a 600-pixel-wide
		// side panel moves translationX from 0 to 600.
		ObjectAnimator panelAnimator = UiHelpersKt.isLandscape(activityResources) || UiHelpersKt.
				isSortOfATablet(activity.getResources()) ?
				ObjectAnimator.ofFloat((FrameLayout) activity.findCachedView(com.sellerex.id.R.id.panel),
						"translationX", 0.0F, ((FrameLayout) activity.findCachedView(com.sellerex.id.R.id.panel)).
						getWidth()) :
				ObjectAnimator.ofFloat((FrameLayout) activity.findCachedView(com.sellerex.id.R.id.panel),
						"translationY", 0.0F, ((FrameLayout) activity.findCachedView(com.sellerex.id.R.id.panel)).getHeight());
		// Only the panel gets the decelerate interpolator; the dimmer keeps the default one.
		panelAnimator.setInterpolator(Interpolators.DECELERATE);
		
		// The dimmer fades from fully opaque (alpha 1) to fully transparent (alpha 0).
		ObjectAnimator dimmerAnimator = ObjectAnimator.ofFloat(
				activity.findCachedView(com.sellerex.id.R.id.dimmer), "alpha", new float[]{1.0F, 0.0F});
		AnimatorSet animatorSet = new AnimatorSet();
		
		Resources resources = activity.getResources();
		Intrinsics.checkExpressionValueIsNotNull(resources,
			"resources");
		long animationLength;
		// The same orientation test as above picks 500 ms for the side slide and 300 ms for the
		// bottom slide, so the duration always matches the direction.
		if(UiHelpersKt.isLandscape(resources) ||
				UiHelpersKt.isSortOfATablet(activity.getResources())) {
			animationLength = 500L;
		} else { animationLength = 300L;
		}

		animatorSet.setDuration(animationLength);
		// Both animators share the set's duration and start together, so the fade lasts exactly as
		// long as the slide.
		animatorSet.playTogether(panelAnimator, dimmerAnimator);
		// The listener receives this lambda and both animators; what happens at the end is handled
		// in FinishOnEndListener.
		animatorSet.addListener(new FinishOnEndListener(
				this, panelAnimator, dimmerAnimator));
		// The caller must start the returned set; nothing is animated until it does.
		return animatorSet;
	}

	public BuildPanelAnimator(MainActivity activity) {
		super(0);
		this.activity = activity;
	}

	public final MainActivity activity;
}
