/*
 * Receives loaded account info, which may be null, and moves the visibility and row update to the
 * main thread, where view changes must happen.
 */
package app.profile.valvolor;

import app.core.UiHelpersKt;
import app.identity.model.IdInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ValvoLorRefresher extends Lambda<Unit> implements Function1<IdInfo, Unit> {
    public final ValvoLorFragment fragment;

    @Override
    public final Unit invoke(IdInfo idInfo) {
        UiHelpersKt.runOnMainThread(new ValvoLorVisibilityUpdater(this, idInfo));
        return Unit.INSTANCE;
    }

    public ValvoLorRefresher(ValvoLorFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
