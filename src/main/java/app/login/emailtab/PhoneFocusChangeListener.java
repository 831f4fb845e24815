/*
 * Focus listener for the phone number field. When the field gains focus, it smoothly scrolls the
 * parent tab's scroll view to keep the field in view. When the field loses focus, it queues a
 * FocusScrollRunnable on the field's message queue instead of acting at once.
 */
package app.login.emailtab;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

import app.async.ViewExtensions;

import com.sellerex.id.R;

public final class PhoneFocusChangeListener implements View.OnFocusChangeListener {
    public final PhoneLoginFragment fragment;

    public PhoneFocusChangeListener(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // keep the focused text field visible inside the scroll view
            LoginTabFragment parentLoginFragment = fragment.getParentLoginFragment();
            if (parentLoginFragment != null) {
                // If the parent tab or the scroll view lookup yields null, no scrolling happens
                // and the focus gain is otherwise ignored.
                NestedScrollView scrollView = (NestedScrollView) parentLoginFragment.findView(R.id.loginEnterContactDetailsScrollView);
                if (scrollView != null) {
                    ViewExtensions.smoothScrollToKeepVisible(scrollView, v);
                }
            }
        } else {
            // handle the focus loss once the focus change has completed
            v.post(new FocusScrollRunnable(this));
        }
    }
}
