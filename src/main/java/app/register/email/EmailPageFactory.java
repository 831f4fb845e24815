/*
 * Singleton factory that TabsPagerAdapter uses for the first tab; each call creates a new
 * EnterEmailTabFragment.
 */
package app.register.email;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmailPageFactory extends Lambda implements Function0 {
    public static final EmailPageFactory INSTANCE = new EmailPageFactory();

    @Override
    public final Object invoke() {
        return new EnterEmailTabFragment();
    }

    public EmailPageFactory() {
        super(0);
    }
}
