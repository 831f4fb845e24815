/*
 * Passes focus loss to the login fragment, if any, filtering views with EditTextPredicate.
 */
package app.login.emailtab

class ScrollToFocusedRunnable(val outerListener: EmailFocusListener) : Runnable {
    override fun run() {
        outerListener.owner.getLoginFragment()?.handleFocusLoss(EditTextPredicate)
    }
}
