/*
 * Turns a failure into a null result. It checks that the exception is non-null, then calls the
 * wrapped callback with null. PageDownloadCallback treats that null as a download that brought no
 * bytes.
 */
package app.jaldelor;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ErrorLogger extends Lambda<Unit> implements Function1<Exception, Unit> {

    @Override
    public final Unit invoke(Exception it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        PageLoader.Companion.class.getSimpleName();
        Log.getStackTraceString(it);
        this.callback.invoke(null);
        return Unit.INSTANCE;
    }

    public ErrorLogger(final Function1 callback) {
        super(1);
        this.callback = callback;
    }

    public final Function1 callback;

}
