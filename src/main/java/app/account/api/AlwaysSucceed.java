/*
 * Mapper that ignores its input and always returns true; createAccount ends its chain with it, so
 * a successful creation resolves to true.
 */
package app.account.api;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AlwaysSucceed extends Lambda implements Function1 {
    public static final AlwaysSucceed INSTANCE = new AlwaysSucceed();

    @Override
    public final Object invoke(Object o) {
        return true;
    }

    public AlwaysSucceed() {
        super(1);
    }
}
