/*
 * Matches a view only when it is an EditText, for use as a view filter.
 */
package app.login.emailtab

import android.view.View
import android.widget.EditText

object EditTextPredicate : (View) -> Boolean {
    override fun invoke(v: View): Boolean {
        return v is EditText
    }
}
