/*
 * Puts a delivered bitmap into a head fragment's QR code image view.
 */
package app.ui.animation;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sellerex.id.R;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class QrCodeBitmapCallback extends Lambda<Unit> implements Function1<Bitmap, Unit> {
    /**
     * Held weakly so a pending bitmap delivery does not keep the fragment alive. If the fragment
     * has been collected or its image view is gone, the bitmap is dropped.
     */
    public final WeakReference fragmentRef;

    public QrCodeBitmapCallback(WeakReference fragmentRef) {
        super(1);
        this.fragmentRef = fragmentRef;
    }

    @Override
    public final Unit invoke(Bitmap bitmap) {
        HeadFragment headFragment = (HeadFragment) this.fragmentRef.get();
        if (headFragment != null) {
            ImageView imageView = (ImageView) headFragment.findCachedView(R.id.head_qr_code);
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
        return Unit.INSTANCE;
    }
}
