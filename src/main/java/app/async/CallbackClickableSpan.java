package app.async;

import android.text.style.ClickableSpan;
import android.view.View;

import kotlin.d.a.a_2;
import kotlin.d.b.j;
import kotlin.m;

/**
 * A text span that runs the given callback when tapped; the widget itself is not used.
 */
public final class CallbackClickableSpan extends ClickableSpan {
    public final a_2<m> callback;

    public CallbackClickableSpan(a_2<m> callback) {
        super();
        j.b(callback, "callback");
        this.callback = callback;
    }

    @Override
    public final void onClick(View widget) {
        j.b(widget, "widget");
        this.callback.invoke();
    }
}
