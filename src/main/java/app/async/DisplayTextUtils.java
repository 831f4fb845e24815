/*
 * Holds one static helper, nested as EmailValidator, built on the platform's default
 * BidiFormatter.
 */
package app.async;

import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;

/**
 * Text forms the login and register screens show.
 */
public final class DisplayTextUtils {

    public static final class EmailValidator {
        /**
         * The email address as it stands inside a sentence: kept left-to-right also in a
         * right-to-left text.
         */
        public static String formatForDisplay(String email) {
            // The LTR heuristic makes the formatter treat the address as left-to-right whatever
            // its first strong character is.
            return BidiFormatter.getInstance().unicodeWrap(email, TextDirectionHeuristics.LTR);
        }
    }
}
