/*
 * Creates a new LoginConfirmFragment on each call. Its INSTANCE is position 3 of LoginFragment's
 * pages, right after the PIN page.
 */
package app.login.emailtab;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProgressStep3Factory extends Lambda implements Function0 {
    public static final ProgressStep3Factory INSTANCE = new ProgressStep3Factory();

    public ProgressStep3Factory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new LoginConfirmFragment();
    }
}
