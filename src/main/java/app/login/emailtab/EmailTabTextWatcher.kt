/*
 * Forwards each finished edit of the email field to the owner's updateEmailValidity; the other two
 * TextWatcher callbacks do nothing.
 */
package app.login.emailtab

import android.text.Editable
import android.text.TextWatcher

class EmailTabTextWatcher(val owner: EnterEmailTabFragment) : TextWatcher {
    /**
     * Revalidates once per edit, after the text has settled.
     */
    override fun afterTextChanged(s: Editable?) {
        owner.updateEmailValidity()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
