/*
 * Creates a new IntroFragment on each call. Its INSTANCE is position 0 of LoginFragment's pages,
 * the one shown on a plain start.
 */
package app.login.emailtab;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProgressStep1Factory extends Lambda implements Function0 {
    public static final ProgressStep1Factory INSTANCE = new ProgressStep1Factory();

    public ProgressStep1Factory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new IntroFragment();
    }
}
