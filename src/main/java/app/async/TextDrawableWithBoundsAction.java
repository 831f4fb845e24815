/*
 * Sets a drawable as the start compound drawable of a TextView and clears the other three sides.
 * Unlike TextDrawableAction, this sets the drawable's bounds from its intrinsic size, so callers
 * need not set them first.
 */
package app.async;

import android.graphics.drawable.Drawable;
import android.support.v4.widget.TextViewCompat;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TextDrawableWithBoundsAction extends Lambda implements Function0 {
    public final Drawable drawable;
    public final TextView textView;

    public final Object invoke() {
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(this.textView, this.drawable, null, null, null);
        return Unit.INSTANCE;
    }

    public TextDrawableWithBoundsAction(TextView textView, Drawable drawable) {
        super(0);
        this.textView = textView;
        this.drawable = drawable;
    }
}
