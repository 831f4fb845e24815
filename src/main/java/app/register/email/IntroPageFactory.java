/*
 * Supplies the first registration page: each invoke creates a new RegisterIntroFragment, and
 * INSTANCE is index 0 of RegisterFlowFragment's pages.
 */
package app.register.email;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class IntroPageFactory extends Lambda implements Function0 {
    public static final IntroPageFactory INSTANCE = new IntroPageFactory();

    public IntroPageFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new RegisterIntroFragment();
    }
}
