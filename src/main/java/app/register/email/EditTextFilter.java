/*
 * Predicate that answers true only for views that are EditText instances. A single stateless
 * shared instance is passed to focus-loss handling, so only text fields are considered.
 */
package app.register.email;

import android.view.View;
import android.widget.EditText;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class EditTextFilter extends Lambda implements Function1 {
    public static final EditTextFilter EDIT_TEXT_FILTER = new EditTextFilter();

    public EditTextFilter() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        return Boolean.valueOf(((View) obj) instanceof EditText);
    }
}
