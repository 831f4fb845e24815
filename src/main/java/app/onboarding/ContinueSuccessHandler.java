/*
 * Success callback for the avatar update: if the page is still alive and has an onboarding pager,
 * it advances the pager to the next step. The response value is ignored.
 */
package app.onboarding;

import app.ui.animation.ViewFinder;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ContinueSuccessHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    public final WeakReference pageRef;

    public ContinueSuccessHandler(WeakReference $outer) {
        super(1);
        pageRef = $outer;
    }

    @Override
    public Unit invoke(Object it) {
        // This is null once the fragment has been collected, and then nothing happens.
        Object page = pageRef.get();

        if (page != null) {
            ProfilePage profilePage = (ProfilePage) page;
            ViewFinder v = profilePage.getOnboardingPager();
            if (v != null) {
                v.proceedToNextStep();
            }
        }

        return Unit.INSTANCE;
    }
}
