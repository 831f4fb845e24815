/*
 * Deferred focus-loss step that PhoneFocusChangeListener posts; when it runs, it reaches the
 * LoginFragment through the listener's fragment and asks it to handle focus loss among EditText
 * views.
 */
package app.login.emailtab;

import app.ui.animation.ViewFinder;

public final class FocusScrollRunnable implements Runnable {
    public final PhoneFocusChangeListener listener;

    public FocusScrollRunnable(PhoneFocusChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        ViewFinder viewFinder = listener.fragment.getLoginFragment();
        if (viewFinder != null) {
            viewFinder.handleFocusLoss(EditTextFilter.INSTANCE);
        }
    }
}
