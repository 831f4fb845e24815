/*
 * Fades a set of target views in and out and reports completion through Kovenant promises.
 * applyTransition stores a fresh deferred in pendingResult and passes the request to the base
 * class's applyOrDefer. applyAnimation takes and clears that deferred, cancels any running
 * animator, and then either waits for layout before starting a reveal or sets the views to full
 * alpha and resolves at once. runExitAnimation fades from currentAlpha toward zero over 350 ms,
 * except for one exit kind that only shrinks the close button. Because setViewsAlpha records
 * currentAlpha, the next animation starts from wherever the last one left off.
 */
package app.ui.animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import app.animation.Interpolators;
import app.async.ViewExtensions;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;

import nl.komponents.kovenant.Deferred;
import nl.komponents.kovenant.Kovenant;
import nl.komponents.kovenant.KovenantApi;
import nl.komponents.kovenant.Promise;

public abstract class FadeTransition extends SlideAnimationFragment {
    @Override
    public void applyAnimation(View view, ScreenAnimation animation, boolean isVisible) {
        // The deferred is read and cleared up front, so this call is the only one that can settle
        // it.
        Deferred<Boolean, Exception> pendingResult = this.pendingResult;
        this.pendingResult = null;
        // The running fade is cancelled first, so two animators never write alpha at the same
        // time.
        ValueAnimator running = this.animator;
        if (running != null) {
            running.cancel();
        }
        this.animator = null;
        // The root view is always made opaque here; only the target views carry the fade.
        view.setAlpha(1.0F);
        switch (animation.ordinal()) {
            case 1:
            case 2:
                // Ordinals 1 and 2 keep the views at the last recorded alpha and start the reveal
                // once the view is laid out. The reveal action receives the deferred so it can
                // settle it.
                setViewsAlpha(this.currentAlpha, isVisible);
                ViewExtensions.afterLaidOut(view, new RevealAnimationAction(view, this, isVisible, pendingResult));
                break;
            case 3:
                // Ordinal 3 skips animation: the views become fully opaque, the promise resolves
                // true, and onTransitionEnd runs.
                setViewsAlpha(1.0F, true);
                if (pendingResult != null) {
                    pendingResult.resolve(true);
                }
                this.onTransitionEnd(view);
                break;
            case 0:
            case 4:
                // Ordinals 0 and 4 do the same but do not call onTransitionEnd.
                setViewsAlpha(1.0F, true);
                if (pendingResult != null) {
                    pendingResult.resolve(true);
                }
        }

    }

    @Override
    public void runExitAnimation(View view, ExitAnimation animation, boolean isVisible, Deferred<Boolean, Exception> result) {
        ValueAnimator running = this.animator;
        if (running != null) {
            running.cancel();
        }

        this.animator = null;
        // Every exit except ordinal 2 fades the target views.
        if (animation.ordinal() != 2) {
            boolean hideViews = !isVisible;
            if (hideViews) {
                // A screen that is leaving as not visible is raised above its siblings while it
                // fades.
                view.bringToFront();
            }
            float startAlpha = this.currentAlpha;
            // The 0 to 1 progress value is passed to ProgressUpdateListener together with the
            // start and end alpha. AnimationResultListener receives the same alphas and the result
            // deferred.
            ValueAnimator fadeAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
            fadeAnimator.setDuration(350L);
            fadeAnimator.setInterpolator(Interpolators.LINEAR);
            fadeAnimator.addUpdateListener(new ProgressUpdateListener(fadeAnimator, startAlpha, 0.0F, this, hideViews, result));
            fadeAnimator.addListener(new AnimationResultListener(startAlpha, 0.0F, this, hideViews, result));
            fadeAnimator.start();
            // The animator is stored so the next apply or exit call can cancel it.
            this.animator = fadeAnimator;
        } else {
            // This exit only shrinks the close button away.
            View closeButton = this.getCloseButton();
            if (closeButton != null) {
                // This ViewPropertyAnimator is not stored in animator, so a later apply or exit
                // call does not cancel the shrink.
                ViewPropertyAnimator buttonAnimator = closeButton.animate();
                if (buttonAnimator != null) {
                    buttonAnimator.alpha(0.0F);
                    buttonAnimator.scaleX(0.0F);
                    buttonAnimator.scaleY(0.0F);
                    buttonAnimator.setDuration(300L);
                    buttonAnimator.setInterpolator(Interpolators.SHARP);
                    buttonAnimator.start();
                }
            }
        }
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public void onDestroyView() {
        // Target views are dropped before teardown, so later setViewsAlpha calls no longer reach
        // views of the destroyed hierarchy.
        this.targetViews = (List) EmptyList.INSTANCE;
        super.onDestroyView();
        this.releaseResources();
    }

    // The navigator's entry: the promise settles when the views are revealed.
    public final Promise<Boolean, Exception> applyTransition(ScreenAnimation animation, boolean isVisible, Set<Integer> alphaExemptIds) {
        // The exempt set is stored before the animation runs, so setViewsAlpha uses it.
        this.alphaExemptIds = alphaExemptIds;
        Deferred<Boolean, Exception> result = KovenantApi.deferred(Kovenant.INSTANCE.getContext());
        // A newer call replaces any earlier deferred that has not been settled yet.
        this.pendingResult = result;
        applyOrDefer(animation, isVisible);
        return result.getPromise();
    }

    /**
     * Stores the exempt set, then returns the promise from the base class's two-argument
     * startExitAnimation.
     */
    public final Promise<Boolean, Exception> startExitAnimation(ExitAnimation animation, boolean isVisible, Set<Integer> alphaExemptIds) {
        this.alphaExemptIds = alphaExemptIds;
        return startExitAnimation(animation, isVisible);
    }

    // Called after the views were shown at full alpha; subclasses may animate further.
    public void onTransitionEnd(View view) {
    }

    /**
     * Ids of target views that stay at full alpha while isVisible is false; empty by default.
     */
    public Set<Integer> alphaExemptIds = (Set) EmptySet.INSTANCE;

    /**
     * The collection is stored as given, not copied.
     */
    public final void setTargetViews(Collection<? extends View> targetViews) {
        this.targetViews = targetViews;
    }

    /**
     * The last alpha passed to setViewsAlpha, which reveals and exits start from; it is 0 until
     * the first call.
     */
    public float currentAlpha;

    // Views listed in alphaExemptIds stay opaque unless isVisible is set.
    public final void setViewsAlpha(float alpha, boolean isVisible) {
        currentAlpha = alpha;
        Iterator iterator = targetViews.iterator();
        while (iterator.hasNext()) {
            View targetView = (View)iterator.next();
            boolean setAlpha;
            // Example: with alpha 0.3, isVisible false and exempt ids {5}, the view with id 5 gets
            // 1.0 and every other view gets 0.3. With isVisible true, every view gets 0.3.
            if (isVisible) {
                setAlpha = true;
            } else {
                setAlpha = !alphaExemptIds.contains(targetView.getId());
            }

            float alphaA;
            if (setAlpha) {
                alphaA = alpha;
            } else {
                alphaA = 1.0F;
            }

            targetView.setAlpha(alphaA);
        }
    }

    public Collection<? extends View> targetViews = (List) EmptyList.INSTANCE;
    public ValueAnimator animator;
    /**
     * Set by applyTransition and cleared by applyAnimation.
     */
    public Deferred<Boolean, Exception> pendingResult;

    public FadeTransition() {
        super();
    }
}
