/*
 * Cuts one avatar tile out of an atlas drawable. It passes the tile, the avatar's two gradient
 * colours and the four-argument callback to RegionFlags.instance.readPixels. The DataSource
 * argument is ignored. A negative index or a non-bitmap drawable instead calls the callback
 * directly with null and three zeros.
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

public final class AvatarBitmapCropper extends Lambda implements Function2 {
    public final Avatar avatar;
    public final Function4 callback;
    public final int index;

    @Override
    public final Object invoke(Object p1, Object p2) {
        Drawable avatarAtlas = (Drawable) p1;
        DataSource incomingDataSource = (DataSource) p2;
        Intrinsics.checkParameterIsNotNull(avatarAtlas, "avatarAtlas");
        Intrinsics.checkParameterIsNotNull(incomingDataSource, "<anonymous parameter 1>");

        int index = this.index;
        Intrinsics.checkParameterIsNotNull(avatarAtlas, "atlas");

        Bitmap avatarBitmap;
        if (index >= 0 && avatarAtlas instanceof BitmapDrawable) {
            Bitmap bitmapAtlas = ((BitmapDrawable) avatarAtlas).getBitmap();
            // Tiles are read row-major, ten per row: index 23 gives column 3 and, after the
            // division, row 2.
            int column = index % 10;
            index /= 10;

            Intrinsics.checkExpressionValueIsNotNull(bitmapAtlas, "bitmapAtlas");
            // the atlas is a grid of 10 avatars per row, each 90 units wide
            float scale = (float) bitmapAtlas.getWidth() / (float) 10 / 90;
            int size = (int) ((float) 90 * scale);
            avatarBitmap = Bitmap.createBitmap(bitmapAtlas, (int) ((float) (column * 90) * scale), (int) ((float) (index * 90) * scale), size, size);
        } else {
            avatarBitmap = null;
        }

        if (avatarBitmap != null) {
            RegionFlags.instance.readPixels(avatarBitmap, avatar.background.startColor, avatar.background.endColor, callback);
        } else {
            callback.invoke(null, 0, 0, 0);
        }

        return Unit.INSTANCE;
    }

    public AvatarBitmapCropper(int index, Avatar avatar, Function4 callback) {
        super(2);
        this.index = index;
        this.avatar = avatar;
        this.callback = callback;
    }
}
