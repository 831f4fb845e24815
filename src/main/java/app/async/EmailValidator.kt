/*
 * An address is valid only if the whole string matches Android's built-in EMAIL_ADDRESS pattern; a
 * valid address inside longer text fails.
 */
package app.async

import android.util.Patterns

/**
 * Tells whether a text is an email address the account server takes.
 */
object EmailValidator {
    @JvmStatic
    fun isValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
