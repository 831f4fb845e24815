/*
 * Receives freshly fetched account info on the UI thread, refreshes the fragment's rows with it
 * and then saves it in a background task.
 */
package app.profile.valvolor;

import java.lang.ref.WeakReference;

import app.identity.model.IdInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Kovenant;
import nl.komponents.kovenant.KovenantApi;

public final class SuccessHandler extends Lambda<Unit> implements Function1<IdInfo, Unit> {
    public final WeakReference fragmentRef;

    @Override
    public final Unit invoke(IdInfo idInfo) {
        ValvoLorFragment valvoLorFragment = (ValvoLorFragment) this.fragmentRef.get();
        // Skipped when the fragment has been collected; in that case there is neither a refresh
        // nor a save.
        if (valvoLorFragment != null) {
            valvoLorFragment.onInfoLoaded.invoke(idInfo);
            // Store the fetched info so the next view creation can show it right away
            KovenantApi.task(new ValvoLorSaver(valvoLorFragment, idInfo));
        }
        return Unit.INSTANCE;
    }

    public SuccessHandler(WeakReference weakReference) {
        super(1);
        this.fragmentRef = weakReference;
    }
}
