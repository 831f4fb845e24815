/*
 * Adapts a Kotlin no-argument function to Runnable, running it and requiring a non-null result,
 * which is then discarded.
 */
package app.async;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class InvokeRunnable implements Runnable {
    public final Function0 action;

    public InvokeRunnable(Function0 invoke) {
        this.action = invoke;
    }

    @Override
    public final void run() {
        Intrinsics.checkExpressionValueIsNotNull(this.action.invoke(), "invoke(...)");
    }
}
