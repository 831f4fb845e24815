/*
 * Account listener held by the fragment. Each update, which may be null, is handed to the main
 * thread as a BuildRowsTask, so the fragment's rows are read and the diff is queued there.
 */
package app.valvolor;

import app.async.AccountHolder;
import app.core.UiHelpersKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class GamesUpdateHandler extends Lambda<Unit> implements Function1<AccountHolder, Unit> {
    public final ValvoLorFragment fragment;

    @Override
    public final Unit invoke(AccountHolder p1) {
        UiHelpersKt.runOnMainThread(new BuildRowsTask(this, p1));
        return Unit.INSTANCE;
    }

    public GamesUpdateHandler(ValvoLorFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
