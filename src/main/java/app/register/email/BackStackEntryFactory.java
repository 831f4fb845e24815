/*
 * Supplies the fourth and last page of the registration flow: each invoke builds a new
 * RegisterDoneFragment, and INSTANCE sits at index 3 of RegisterFlowFragment's pages.
 */
package app.register.email;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BackStackEntryFactory extends Lambda implements Function0 {
    public static final BackStackEntryFactory INSTANCE = new BackStackEntryFactory();

    public BackStackEntryFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new RegisterDoneFragment();
    }
}
