/*
 * Posted after the email field loses focus, it forwards focus-loss handling with
 * IsEditTextPredicate.
 */
package app.login.emailtab

class ScrollToFocusedViewRunnable(private val focusListener: EmailFocusChangeListener) : Runnable {
    override fun run() {
        focusListener.fragment.getLoginFragment()?.handleFocusLoss(IsEditTextPredicate)
    }
}
