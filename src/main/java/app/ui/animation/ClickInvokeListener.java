/*
 * Adapts a Kotlin one-argument function to a click listener, passing the clicked view to it on
 * every click.
 */
package app.ui.animation;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ClickInvokeListener implements View.OnClickListener {

    public final Function1 listener;

    @Override
    public final void onClick(View view) {
        this.listener.invoke(view);
    }

    public ClickInvokeListener(Function1 listener) {
        this.listener = listener;
    }
}
