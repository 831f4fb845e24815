/*
 * Handles a successful profile update from the nickname page. It advances the onboarding pager to
 * the next step, then shows the first warning from the response, if there is one, on the main
 * activity. The page is reached through a weak reference, so a result that arrives after the page
 * is collected does nothing.
 */
package app.onboarding;

import app.core.UiHelpersKt;
import app.identity.model.IdSetProfileResponse;

import com.sellerex.id.ui.MainActivity;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SuccessMessageHandler extends Lambda implements Function1 {
    public final WeakReference fragmentRef;

    public SuccessMessageHandler(WeakReference weakReference) {
        super(1);
        this.fragmentRef = weakReference;
    }

    @Override
    public final Object invoke(Object obj) {
        onSuccess(obj);
        return Unit.INSTANCE;
    }

    public final void onSuccess(Object result) {
        Object fragment = this.fragmentRef.get();
        if (fragment != null) {
            IdSetProfileResponse idSetProfileResponse = (IdSetProfileResponse) result;
            OnboardingChildFragment nicknamePage = (NicknamePage) fragment;
            OnboardingPagerFragment onboardingPager = nicknamePage.getOnboardingPager();
            if (onboardingPager != null) {
                onboardingPager.proceedToNextStep();
            }
            // getOrNull returns null for an empty warnings list, so only the first of several
            // warnings is shown, and none when the list is empty.
            String warning = CollectionsKt.getOrNull(idSetProfileResponse.warnings, 0);
            if (warning != null) {
                MainActivity mainActivity = UiHelpersKt.getMainActivity(nicknamePage);
                if (mainActivity != null) {
                    MainActivity.showErrorMessage$default(mainActivity, warning, null, 2);
                }
            }
        }
    }
}
