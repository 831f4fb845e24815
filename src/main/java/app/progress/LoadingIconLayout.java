/*
 * A FrameLayout that stacks a ShadowView under an ImageView and plays a loading bounce on the
 * icon. The constructor builds three translation animators, chained in bounceSet, plus two
 * out-and-back scale sets, all with placeholder values. onMeasure fills in every range from the
 * measured size, so animations run before the first measure use only the placeholders.
 * buildAnimation plays the bounce, both scale sets and, when pendingDrawable is set, a drawable
 * swap together. Every translation frame calls updateShadowAlpha, which fades the shadow as the
 * icon rises.
 */
package app.progress;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.animation.Interpolators;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class LoadingIconLayout extends FrameLayout {
    /**
     * When non-null, the next buildAnimation adds a 960 ms swap that shows this drawable in the
     * icon for part of the run.
     */
    public Drawable pendingDrawable;
    /**
     * Icon translationY at rest, set in onMeasure. updateShadowAlpha measures the rise from this
     * value.
     */
    public float restTranslationY;
    public final ImageView icon;
    public final ShadowView shadow;
    public final ObjectAnimator liftAnimator;
    public final ObjectAnimator dropAnimator;
    public final ObjectAnimator settleAnimator;
    public final AnimatorSet bounceSet;
    public final ObjectAnimator scaleXOut;
    public final ObjectAnimator scaleXIn;
    public final ObjectAnimator scaleYOut;
    public final ObjectAnimator scaleYIn;
    public final AnimatorSet scaleXSet;
    public final AnimatorSet scaleYSet;
    /**
     * Rise in pixels over which the shadow goes from fully opaque to fully transparent. It is 15
     * until onMeasure sets it to half the bounce height.
     */
    public float fadeDistance;

    // The shadow fades out as the icon rises above its resting position
    public static final void updateShadowAlpha(LoadingIconLayout layout) {
        // Positive when the icon is above rest, because translationY grows downward. At 34×110 px,
        // rest is -3.45 and the peak is -39, so the rise at the peak is 35.55.
        float bounceHeight = -(layout.icon.getTranslationY() - layout.restTranslationY);
        View shadow = layout.shadow;
        // 35.55 / 15 ≈ 2.37 clamps to 1, so the shadow is invisible at the peak. The dip below
        // rest during the lift gives a negative rise that clamps to 0, so the shadow stays fully
        // opaque.
        float fraction = bounceHeight / layout.fadeDistance;
        if (Float.compare(fraction, 0.0F) < 0) {
            fraction = 0.0F;
        } else if (Float.compare(fraction, 1.0F) > 0) {
            fraction = 1.0F;
        }
        shadow.setAlpha(1.0F - fraction);
    }

    public final AnimatorSet buildAnimation() {
        Drawable pendingDrawable = this.pendingDrawable;
        ValueAnimator swapAnimator = null;
        // Without a pending drawable, swapAnimator stays null and listOfNotNull drops it from the
        // set.
        if(pendingDrawable != null) {
            Drawable currentDrawable = this.icon.getDrawable();
            // DrawableEvaluator returns the pending drawable only for fractions 0.0625 to 0.6875.
            // With this linear 960 ms run, the pending drawable shows from 60 ms to 660 ms, and
            // then the current drawable comes back. The 960 ms equals the 120 + 480 + 360 ms
            // bounce.
            swapAnimator = ValueAnimator.ofObject(DrawableEvaluator.instance, new Drawable[]{currentDrawable, pendingDrawable});
            ((Animator)swapAnimator).setDuration(960L);
            ((Animator)swapAnimator).setInterpolator(new LinearInterpolator());
            // The current drawable doubles as the fallback whenever the animated value is not a
            // Drawable.
            swapAnimator.addUpdateListener(new DrawableSwapListener(currentDrawable, this));
        }

        AnimatorSet wholeSet = new AnimatorSet();
        // A new AnimatorSet is returned on each call, but the child animators are the shared
        // fields, so every set built from this layout drives the same animators.
        wholeSet.playTogether(CollectionsKt.listOfNotNull(new Animator[]{(Animator)this.bounceSet, (Animator)this.scaleXSet, (Animator)this.scaleYSet, (Animator)swapAnimator}));
        return wholeSet;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // All geometry scales from a 34×110 reference size. At 34×110 px, iconDiameter is 38,
        // shadowFadeEnd is 20, bounceHeight is 30 and restAboveBottom is 69.
        float iconDiameter = ((float)this.getMeasuredWidth() * 38.0F / 34.0F);
        float shadowFadeEnd = ((float)this.getMeasuredHeight() * 20.0F / 110.0F);
        float bounceHeight = ((float)this.getMeasuredHeight() * 30.0F / 110.0F);
        float restAboveBottom = (float)this.getMeasuredHeight() - ((float)this.getMeasuredHeight() * 41.0F / 110.0F);
        // 0.95x - x = -0.05x, so the icon rests 5% of restAboveBottom above its layout position:
        // -3.45 at 110 px tall.
        float shadowFadeStart = 0.95F * restAboveBottom - restAboveBottom;
        // (30 - 20) / 2 = 5, a small downward dip before the jump.
        float liftAmount = (bounceHeight - shadowFadeEnd) / 2.0F;
        this.restTranslationY = shadowFadeStart;
        this.fadeDistance = bounceHeight * 0.5F;

        // Places the icon at rest before any animation runs.
        this.icon.setTranslationY(shadowFadeStart);
        // Lift goes from rest to dip (-3.45 to 5). Drop goes from dip to peak (5 to -39, which is
        // bounceHeight - restAboveBottom). Settle returns from peak to rest.
        this.liftAnimator.setFloatValues(new float[]{shadowFadeStart, liftAmount});
        this.dropAnimator.setFloatValues(new float[]{liftAmount, bounceHeight - restAboveBottom});
        this.settleAnimator.setFloatValues(new float[]{bounceHeight - restAboveBottom, shadowFadeStart});

        // Scale returns to 1 on each measure, matching the start value of the out animators.
        this.icon.setScaleX(1.0F);
        // Width stretches to 38/34 ≈ 1.12 and back over 240 ms, overlapping the lift and the first
        // 120 ms of the drop.
        this.scaleXOut.setFloatValues(new float[]{1.0F, iconDiameter / (float)this.getMeasuredWidth()});
        this.scaleXIn.setFloatValues(new float[]{iconDiameter / (float)this.getMeasuredWidth(), 1.0F});

        this.icon.setScaleY(1.0F);
        // Height squashes to 20/30 ≈ 0.67 and back, in step with the width change.
        this.scaleYOut.setFloatValues(new float[]{1.0F, shadowFadeEnd / bounceHeight});
        this.scaleYIn.setFloatValues(new float[]{shadowFadeEnd / bounceHeight, 1.0F});
    }

    public LoadingIconLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.icon = new ImageView(context, attrs, defStyleAttr);
        ShadowView shadow = new ShadowView(context, attrs, defStyleAttr);
        // Stays invisible until the first updateShadowAlpha call sets its alpha.
        shadow.setAlpha(0.0F);
        this.shadow = shadow;

        // The shadow is added first so the icon draws above it.
        this.addView((View)this.shadow);
        this.addView((View)this.icon);

        // The single value is a placeholder that onMeasure replaces with the real start and end.
        ObjectAnimator liftAnimator = ObjectAnimator.ofFloat(this.icon, "translationY", new float[]{this.getTranslationY()});
        liftAnimator.setInterpolator(PathInterpolatorCompat.create(0.5F, 0.0F, 0.65F, 1.0F));
        liftAnimator.setDuration(120L);
        liftAnimator.addUpdateListener(new ShadowLiftListener(this));
        Intrinsics.checkExpressionValueIsNotNull(liftAnimator, "ObjectAnimator.ofFloat(i\u2026ShadowAlpha() }\n        }");
        this.liftAnimator = liftAnimator;

        ObjectAnimator dropAnimator = ObjectAnimator.ofFloat(this.icon, "translationY", new float[]{this.getTranslationY()});
        dropAnimator.setInterpolator(PathInterpolatorCompat.create(0.35F, 0.1F, 0.35F, 1.0F));
        dropAnimator.setDuration(480L);
        dropAnimator.addUpdateListener(new ShadowDropListener(this));
        Intrinsics.checkExpressionValueIsNotNull(dropAnimator, "ObjectAnimator.ofFloat(i\u2026ShadowAlpha() }\n        }");
        this.dropAnimator = dropAnimator;

        ObjectAnimator settleAnimator = ObjectAnimator.ofFloat(this.icon, "translationY", new float[]{this.getTranslationY()});
        settleAnimator.setInterpolator(PathInterpolatorCompat.create(0.85F, 0.0F, 0.5F, 1.0F));
        settleAnimator.setDuration(360L);
        settleAnimator.addUpdateListener(new ShadowSettleListener(this));
        Intrinsics.checkExpressionValueIsNotNull(settleAnimator, "ObjectAnimator.ofFloat(i\u2026ShadowAlpha() }\n        }");
        this.settleAnimator = settleAnimator;

        AnimatorSet bounceSet = new AnimatorSet();
        // Lift, drop and settle run one after another, 960 ms in total.
        bounceSet.playSequentially(new Animator[]{(Animator)this.liftAnimator, (Animator)this.dropAnimator, (Animator)this.settleAnimator});
        this.bounceSet = bounceSet;

        ObjectAnimator scaleXOut = ObjectAnimator.ofFloat(this.icon, "scaleX", new float[]{this.getScaleX()});
        scaleXOut.setInterpolator(Interpolators.getEaseInOut());
        scaleXOut.setDuration(120L);
        Intrinsics.checkExpressionValueIsNotNull(scaleXOut, "ObjectAnimator.ofFloat(i\u2026* 0.1).toLong()\n        }");
        this.scaleXOut = scaleXOut;

        ObjectAnimator scaleXIn = ObjectAnimator.ofFloat(this.icon, "scaleX", new float[]{1.0F});
        scaleXIn.setInterpolator(Interpolators.getEaseInOut());
        scaleXIn.setDuration(120L);
        Intrinsics.checkExpressionValueIsNotNull(scaleXIn, "ObjectAnimator.ofFloat(i\u2026* 0.1).toLong()\n        }");
        this.scaleXIn = scaleXIn;

        ObjectAnimator scaleYOut = ObjectAnimator.ofFloat(this.icon, "scaleY", new float[]{this.getScaleY()});
        scaleYOut.setInterpolator(Interpolators.getEaseInOut());
        scaleYOut.setDuration(120L);
        Intrinsics.checkExpressionValueIsNotNull(scaleYOut, "ObjectAnimator.ofFloat(i\u2026* 0.1).toLong()\n        }");
        this.scaleYOut = scaleYOut;

        ObjectAnimator scaleYIn = ObjectAnimator.ofFloat(this.icon, "scaleY", new float[]{1.0F});
        scaleYIn.setInterpolator(Interpolators.getEaseInOut());
        scaleYIn.setDuration(120L);
        Intrinsics.checkExpressionValueIsNotNull(scaleYIn, "ObjectAnimator.ofFloat(i\u2026* 0.1).toLong()\n        }");
        this.scaleYIn = scaleYIn;

        AnimatorSet scaleXSet = new AnimatorSet();
        scaleXSet.playSequentially(new Animator[]{(Animator)this.scaleXOut, (Animator)this.scaleXIn});
        this.scaleXSet = scaleXSet;

        AnimatorSet scaleYSet = new AnimatorSet();
        scaleYSet.playSequentially(new Animator[]{(Animator)this.scaleYOut, (Animator)this.scaleYIn});
        this.scaleYSet = scaleYSet;

        // Default fade distance used before the first measure.
        this.fadeDistance = 15.0F;
    }
}
