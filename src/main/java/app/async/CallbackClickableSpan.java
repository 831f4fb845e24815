/*
 * Span that runs a no-argument callback when its range of text is tapped.
 */
package app.async;

import android.text.style.ClickableSpan;
import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class CallbackClickableSpan extends ClickableSpan {
    public final Function0<kotlin.Unit> callback;

    public CallbackClickableSpan(Function0<kotlin.Unit> callback) {
        super();
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.callback = callback;
    }

    @Override
    public final void onClick(View widget) {
        Intrinsics.checkParameterIsNotNull(widget, "widget");
        // The widget is only null-checked; the callback learns nothing about which view or span
        // was tapped.
        this.callback.invoke();
    }
}
