/*
 * Turns a Unit-valued signal into a boolean one. After checking that its argument is non-null,
 * each call ignores that argument, calls the wrapped callback with true and returns Unit.
 */
package app.jaldelor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CompletionSignal extends Lambda<Unit> implements Function1<Unit, Unit> {

    @Override
    public final Unit invoke(Unit it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        this.callback.invoke(true);
        return Unit.INSTANCE;
    }

    public CompletionSignal(final Function1 callback) {
        super(1);
        this.callback = callback;
    }

    public final Function1 callback;

}
