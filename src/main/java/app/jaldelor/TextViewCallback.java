/*
 * Sets a loaded string, optionally formatted, as the text of a TextView held through a weak
 * reference. It acts only if the view still exists and this instance is still the entry in
 * LocalizedViews.textCallbacks for that view. A later setTextKey or clearTextBinding for the same
 * view therefore discards this result.
 */
package app.jaldelor;

import android.widget.TextView;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TextViewCallback implements Function1 {

    @Override
    public final Object invoke(Object value) {
        CharSequence finalValue;
        // The cast throws ClassCastException if the value is not a String, and a null value fails
        // the check.
        Intrinsics.checkParameterIsNotNull((String)value, "value");
        TextView view = (TextView)this.weakView.get();
        if (view != null) {
            Intrinsics.checkExpressionValueIsNotNull(view, "weakView.get() ?: return");
            // Only the callback most recently registered for this view may update it.
            if (Intrinsics.areEqual(this, LocalizedViews.textCallbacks.get(view))) {
                final CharSequence charSequence = (CharSequence)value;
                if (this.formatter != null) {
                    // A formatter may return a SpannableStringBuilder from appendTagged, and
                    // setText keeps its spans. A null result falls back to the unformatted string.
                    CharSequence resultCharSequence = (CharSequence)this.formatter.invoke(value);
                    finalValue =  resultCharSequence == null ? charSequence : resultCharSequence;
                } else {
                    finalValue = charSequence;
                }
                view.setText(finalValue);
            }
        }
        return Unit.INSTANCE;
    }

    public TextViewCallback(WeakReference weakView, Function1 formatter) {
        this.weakView = weakView;
        this.formatter = formatter;
    }

    public final WeakReference weakView;
    public final Function1 formatter;
}
