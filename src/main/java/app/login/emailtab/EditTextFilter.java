/*
 * Singleton one-argument predicate that returns true only for views that are EditText instances;
 * FocusScrollRunnable hands it to handleFocusLoss to pick out text fields.
 */
package app.login.emailtab;

import android.view.View;
import android.widget.EditText;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class EditTextFilter extends Lambda implements Function1 {
    public static final EditTextFilter INSTANCE = new EditTextFilter();

    public EditTextFilter() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        View view = (View) o;
        return view instanceof EditText;
    }
}
