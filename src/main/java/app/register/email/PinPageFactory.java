/*
 * Supplies the third registration page: each invoke creates a new RegisterPinFragment, and
 * INSTANCE is index 2 of RegisterFlowFragment's pages.
 */
package app.register.email;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PinPageFactory extends Lambda implements Function0 {
    public static final PinPageFactory INSTANCE = new PinPageFactory();

    public PinPageFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new RegisterPinFragment();
    }
}
