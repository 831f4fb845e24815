/*
 * Completion callback for a drawable load that settles a Kovenant Deferred. It resolves with the
 * Bitmap behind a BitmapDrawable. For any other result it rejects with a
 * Resources.NotFoundException that names the resource.
 */
package app.shadow;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.jaldelor.DataSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Deferred;

public final class DrawableLoadCallback extends Lambda<Unit> implements Function2<Drawable, DataSource, Unit> {

    public final Deferred deferred;
    public final String resourceName;

    public DrawableLoadCallback(Deferred deferred, String resourceName) {
        super(2);
        this.deferred = deferred;
        this.resourceName = resourceName;
    }

    @Override
    public Unit invoke(Drawable drawable, DataSource dataSource) {
        try {
            Bitmap bitmap;
            // Any other drawable type, or a null drawable, leaves bitmap null and leads to the
            // rejection below.
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                bitmap = bitmapDrawable.getBitmap();
            } else {
                bitmap = null;
            }
            // instanceof is false for null, so a BitmapDrawable that holds no bitmap is also
            // rejected.
            if (bitmap instanceof Bitmap) {
                deferred.resolve(bitmap);
            } else {
                deferred.reject(new Resources.NotFoundException(resourceName + " not found"));
            }
        } catch (Exception e) {
            // failures are ignored
        }
        return Unit.INSTANCE;
    }

}
