package app.onboarding;

import android.support.v4.app.Fragment;
import android.view.View;

import app.ui.animation.KeyboardDismissFragment;

/**
 * Base for the pager's pages. Clears the view cache on onDestroyView so cached views do not
 * outlive their view.
 */
public abstract class OnboardingChildFragment extends KeyboardDismissFragment {
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Null when this page is not hosted directly by an OnboardingPagerFragment.
     */
    public OnboardingPagerFragment getOnboardingPager() {
        Fragment parentFragment = getParentFragment();
        if (!(parentFragment instanceof OnboardingPagerFragment)) {
            parentFragment = null;
        }
        return (OnboardingPagerFragment) parentFragment;
    }

    /**
     * A view of this page by id; null before the view is created or when it has none.
     */
    public View findCachedView(int id) {
        View view = getView();
        return view != null ? view.findViewById(id) : null;
    }
}
