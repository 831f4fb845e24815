/*
 * Runs after the phone field loses focus. It reaches the fragment through its parent listener and
 * asks the flow fragment, if one exists, to handle focus loss limited to EditText views.
 */
package app.register.email;

import app.ui.animation.ViewFinder;

public final class ScrollToEditTextRunnable implements Runnable {
    public final PhoneFocusChangeListener parentListener;

    public ScrollToEditTextRunnable(PhoneFocusChangeListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public final void run() {
        ViewFinder flowFragment = this.parentListener.fragment.getFlowFragment();
        if (flowFragment != null) {
            flowFragment.handleFocusLoss(EditTextFilter.EDIT_TEXT_FILTER);
        }
    }
}
