/*
 * Supplies the first onboarding page: each call builds a new OnboardingIntroFragment, and the
 * shared INSTANCE keeps no state.
 */
package app.onboarding;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class IntroPageFactory extends Lambda implements Function0 {
    public static final IntroPageFactory INSTANCE = new IntroPageFactory();

    public IntroPageFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new OnboardingIntroFragment();
    }
}
