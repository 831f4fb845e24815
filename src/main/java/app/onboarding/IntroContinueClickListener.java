/*
 * Handles a tap on the intro continue button. It disables the button first so that further taps
 * are ignored, then asks the parent onboarding pager for the next step. If the page is no longer
 * inside an onboarding pager, the button stays disabled and the flow does not advance.
 */
package app.onboarding;

import android.view.View;

import com.sellerex.id.R;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

public final class IntroContinueClickListener implements View.OnClickListener {
    public final OnboardingIntroFragment fragment;

    public IntroContinueClickListener(OnboardingIntroFragment onboardingIntroFragment) {
        this.fragment = onboardingIntroFragment;
    }

    @Override
    public final void onClick(View view) {
        WidthAdjustingMultilineButton widthAdjustingMultilineButton = (WidthAdjustingMultilineButton) this.fragment.findCachedViewById(R.id.intro_continue_button);
        if (widthAdjustingMultilineButton != null) {
            widthAdjustingMultilineButton.setEnabled(false);
        }
        OnboardingPagerFragment onboardingPager = this.fragment.getOnboardingPager();
        if (onboardingPager != null) {
            onboardingPager.proceedToNextStep();
        }
    }
}
