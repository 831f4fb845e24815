/*
 * Checks text edits bound for an Android text field.
 */
package com.sellerex.titan;

import android.text.InputFilter;
import android.text.Spanned;

// Rejects any input that contains a non-ASCII character.
final class AsciiInputFilter
implements InputFilter {
    AsciiInputFilter() {
    }

    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int destStart, int destEnd) {
        int index = start;
        while (index < end) {
            // One char at 0x80 or higher rejects the whole insert; for "aé" the loop stops at
            // index 1 and nothing is added.
            if (source.charAt(index) >= '\u0080') {
                return "";
            }
            ++index;
        }
        // Returning null keeps the source as typed.
        return null;
    }
}
