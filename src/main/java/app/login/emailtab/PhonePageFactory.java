/*
 * Shared zero-argument factory that returns a new PhoneLoginFragment on each call; TabPagerAdapter
 * uses it for tab 1.
 */
package app.login.emailtab;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PhonePageFactory extends Lambda implements Function0 {
    public static final PhonePageFactory INSTANCE = new PhonePageFactory();

    public PhonePageFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new PhoneLoginFragment();
    }
}
