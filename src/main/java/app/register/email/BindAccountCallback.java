/*
 * Handles the resolved bound link: if the PIN fragment is still alive, it asks the shared instance
 * to bind the account using the link's bind token and scid together with the fragment's email and
 * phone. The resulting promise's success and failure are routed on the UI thread to the completion
 * and failure callbacks. If the fragment was collected before the link arrived, nothing is bound.
 */
package app.register.email;

import app.identity.model.Link.BoundLink;

import com.sellerex.id.SupercellId;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import nl.komponents.kovenant.Promise;

public final class BindAccountCallback extends Lambda implements Function1 {
    public final WeakReference fragmentRef;

    public BindAccountCallback(WeakReference fragmentRef) {
        super(1);
        this.fragmentRef = fragmentRef;
    }

    @Override
    public final Object invoke(Object object) {
        RegisterPinFragment fragment = (RegisterPinFragment) this.fragmentRef.get();
        if (fragment != null) {
            BoundLink link = (BoundLink) object;
            Promise promise = SupercellId.INSTANCE.bindAccount$supercellId_release(link.bindToken, link.scid, fragment.getEmail(), fragment.getPhone(), true);
            // A fresh weak reference is handed to both handlers, so a pending bind never keeps the
            // fragment alive.
            WeakReference weakSelf = new WeakReference<>(fragment);
            nl.komponents.kovenant.ui.KovenantUiApi.successUi(promise, new RegistrationCompleteCallback(weakSelf));
            nl.komponents.kovenant.ui.KovenantUiApi.failUi(promise, new RegistrationFailedCallback(weakSelf));
        }
        return Unit.INSTANCE;
    }
}
