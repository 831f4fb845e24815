/*
 * Singleton factory at index 1 of TabsPagerAdapter's factories; each call returns a fresh
 * RegisterPhoneTabFragment.
 */
package app.register.email;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PhonePageFactory extends Lambda implements Function0 {
    public static final PhonePageFactory INSTANCE = new PhonePageFactory();

    @Override
    public final Object invoke() {
        return new RegisterPhoneTabFragment();
    }

    public PhonePageFactory() {
        super(0);
    }
}
