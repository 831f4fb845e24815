/*
 * Receives a drawable from the atlas loader for one game icon request. It rebuilds the drawable as
 * a square BitmapDrawable sized by the friend_list_game_icon_size dimension and hands it to the
 * waiting callback. ImageRequestFunction creates one of these per request, and the adapter's
 * weakly held context supplies the resources.
 */
package app.valvolor;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.jaldelor.DataSource;

import com.sellerex.id.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DrawableCallback extends Lambda implements Function2 {
    public final ImageRequestFunction imageRequestSource;
    public final Function1 callback;

    @Override
    public final Object invoke(Object o, Object o1) {
        Drawable drawable = (Drawable) o;
        DataSource dataSource = (DataSource) o1;
        Intrinsics.checkParameterIsNotNull(drawable, "drawable");
        // The data source is checked for null but otherwise not used.
        Intrinsics.checkParameterIsNotNull(dataSource, "<anonymous parameter 1>");
        Context context = this.imageRequestSource.adapter.contextRef.get();
        // When the context has already been collected, the callback is not invoked at all.
        if (context != null) {
            Intrinsics.checkExpressionValueIsNotNull(context, "weakContext.get() ?: return@getDrawable");
            BitmapDrawable iconDrawable = null;
            BitmapDrawable bitmapDrawable = (BitmapDrawable) (!(drawable instanceof BitmapDrawable) ? null : drawable);
            if (bitmapDrawable != null) {
                // A new drawable over the same bitmap is built with this context's resources. A
                // drawable that is not a BitmapDrawable yields no icon, so the callback is never
                // called.
                iconDrawable = new BitmapDrawable(context.getResources(), bitmapDrawable.getBitmap());
            }
            int iconSize = context.getResources().getDimensionPixelSize(R.dimen.friend_list_game_icon_size);
            if (iconDrawable != null) {
                // Example: a dimension of 24px gives the bounds (0, 0, 24, 24).
                iconDrawable.setBounds(new Rect(0, 0, iconSize, iconSize));
            }
            if (iconDrawable != null) {
                this.callback.invoke(iconDrawable);
            }
        }
        return Unit.INSTANCE;
    }

    public DrawableCallback(ImageRequestFunction imageRequestSource, Function1 callback) {
        super(2);
        this.imageRequestSource = imageRequestSource;
        this.callback = callback;
    }
}
