/*
 * Re-runs validation after every edit, refreshing the fragment's stored email, its valid flag, its
 * check icon and its OK button.
 */
package app.login.emailtab

import android.text.Editable
import android.text.TextWatcher

class EmailTextWatcher(private val fragment: EnterEmailFragment) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        fragment.validateEmail()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
