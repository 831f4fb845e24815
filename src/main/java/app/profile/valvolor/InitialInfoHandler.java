/*
 * Passes the info read from saved preferences to the fragment's refresh callback on the UI thread,
 * ahead of the network fetch that is chained after it.
 */
package app.profile.valvolor;

import java.lang.ref.WeakReference;

import app.identity.model.IdInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class InitialInfoHandler extends Lambda<Unit> implements Function1<IdInfo, Unit> {
    public final WeakReference fragmentRef;

    @Override
    public final Unit invoke(IdInfo idInfo) {
        ValvoLorFragment valvoLorFragment = (ValvoLorFragment) this.fragmentRef.get();
        if (valvoLorFragment != null) {
            // idInfo is null when nothing was saved or reading failed. The refresher then keeps
            // the spinner showing instead of building rows.
            valvoLorFragment.onInfoLoaded.invoke(idInfo);
        }
        return Unit.INSTANCE;
    }

    public InitialInfoHandler(WeakReference weakReference) {
        super(1);
        this.fragmentRef = weakReference;
    }
}
