/*
 * Wraps a drawable and paints a second, shadow drawable behind it. The shadow's bounds are the
 * inner drawable's bounds grown by four padding margins. Both drawables live in a ShadowState,
 * which also serves as the ConstantState, so newDrawable builds a copy from each drawable's own
 * constant state plus the owner's padding. Bounds and state changes go to the inner drawable.
 * Invalidate and schedule requests from the inner drawable are forwarded to this drawable's own
 * callback, with this drawable as their source.
 */
package app.shadow;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShadowDrawable extends Drawable implements Drawable.Callback {

    /**
     * Holds both drawables and the constant-state bookkeeping. The padding is kept on the drawable
     * itself.
     */
    public final ShadowState state;

    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;

    public ShadowDrawable(@NotNull Drawable drawable, @NotNull Drawable shadowDrawable,
                   int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;

        // Created with no source state, so it starts empty and the setters fill it.
        state = new ShadowState(null, this, null);
        state.setDrawable(drawable);
        state.setShadowDrawable(shadowDrawable);

        // With a null rect the inner drawable keeps its bounds, and only the shadow is sized
        // around them.
        onBoundsChange(null);

        // Only the inner drawable gets this drawable as its callback, so its invalidations reach
        // invalidateDrawable below.
        drawable.setCallback(this);
    }

    /**
     * Used by newDrawable; the padding fields are taken from the drawable that owns the given
     * state, so a copy made through the constant state draws the same shadow margin.
     */
    public ShadowDrawable(ShadowState shadowState, Resources resources) {
        ShadowDrawable source = shadowState.owner();
        this.paddingLeft = source.paddingLeft;
        this.paddingRight = source.paddingRight;
        this.paddingTop = source.paddingTop;
        this.paddingBottom = source.paddingBottom;
        this.state = new ShadowState(shadowState, this, resources);
    }

    @Override public void setAlpha(int alpha) {}

    @Override public void setColorFilter(ColorFilter colorFilter) {}

    @Nullable @Override public ConstantState getConstantState() {
        // The check runs once per state, and the result is cached in canUseConstantState.
        if (!state.hasCheckedState) {
            Drawable drawable = state.drawable;
            // Copying is possible only when the inner drawable has a constant state. The shadow
            // drawable is not checked here.
            state.canUseConstantState = (drawable != null ? drawable.getConstantState() : null) != null;
            state.hasCheckedState = true;
        }

        if (!state.canUseConstantState) {
            return null;
        }
        // Stores the current configurations in the state before handing it out.
        state.changingConfigurations = getChangingConfigurations();
        return state;
    }

    @Override public int getChangingConfigurations() {
        int changingConfigurations = super.getChangingConfigurations();

        // Combines this drawable's own flags with the stored ones and those of both wrapped
        // drawables. A missing drawable adds 0.
        changingConfigurations |= state.changingConfigurations;
        Drawable drawable = state.drawable;
        changingConfigurations |= drawable != null ? drawable.getChangingConfigurations() : 0;
        Drawable shadowDrawable = state.shadowDrawable;
        changingConfigurations |= shadowDrawable != null ? shadowDrawable.getChangingConfigurations() : 0;

        return changingConfigurations;
    }

    @Override public void onBoundsChange(@Nullable Rect rect) {
        if (rect != null) {
            Drawable drawable = state.drawable;
            if (drawable != null) drawable.setBounds(rect);
        }

        Drawable drawable = state.drawable;
        Rect bounds = drawable != null ? drawable.getBounds() : null;
        if (bounds != null) {
            Drawable shadowDrawable = state.shadowDrawable;
            if (shadowDrawable != null) {
                // Example: inner bounds (10,10,50,50) with every padding 4 give shadow bounds
                // (6,6,54,54).
                shadowDrawable.setBounds(
                        new Rect(
                                bounds.left - paddingLeft,
                                bounds.top - paddingTop,
                                bounds.right + paddingRight,
                                bounds.bottom + paddingBottom
                        )
                );
            }
        }
    }

    @Override public boolean onStateChange(@Nullable int[] stateSet) {
        Boolean result = null;
        Drawable drawable = state.drawable;
        // Returns false when stateSet is null or there is no inner drawable. Otherwise it returns
        // whatever the inner drawable reports.
        if (stateSet != null && drawable != null) result = drawable.setState(stateSet);
        return result != null ? result : false;
    }

    @Override public boolean isStateful() {
        Drawable drawable = state.drawable;
        return drawable != null ? drawable.isStateful() : false;
    }

    @Override public void invalidateDrawable(@NotNull Drawable drawable) {
        Callback callback = getCallback();
        // Passes this wrapper, not the child, so the host redraws the whole drawable, shadow
        // included.
        if (callback != null) callback.invalidateDrawable(this);
    }

    @Override public void scheduleDrawable(@NotNull Drawable drawable, @NotNull Runnable runnable, long delay) {
        Callback callback = getCallback();
        if (callback != null) callback.scheduleDrawable(this, runnable, delay);
    }

    @Override public void unscheduleDrawable(@NotNull Drawable drawable, @NotNull Runnable runnable) {
        Callback callback = getCallback();
        if (callback != null) callback.unscheduleDrawable(this, runnable);
    }

    @Override
    public void draw(@NotNull Canvas canvas) {
        // The shadow bounds are recomputed before every draw, so they follow the inner drawable
        // even when its bounds were set directly rather than through onBoundsChange.
        Drawable drawable = state.drawable;
        Rect bounds = drawable != null ? drawable.getBounds() : null;
        if (bounds != null) {
            Drawable shadowDrawable = state.shadowDrawable;
            if (shadowDrawable != null) {
                shadowDrawable.setBounds(
                        new Rect(
                                bounds.left - paddingLeft,
                                bounds.top - paddingTop,
                                bounds.right + paddingRight,
                                bounds.bottom + paddingBottom
                        )
                );
            }
        }

        // The shadow is drawn first so the inner drawable paints on top of it.
        Drawable shadowDrawable = state.shadowDrawable;
        if (shadowDrawable != null) shadowDrawable.draw(canvas);

        drawable = state.drawable;
        if (drawable != null) drawable.draw(canvas);
    }

    @Override public int getOpacity() {
        // Reported as translucent whatever the two wrapped drawables are.
        return PixelFormat.TRANSLUCENT;
    }

    public static final class Companion {}

    /**
     * A non-static inner class, so owner() returns the ShadowDrawable whose constructor created
     * this state.
     */
    public final class ShadowState extends ConstantState {

        public int changingConfigurations;
        public Drawable drawable;
        public Drawable shadowDrawable;

        public boolean hasCheckedState;
        public boolean canUseConstantState;

        /**
         * With a null source the fields stay empty until the setters run. Otherwise each drawable
         * is rebuilt from its own constant state, the inner one with the given resources. Only the
         * inner copy gets the new drawable as its callback.
         */
        public ShadowState(ShadowState shadowState, ShadowDrawable callback, Resources resources) {
            if (shadowState != null) {
                Drawable drawable = shadowState.drawable;
                ConstantState constantState = drawable != null ? drawable.getConstantState() : null;
                this.drawable = constantState != null ? constantState.newDrawable(resources) : null;

                Drawable shadowDrawable = shadowState.shadowDrawable;
                ConstantState shadowConstantState = shadowDrawable != null ? shadowDrawable.getConstantState() : null;
                this.shadowDrawable = shadowConstantState != null ? shadowConstantState.newDrawable() : null;

                drawable = this.drawable;
                if (drawable != null) {
                    drawable.setCallback(callback);
                }
            }
        }

        public final void setDrawable(@NotNull Drawable drawable) {
            this.drawable = drawable;
        }

        public final void setShadowDrawable(@NotNull Drawable shadowDrawable) {
            this.shadowDrawable = shadowDrawable;
        }

        private ShadowDrawable owner() {
            return ShadowDrawable.this;
        }

        @Override public int getChangingConfigurations() {
            return changingConfigurations;
        }

        @NotNull @Override public Drawable newDrawable() {
            // No resources are passed, so the inner copy is built with null resources.
            return new ShadowDrawable(this, null);
        }

    }

    public static final Companion Companion = new Companion();
}
