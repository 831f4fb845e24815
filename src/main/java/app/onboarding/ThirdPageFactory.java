/*
 * Supplies the third onboarding page: each call builds a new ProfilePage, and the shared INSTANCE
 * keeps no state.
 */
package app.onboarding;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ThirdPageFactory extends Lambda implements Function0 {
    public static final ThirdPageFactory INSTANCE = new ThirdPageFactory();

    public ThirdPageFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ProfilePage();
    }
}
