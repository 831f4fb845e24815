/*
 * Re-animates the panel and head to fit the current back stack entry. invoke first sets the head
 * background's visibility from the entry. On tablets, it then animates the panel width. Finally,
 * it builds one 350 ms animator that drives margin, corner radius and head size updaters. Each new
 * animator cancels and replaces the one stored on the activity, so the new one starts from the
 * values where the old one stopped, and two animators never write the same layout params.
 */
package app.ui.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.ViewGroup;

import app.core.UiHelpersKt;
import app.animation.Interpolators;
import app.async.ViewExtensions;
import app.shadow.AppIconBackdrop;

import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.ui.animation.FragmentNavigator.NavigationEntry;

public final class PanelLayoutAction extends Lambda<Unit> implements Function0<Unit> {
  @Override
  public final Unit invoke() {
    NavigationEntry entry = MainActivity.getBackStack(this.activity).getCurrentEntry();
    AppIconBackdrop appIcon = this.activity.getHeadBackground2();
    // With no current entry, the head transition background is hidden.
    boolean hasTransition = false;
    if (entry != null) {
      Resources resources = this.activity.getResources();
      hasTransition = entry.hasHeadTransition(resources);
    }
    appIcon.setShown(hasTransition);
    appIcon = this.activity.getHeadBackground2();
    // With no current entry, the solid head background defaults to visible.
    boolean shouldAnimate = true;
    if (entry != null) {
      Resources resources = this.activity.getResources();
      shouldAnimate = entry.shouldAnimateHead(resources);
    }
    appIcon.setSolidVisible(shouldAnimate, true);

    Resources resources = this.activity.getResources();
    if (UiHelpersKt.isSortOfATablet(resources)) {
      int startWidth = (this.activity.findCachedView(R.id.panel)).getWidth();
      int endWidth;
      // A transparent entry widens the panel to the full root width; otherwise it narrows to the
      // tablet panel width dimension.
      if (entry != null && entry.isTransparent()) {
        endWidth = (this.activity.findCachedView(R.id.root_layout)).getWidth();
      } else {
        endWidth = this.activity.getResources().getDimensionPixelSize(R.dimen.tablet_panel_width);
      }

      Animator exitAnimator = this.activity.exitAnimator;
      if (exitAnimator != null) {
        exitAnimator.cancel();
      }
      this.activity.exitAnimator = null;
      // No duration is set, so the ValueAnimator default applies.
      ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
      animator.addUpdateListener(new PanelWidthAnimator(animator, this, startWidth, endWidth));
      animator.start();
      this.activity.exitAnimator = animator;
    }

    Animator enterAnimator = this.activity.enterAnimator;
    if (enterAnimator != null) {
      enterAnimator.cancel();
    }
    this.activity.enterAnimator = null;
    ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
    animator.setDuration(350);
    animator.setInterpolator(Interpolators.EASE_IN_OUT);
    resources = this.activity.getResources();
    if (UiHelpersKt.isPhoneLandscape(resources)) {
      ViewGroup.MarginLayoutParams landscapeLayoutParams = ViewExtensions.getMarginLayoutParams(this.activity.findCachedView(R.id.panel));
      int currentMargin = 0;
      if (landscapeLayoutParams != null) {
        currentMargin = landscapeLayoutParams.leftMargin;
      }
      // The margin updater is added only when the panel is not already at the target left offset.
      if (currentMargin != this.activity.getLeftOffset()) {
        animator.addUpdateListener(new PanelMarginUpdater(animator, currentMargin, this));
      }
      int headWidth = this.activity.findCachedView(R.id.head).getWidth();
      // The head width updater is always added; it starts from the head's width at this moment.
      animator.addUpdateListener(new HeadWidthUpdater(animator, headWidth, this));
    } else {
      ViewGroup.MarginLayoutParams portraitLayoutParams = ViewExtensions.getMarginLayoutParams(this.activity.findCachedView(R.id.panel));
      int currentMargin = 0;
      if (portraitLayoutParams != null) {
        currentMargin = portraitLayoutParams.topMargin;
      }
      float currentOffset = this.activity.getHeadBackground2().cornerRadius;
      // The top margin and corner radius share one updater, added when either value differs from
      // its target.
      if (currentMargin != this.activity.getTopOffset() || currentOffset != MainActivity.computeShadowWidth(this.activity)) {
        animator.addUpdateListener(new PanelTopMarginUpdater(animator, currentMargin, currentOffset, this));
      }
      int headHeight = (this.activity.findCachedView(R.id.head)).getHeight();
      animator.addUpdateListener(new HeadHeightUpdater(animator, headHeight, this));
    }
    animator.start();
    this.activity.enterAnimator = animator;
    return Unit.INSTANCE;
  }

  public PanelLayoutAction(MainActivity activity) {
    super(0);
    this.activity = activity;
  }

  public final MainActivity activity;
}
