/*
 * Reacts to account updates for the invite screen. When the fragment is added and the account has
 * an effective profile, it starts generating a QR code from the profile's QR URL. The resulting
 * bitmap is delivered on the UI thread to a weakly held QrBitmapHandler. It then subscribes the
 * in-game friends badge for that account.
 */
package app.invite;

import app.async.AccountHolder;
import app.async.QrCodeGenerator;
import app.identity.model.IdProfile;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Promise;

public final class AccountHandler extends Lambda implements Function1/*<? super AccountHolder, Unit>*/ {
    public final InviteFriendsFragment fragment;

    @Override
    public final Object invoke(Object obj) {
        AccountHolder account = (AccountHolder)obj;
        // A deferred listener can fire while the fragment is detached or before any account is
        // loaded, and either case skips all work.
        if (this.fragment.isAdded() && account != null) {
            IdProfile profile = account.getEffectiveProfile();
            if (profile != null) {
                String qrCodeUrl = profile.qrCodeUrl;
                if (qrCodeUrl != null) {
                    Promise qrCodePromise = QrCodeGenerator.INSTANCE.generate(qrCodeUrl);
                    if (qrCodePromise != null) {
                        InviteFriendsFragment self = this.fragment;
                        // If the bitmap arrives after the fragment is gone, the weak reference is
                        // cleared and QrBitmapHandler does nothing.
                        WeakReference weakSelf = new WeakReference<>(self);
                        nl.komponents.kovenant.ui.KovenantUiApi.successUi(qrCodePromise, new QrBitmapHandler(weakSelf));
                    }
                }
                // This sits outside the QR URL check, so the badge still updates when the profile
                // has no QR URL.
                InviteFriendsFragment.subscribeIngameFriends(this.fragment, account);
            }
        }

        return Unit.INSTANCE;
    }

    public AccountHandler(InviteFriendsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
