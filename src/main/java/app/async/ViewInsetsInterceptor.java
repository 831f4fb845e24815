/*
 * Hooks into view inflation through ViewPump. Each view is first inflated by the rest of the
 * chain. Its custom View attributes are then read and used to attach inset padding, touch and
 * sound feedback, a drop shadow and an inner shadow. The styled attributes are released in a
 * finally block, and the same view is returned in a rebuilt result.
 */
package app.async;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import app.core.UiHelpersKt;

import com.sellerex.id.R;

import io.github.inflationx.viewpump.InflateResult;
import io.github.inflationx.viewpump.Interceptor;

public final class ViewInsetsInterceptor implements Interceptor {
    @Override
    public final InflateResult intercept(Interceptor.Chain chain) {
        final InflateResult result = chain.proceed(chain.request());
        View view = result.view();
        Context context = result.context();
        AttributeSet attrs = result.attrs();
        // Reads the View styleable attributes from the inflated view's own attribute set, with no
        // default style.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.View, 0, 0);
        try {
            View viewWithInsets = view;
            int inset = a.getInteger(R.styleable.View_insetSystemWindow, 0);
            boolean forceOnScroll = a.getBoolean(R.styleable.View_forceInsetSystemWindow, false);
            int insetUsingParent = a.getResourceId(R.styleable.View_insetSystemWindowUsingParent, 0);
            boolean hasDropShadow = a.getBoolean(R.styleable.View_dropShadow, false);
            int dropShadowColor = a.getColor(R.styleable.View_dropShadowColor, 0x14000000);
            // Shadow geometry defaults are given in dp and converted to pixels: corner radius 12,
            // blur 8, vertical offset 3.
            float dropShadowCornerRadius = a.getDimension(R.styleable.View_dropShadowCornerRadius, UiHelpersKt.dpToPx(12));
            float dropShadowBlur = a.getDimension(R.styleable.View_dropShadowBlur, UiHelpersKt.dpToPx(8));
            float dropShadowDY = a.getDimension(R.styleable.View_dropShadowDY, UiHelpersKt.dpToPx(3));
            boolean innerShadow = a.getBoolean(R.styleable.View_innerShadow, false);
            // Zero, the default, means no inset handling. Every step also checks for a null view,
            // since the inflated view can be null.
            if (inset != 0 && viewWithInsets != null) {
                ViewExtensions.setPaddingInsetUpdater(viewWithInsets, inset, forceOnScroll, insetUsingParent);
            }
            int audioEffect = a.getInteger(R.styleable.View_audioEffect, -1);
            int pressEffect = a.getInteger(R.styleable.View_animateOnPress, -1);
            // The default of -1 marks an effect as unset. Setting either effect installs touch
            // feedback, and a set audio effect also turns off the view's platform click sound.
            if (pressEffect >= 0 || audioEffect >= 0) {
                if (viewWithInsets != null) {
                    ViewExtensions.setTouchFeedback(viewWithInsets, pressEffect, audioEffect);

                }
                if (audioEffect >= 0 && viewWithInsets != null) {
                    viewWithInsets.setSoundEffectsEnabled(false);
                }
            }
            if (hasDropShadow  && viewWithInsets != null) {
                UiHelpersKt.addDropShadow$default(viewWithInsets, dropShadowColor, dropShadowBlur, dropShadowDY, dropShadowCornerRadius, null, 16, null);
            }
            if (innerShadow && viewWithInsets != null) {
                ViewExtensions.setupBackgroundInnerShadow(viewWithInsets, 0.0f, 1.0f, 1.0f, 0.1f, 8.0f);
            }
        } finally {
            // Recycles the TypedArray even if one of the helpers throws.
            a.recycle();
        }
        return result.toBuilder().view(view).build();
    }
}
