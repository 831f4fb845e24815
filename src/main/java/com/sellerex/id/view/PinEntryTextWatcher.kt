/*
 * Reacts after each edit of the hidden EditText by refreshing the digit boxes. Once the text
 * reaches the view's digit count while focused, it hides the keyboard and drops focus. It then
 * notifies the PIN-changed callback.
 */
package com.sellerex.id.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager

class PinEntryTextWatcher(@JvmField val view: PinEntryView, private val context: Context) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {

        view.updateDigits(s, view.editText.hasFocus())

        if ((s?.length ?: 0) == view.digits && view.editText.hasFocus()) {
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.editText.windowToken, 0)

            view.editText.clearFocus()
            view.editText.isFocusable = false
            // The runnable, holding this watcher, is posted to the EditText's message queue and
            // runs after the current edit finishes.
            view.editText.post(PinEntryFocusRunnable(this))
        }

        // Runs on every edit, whether complete or not, so partial PINs reach the callback too.
        view.onPinChangedListener?.invoke(view, view.text)

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
