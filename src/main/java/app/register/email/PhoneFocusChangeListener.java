/*
 * Reacts to focus changes on the phone field. On gaining focus, it scrolls the parent tab's
 * contact-details scroll view to keep the field visible. On losing focus, it posts a runnable that
 * lets the flow fragment handle the loss.
 */
package app.register.email;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

import app.async.ViewExtensions;

public final class PhoneFocusChangeListener implements View.OnFocusChangeListener {
    public final RegisterPhoneTabFragment fragment;

    public PhoneFocusChangeListener(RegisterPhoneTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        TabsFragment tabsFragment;
        NestedScrollView scrollView;
        if (hasFocus) {
            tabsFragment = this.fragment.getParentRegisterTab();
            if (tabsFragment != null) {
                scrollView = tabsFragment.getContactDetailsScrollView();
                if (scrollView != null) {
                    ViewExtensions.smoothScrollToKeepVisible(scrollView, v);
                    return;
                }
                return;
            }
            return;
        }
        // Posting queues the work on the view, so it runs after this callback returns rather than
        // inside the focus change.
        v.post(new ScrollToEditTextRunnable(this));
    }
}
