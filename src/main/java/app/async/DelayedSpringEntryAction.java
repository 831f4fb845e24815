/*
 * Posts a new ScaleAnimationRunner built from this action to the view after the stored delay in
 * milliseconds.
 */
package app.async;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DelayedSpringEntryAction implements Function0<Unit> {
    public final View view;
    public final long delay;

    public DelayedSpringEntryAction(View view, long delay) {
        this.view = view;
        this.delay = delay;
    }

    @Override
    public Unit invoke() {
        view.postDelayed(new ScaleAnimationRunner(this), delay);
        // Returns Unit because this action is passed to afterLaidOut as a Kotlin Function0.
        return Unit.INSTANCE;
    }
}
