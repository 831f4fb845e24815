/*
 * Predicate that matches EditText views, used in focus-loss handling.
 */
package app.login.emailtab

import android.view.View
import android.widget.EditText

object IsEditTextPredicate : (View) -> Boolean {
    override fun invoke(view: View): Boolean = view is EditText
}
