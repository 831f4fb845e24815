/*
 * Adapts a one-argument drawable consumer to a two-argument callback by passing on the first
 * argument as a Drawable and dropping the second.
 */
package app.ingame.friends;

import android.graphics.drawable.Drawable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class DrawableCallback extends Lambda implements Function2 {
    public final Function1 callback;

    public DrawableCallback(Function1 callback) {
        super(2);
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object value, Object source) {
        // The cast lets null through, and null is then handed to the callback as is.
        Drawable drawable = (Drawable) value;
        this.callback.invoke(drawable);
        return Unit.INSTANCE;
    }
}
