/*
 * Supplies the second onboarding page: each call builds a new NicknamePage, and the shared
 * INSTANCE keeps no state.
 */
package app.onboarding;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SecondPageFactory extends Lambda implements Function0 {
    public static final SecondPageFactory INSTANCE = new SecondPageFactory();

    public SecondPageFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new NicknamePage();
    }
}
