/*
 * Runs a block once, on the first layout change of a view, posted so that it runs after the
 * current layout pass ends.
 */
package app.async;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AfterLaidOutListener implements View.OnLayoutChangeListener {
    private final View view;
    private final Function0<Unit> block;

    public AfterLaidOutListener(View view, Function0<Unit> block) {
        this.view = view;
        this.block = block;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Unregistering before posting keeps later layouts from running the block again.
        view.removeOnLayoutChangeListener(this);
        view.post(() -> block.invoke());
    }
}
