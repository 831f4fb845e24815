/*
 * Turns an account update into a QR code image on the add friend screen. It reads the effective
 * profile's QR code URL and asks the generator for a bitmap promise. When that promise succeeds on
 * the UI thread, QrCodeImageCallback draws the bitmap into the qr_code view. Nothing happens if
 * the fragment isn't added or any link from account to URL is null.
 */
package app.ingame.addfriend;

import app.async.AccountHolder;
import app.identity.model.IdProfile;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Promise;

public final class QrCodeLoader extends Lambda<Unit> implements Function1<AccountHolder, Unit> {
  public final InGameAddFriendFragment fragment;

  public QrCodeLoader(InGameAddFriendFragment fragment) {
    super(1);
    this.fragment = fragment;
  }

  @Override
  public final Unit invoke(AccountHolder p1) {
    // The observer stays registered from onAttach to onDetach, so it also checks that the fragment
    // is still added before starting any work.
    if (fragment.isAdded() && p1 != null) {
      IdProfile profile = p1.getEffectiveProfile();
      if (profile != null) {
        String qrCodeUrl = profile.qrCodeUrl;
        if (qrCodeUrl != null) {
          Promise qrPromise = app.async.QrCodeGenerator.INSTANCE.generate(qrCodeUrl);
          // The generator may return no promise, and then no image is set.
          if (qrPromise != null) {
            // The callback only holds the fragment weakly
            WeakReference<InGameAddFriendFragment> fragmentRef = new WeakReference<>(fragment);
            nl.komponents.kovenant.ui.KovenantUiApi.successUi(qrPromise, new QrCodeImageCallback(fragmentRef));
          }
        }
      }
    }
    return Unit.INSTANCE;
  }
}
