package app.async;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.jaldelor.DataSource;
import kotlin.d.a.c;
import kotlin.d.a.e;
import kotlin.d.b.j;
import kotlin.d.b.k;
import kotlin.m;

/**
 * Tints the loaded bitmap with the default avatar gradient; a drawable that is not a bitmap gets a
 * null callback with zeros.
 */
public final class AvatarDrawableLoader extends k implements c {
    public final e callback;

    @Override
    public final Object invoke(Object p1, Object p2) {
        Drawable drawable = (Drawable) p1;
        DataSource dataSource = (DataSource) p2;
        j.b(drawable, "drawable");
        j.b(dataSource, "<anonymous parameter 1>");
        BitmapDrawable bitmapDrawable = (BitmapDrawable) (drawable instanceof BitmapDrawable ? drawable : null);
        if (bitmapDrawable != null) {
            RegionFlags regionFlags = RegionFlags.instance;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            j.a(bitmap, "it.bitmap");
            int startColor = Avatar.DEFAULT_BACKGROUND.startColor;
            regionFlags.readPixels(bitmap, startColor, Avatar.DEFAULT_BACKGROUND.endColor, this.callback);
        } else {
            this.callback.a(null, 0, 0, 0);
        }

        return m.a;
    }

    public AvatarDrawableLoader(e callback) {
        super(2);
        this.callback = callback;
    }
}
