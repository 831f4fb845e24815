/*
 * Callback run with the result of a QR bitmap job. It holds the dialog only weakly, so a pending
 * job does not keep a closed dialog alive. On each call it casts the result to Bitmap and sets it
 * on the dialog's qr_code_view.
 */
package app.ui.animation;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sellerex.id.R;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Puts the generated QR bitmap into the dialog if it still exists and still has a view.
 */
public final class QrCodeDialogBitmapCallback extends Lambda implements Function1 {
    public final WeakReference dialogRef;

    @Override
    public final Object invoke(Object result) {
        Object dialog = this.dialogRef.get();
        if (dialog != null) {
            // The promise result is assumed to be a Bitmap; anything else throws
            // ClassCastException.
            Bitmap bitmap = (Bitmap)result;
            ImageView qrCodeView = (ImageView)((QrCodeDialog)dialog).findCachedViewById(R.id.qr_code_view);
            if (qrCodeView != null) {
                qrCodeView.setImageBitmap(bitmap);
            }
        }

        return Unit.INSTANCE;
    }

    public QrCodeDialogBitmapCallback(WeakReference dialogRef) {
        // Arity 1, matching Function1 for the Kotlin Lambda base.
        super(1);
        this.dialogRef = dialogRef;
    }
}
