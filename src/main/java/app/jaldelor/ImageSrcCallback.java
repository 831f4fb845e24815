/*
 * Applies a loaded Drawable to an ImageView reached through a weak reference. It does so only if
 * the view still exists and this instance is the entry LocalizedViews.imageCallbacks holds for it,
 * so drawables from replaced bindSrcKey calls are dropped.
 */
package app.jaldelor;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ImageSrcCallback implements Function2<Drawable, DataSource, Unit> {

    @Override
    public final Unit invoke(Drawable drawable, DataSource assetLocation) {
        Intrinsics.checkParameterIsNotNull(drawable, "drawable");
        Intrinsics.checkParameterIsNotNull(assetLocation, "assetLocation");
        ImageView view = (ImageView)this.weakView.get();
        if (view != null) {
            Intrinsics.checkExpressionValueIsNotNull(view, "weakView.get() ?: return");
            // Only the callback most recently registered for this view may update it.
            if (Intrinsics.areEqual(this, LocalizedViews.imageCallbacks.get(view))) {
                view.setImageDrawable(drawable);
                // The fade runs only when it was enabled at construction and the drawable came
                // from DataSource.EXTERNAL; drawables from any other source appear at once.
                boolean fadeIn = this.animateOnLoad && assetLocation == DataSource.EXTERNAL;
                if (fadeIn) {
                    // The animation returns to the view's own alpha rather than to 1, so earlier
                    // translucency is kept; for example, alpha 0.5 fades from 0 to 0.5 over 300
                    // ms.
                    float originalAlpha = view.getAlpha();
                    view.setAlpha(0.0f);
                    view.animate().alpha(originalAlpha).setDuration(300L).start();
                }
            }
        }
        return Unit.INSTANCE;
    }

    public ImageSrcCallback(WeakReference weakView, boolean animateOnLoad) {
        this.weakView = weakView;
        this.animateOnLoad = animateOnLoad;
    }

    public final WeakReference weakView;
    public final boolean animateOnLoad;
}
