package app.progress;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

/**
 * An inset drawable that returns the drawable it wraps from a field that callers can replace.
 */
public final class WrappedInsetDrawable extends InsetDrawable {
    public Drawable drawable;

    public WrappedInsetDrawable(Drawable drawable, int l2, int t2, int r2, int b2) {
        super(drawable, l2, t2, r2, b2);
        this.drawable = drawable;
    }

    @Override
    public final Drawable getDrawable() {
        // Returns the field rather than the superclass value, so reassigning the field changes
        // what callers get.
        return this.drawable;
    }
}
