/*
 * Defers a call. It captures a callback and a string when constructed; when invoked with no
 * arguments, it passes that string to the callback and returns Unit.
 */
package app.jaldelor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StringCallbackCall extends Lambda<Unit> implements Function0<Unit> {

    @Override
    public final Unit invoke() {
        callback.invoke(text);
        return Unit.INSTANCE;
    }

    public StringCallbackCall(Function1 callback, String text) {
        super(0);
        this.callback = callback;
        this.text = text;
    }

    public final Function1 callback;
    public final String text;

}
