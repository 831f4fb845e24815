/*
 * Puts a generated QR bitmap into the add friend screen's qr_code view. It holds the fragment only
 * weakly, so it does nothing if the fragment has been collected or its view is gone.
 */
package app.ingame.addfriend;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sellerex.id.R;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class QrCodeImageCallback extends Lambda<Unit> implements Function1<Bitmap, Unit> {
  public final WeakReference<InGameAddFriendFragment> fragmentRef;

  public QrCodeImageCallback(WeakReference<InGameAddFriendFragment> fragmentRef) {
    super(1);
    this.fragmentRef = fragmentRef;
  }

  @Override
  public final Unit invoke(Bitmap p1) {
    InGameAddFriendFragment fragment = fragmentRef.get();
    if (fragment != null) {
      // The view lookup returns null once the fragment's view is destroyed, so a late bitmap is
      // dropped.
      ImageView qrCode = (ImageView) fragment.findCachedView(R.id.qr_code);
      if (qrCode != null) {
        qrCode.setImageBitmap(p1);
      }
    }
    return Unit.INSTANCE;
  }
}
