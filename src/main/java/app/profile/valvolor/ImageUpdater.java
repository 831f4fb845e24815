/*
 * Puts a loaded app icon into a game row when the asynchronous load completes. It reaches the row
 * only through a weak reference, so the callback never keeps a removed row alive.
 */
package app.profile.valvolor;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.sellerex.id.R;

import java.lang.ref.WeakReference;

import app.jaldelor.DataSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ImageUpdater extends Lambda<Unit> implements Function2<Drawable, DataSource, Unit> {
    public final WeakReference viewRef;

    public ImageUpdater(WeakReference weakReference) {
        super(2);
        this.viewRef = weakReference;
    }

    @Override
    public final Unit invoke(Drawable drawable, DataSource dataSource) {
        View view = (View) this.viewRef.get();
        // If the row has been collected or has no icon view, the drawable is discarded.
        if (view != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.systemImageView);
            if (imageView != null) {
                imageView.setImageDrawable(drawable);
                // Images loaded from outside the app fade in
                if (dataSource == DataSource.EXTERNAL) {
                    // Alpha is reset to 0 first so the 300 ms animation starts from fully
                    // transparent. Icons from any other source appear at once.
                    imageView.setAlpha(0.0f);
                    imageView.animate().alpha(1.0f).setDuration(300).start();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
