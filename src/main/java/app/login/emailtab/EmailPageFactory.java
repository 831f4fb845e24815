/*
 * Shared zero-argument factory that builds a new EnterEmailTabFragment on each call;
 * TabPagerAdapter uses it for tab 0.
 */
package app.login.emailtab;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmailPageFactory extends Lambda implements Function0 {
    public static final EmailPageFactory INSTANCE = new EmailPageFactory();

    public EmailPageFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new EnterEmailTabFragment();
    }
}
