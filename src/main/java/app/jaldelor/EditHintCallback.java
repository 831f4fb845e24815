/*
 * Receives a string and sets it as the hint of an EditText that is held only through a weak
 * reference. The view is updated only while it still exists and while this instance is the one
 * that LocalizedViews.setHintKey stored for it in hintCallbacks. Later results for the same view
 * therefore replace earlier ones, and earlier ones that arrive late are dropped.
 */
package app.jaldelor;

import android.widget.EditText;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class EditHintCallback implements Function1 {

    @Override
    public final Object invoke(Object value) {
        // The cast throws ClassCastException if the value is not a String, and a null value fails
        // the check.
        Intrinsics.checkParameterIsNotNull((String)value, "value");
        EditText editText = (EditText)this.weakView.get();
        if (editText != null) {
            Intrinsics.checkExpressionValueIsNotNull(editText, "weakView.get() ?: return");
            // Only the callback most recently registered for this view may update it.
            if (Intrinsics.areEqual(this, LocalizedViews.hintCallbacks.get(editText))) {
                editText.setHint((CharSequence)value);
            }
        }
        return Unit.INSTANCE;
    }

    public EditHintCallback(WeakReference weakView) {
        this.weakView = weakView;
    }

    public final WeakReference weakView;
}
