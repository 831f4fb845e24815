/*
 * Handles the value of a successful confirmLogin promise, which is a Link. It reads the fragment
 * through a weak reference, so if the page is gone when the result arrives nothing happens. An
 * unbound link loads the account at once and calls dismiss on the shared singleton. A bound link
 * starts a bind request with its bind token, and the outcome goes to OnSuccessRefresh or
 * GameClientErrorHandler on the UI thread.
 */
package app.login.emailtab;

import app.identity.model.Link;

import com.sellerex.id.SupercellId;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import nl.komponents.kovenant.Promise;

public final class BindAccountAction extends Lambda implements Function1 {
    public final WeakReference pageRef;

    @Override
    public final Object invoke(Object obj) {
        Object fragment = this.pageRef.get();
        if (fragment != null) {
            Link link = (Link) obj;
            LoginConfirmFragment loginConfirmFragment = (LoginConfirmFragment) fragment;
            if (link instanceof Link.UnboundLink) {
                String scid = link.scid;
                // Email, phone and the remember flag are read from the fragment when the result
                // arrives, not when confirm was tapped.
                SupercellId.INSTANCE.loadAccount$supercellId_release(loginConfirmFragment.getEmail(), loginConfirmFragment.getPhone(), scid, loginConfirmFragment.isRemember());
                SupercellId.INSTANCE.dismiss();
            } else if (link instanceof Link.BoundLink) {
                String bindToken = ((Link.BoundLink) link).bindToken;
                String scid = link.scid;
                Promise promise = SupercellId.INSTANCE.bindAccount$supercellId_release(bindToken, scid, loginConfirmFragment.getEmail(), loginConfirmFragment.getPhone(), loginConfirmFragment.isRemember());
                // A new weak reference is shared by both callbacks, so neither keeps the page
                // alive while the bind request runs.
                WeakReference weakReference = new WeakReference<>(loginConfirmFragment);
                nl.komponents.kovenant.ui.KovenantUiApi.successUi(promise, new OnSuccessRefresh(weakReference));
                nl.komponents.kovenant.ui.KovenantUiApi.failUi(promise, new GameClientErrorHandler(weakReference));
            }
        }
        // Unit is returned on every path, including a collected page or a link that is neither
        // subtype.
        return Unit.INSTANCE;
    }

    public BindAccountAction(WeakReference weakReference) {
        super(1);
        this.pageRef = weakReference;
    }
}
