/*
 * Creates a new GameConnectedFragment on each call. Its INSTANCE is position 4, the last of
 * LoginFragment's five pages.
 */
package app.login.emailtab;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProgressStep4Factory extends Lambda implements Function0 {
    public static final ProgressStep4Factory INSTANCE = new ProgressStep4Factory();

    public ProgressStep4Factory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new GameConnectedFragment();
    }
}
