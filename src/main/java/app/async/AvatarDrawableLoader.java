/*
 * Feeds a loaded drawable's whole bitmap, without cropping, into RegionFlags.instance.readPixels
 * together with the default avatar gradient colours and the given callback.
 */
package app.async;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.jaldelor.DataSource;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class AvatarDrawableLoader extends Lambda implements Function2 {
    public final Function4 callback;

    @Override
    public final Object invoke(Object p1, Object p2) {
        Drawable drawable = (Drawable) p1;
        DataSource dataSource = (DataSource) p2;
        Intrinsics.checkParameterIsNotNull(drawable, "drawable");
        Intrinsics.checkParameterIsNotNull(dataSource, "<anonymous parameter 1>");
        // Only a BitmapDrawable has a bitmap to read. Any other drawable reaches the callback as
        // null with three zeros, the same signal AvatarBitmapCropper sends.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) (drawable instanceof BitmapDrawable ? drawable : null);
        if (bitmapDrawable != null) {
            RegionFlags regionFlags = RegionFlags.instance;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            Intrinsics.checkExpressionValueIsNotNull(bitmap, "it.bitmap");
            // Always uses DEFAULT_BACKGROUND, unlike AvatarBitmapCropper, which uses the chosen
            // avatar's colours.
            int startColor = Avatar.DEFAULT_BACKGROUND.startColor;
            regionFlags.readPixels(bitmap, startColor, Avatar.DEFAULT_BACKGROUND.endColor, this.callback);
        } else {
            this.callback.invoke(null, 0, 0, 0);
        }

        return Unit.INSTANCE;
    }

    public AvatarDrawableLoader(Function4 callback) {
        super(2);
        this.callback = callback;
    }
}
