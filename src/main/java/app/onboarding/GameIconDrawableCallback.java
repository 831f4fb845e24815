/*
 * Adapts a loaded game icon for the friends list. It copies the bitmap into a new drawable tied to
 * the current context's resources, sizes it to a square of the game-icon dimension and passes it
 * to the stored callback. The context comes from a weak reference on the request's holder, so
 * nothing is delivered once that context is gone.
 */
package app.onboarding;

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

public final class GameIconDrawableCallback extends Lambda implements Function2 {
    public final Function1 callback;
    public final ImageRequestFunction requestFunction;

    public GameIconDrawableCallback(ImageRequestFunction imageRequestFunction, Function1 function1) {
        super(2);
        this.requestFunction = imageRequestFunction;
        this.callback = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Drawable drawable = (Drawable) obj;
        DataSource dataSource = (DataSource) obj2;
        Intrinsics.checkParameterIsNotNull(drawable, "drawable");
        Intrinsics.checkParameterIsNotNull(dataSource, "<anonymous parameter 1>");
        Context context = this.requestFunction.holder.weakContext.get();
        if (context != null) {
            Intrinsics.checkExpressionValueIsNotNull(context, "weakContext.get() ?: return@getDrawable");
            BitmapDrawable scaledDrawable = null;
            // Only bitmap drawables are handled; any other drawable type leaves scaledDrawable
            // null, and the callback is then never called.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) (!(drawable instanceof BitmapDrawable) ? null : drawable);
            if (bitmapDrawable != null) {
                scaledDrawable = new BitmapDrawable(context.getResources(), bitmapDrawable.getBitmap());
            }
            // The same pixel size is used for width and height, so a dimension of 48 px gives
            // bounds from (0,0) to (48,48) whatever the bitmap's own size.
            int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.friend_list_game_icon_size);
            if (scaledDrawable != null) {
                scaledDrawable.setBounds(new Rect(0, 0, dimensionPixelSize, dimensionPixelSize));
            }
            if (scaledDrawable != null) {
                this.callback.invoke(scaledDrawable);
            }
        }
        return Unit.INSTANCE;
    }
}
