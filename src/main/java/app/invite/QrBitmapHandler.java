/*
 * Receives the generated QR bitmap and shows it in the fragment's QR code image view.
 */
package app.invite;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class QrBitmapHandler extends Lambda implements Function1/*<? super Bitmap, Unit>*/ {
    public final WeakReference fragmentRef;

    public QrBitmapHandler(WeakReference fragmentRef) {
        super(1);
        this.fragmentRef = fragmentRef;
    }

    @Override
    public final Object invoke(Object obj) {
        // The fragment is held weakly because generation finishes asynchronously. If it has been
        // collected, or the QR view cannot be found, the bitmap is dropped.
        InviteFriendsFragment fragment = (InviteFriendsFragment)this.fragmentRef.get();
        if (fragment != null) {
            Bitmap bitmap = (Bitmap)obj;
            View qrView = fragment.findViewCached(com.sellerex.id.R.id.qr_code);
            ImageView qrImage = (ImageView)qrView;
            if (qrImage != null) {
                qrImage.setImageBitmap(bitmap);
            }
        }

        return Unit.INSTANCE;
    }
}
