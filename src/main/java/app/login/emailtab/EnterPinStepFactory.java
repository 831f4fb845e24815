/*
 * Builds a new EnterPinFragment on each call. Its shared INSTANCE is position 2 in LoginFragment's
 * page factories.
 */
package app.login.emailtab;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EnterPinStepFactory extends Lambda implements Function0 {
    public static final EnterPinStepFactory INSTANCE = new EnterPinStepFactory();

    public EnterPinStepFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new EnterPinFragment();
    }
}
