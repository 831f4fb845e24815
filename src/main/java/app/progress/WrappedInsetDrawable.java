/*
 * An InsetDrawable that keeps its own public reference to the wrapped drawable and returns that
 * field from getDrawable. Reassigning the field changes only what getDrawable reports.
 */
package app.progress;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

public final class WrappedInsetDrawable extends InsetDrawable {
    public Drawable drawable;

    public WrappedInsetDrawable(Drawable drawable, int insetLeft, int insetTop, int insetRight, int insetBottom) {
        super(drawable, insetLeft, insetTop, insetRight, insetBottom);
        this.drawable = drawable;
    }

    @Override
    public final Drawable getDrawable() {
        return this.drawable;
    }
}
