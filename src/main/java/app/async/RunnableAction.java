/*
 * Adapts a Kotlin Function0 to Runnable; run invokes it and discards its result.
 */
package app.async;

import kotlin.jvm.functions.Function0;

public final class RunnableAction implements Runnable {
    public final Function0 action;

    public RunnableAction(Function0 action) {
        this.action = action;
    }

    public final void run() {
        this.action.invoke();
    }
}
