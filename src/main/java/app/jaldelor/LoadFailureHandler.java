/*
 * Handles a failed load for a PageLoader. It checks that the exception is non-null, clears the
 * loader's lastUpdated date, and reports false to the callback, which receives nothing about the
 * exception.
 */
package app.jaldelor;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoadFailureHandler extends Lambda<Unit> implements Function1<Exception, Unit> {

    @Override
    public final Unit invoke(Exception it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        this.owner.getClass().getSimpleName();
        Log.getStackTraceString(it);
        this.owner.lastUpdated = null;
        this.callback.invoke(false);
        return Unit.INSTANCE;
    }

    public LoadFailureHandler(final PageLoader owner, final Function1 callback) {
        super(1);
        this.owner = owner;
        this.callback = callback;
    }

    public final PageLoader owner;

    public final Function1 callback;

}
