/*
 * Keeps the PIN view in step with focus changes of its hidden EditText: it shows or hides the soft
 * keyboard, redraws the digit boxes, moves the caret to the end, then informs the outer listener.
 */
package com.sellerex.id.view

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class PinEntryFocusListener(private val view: PinEntryView, private val context: Context) : View.OnFocusChangeListener {

    override fun onFocusChange(targetView: View?, hasFocus: Boolean) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        if (hasFocus) {
            inputMethodManager.showSoftInput(view.editText, 0)
        } else {
            inputMethodManager.hideSoftInputFromWindow(view.editText.windowToken, 0)
        }

        view.updateDigits(view.editText.text, hasFocus)

        view.editText.setSelection(view.editText.text.length)

        // Reports the PinEntryView, not the EditText, as the view whose focus changed, so
        // listeners set through setOnFocusChangeListener see the whole widget.
        view.focusChangeListener?.onFocusChange(view, hasFocus)
    }
}
