/*
 * Click listener that starts the QR code dialog's animated dismissal when its root view is tapped.
 */
package app.ui.animation;

import android.view.View;

public final class QrCodeClickListener implements View.OnClickListener {
    public final QrCodeDialog dialog;

    @Override
    public final void onClick(View view) {
        this.dialog.dismissWithAnimation();
    }

    public QrCodeClickListener(QrCodeDialog dialog) {
        this.dialog = dialog;
    }
}
