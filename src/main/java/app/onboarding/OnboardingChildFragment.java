package app.onboarding;

import android.support.v4.app.Fragment;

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
}
