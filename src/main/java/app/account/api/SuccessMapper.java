/*
 * Mapper that ignores its input and always returns true; AccountApi.login uses it so that an
 * accepted login reply resolves to true.
 */
package app.account.api;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SuccessMapper extends Lambda implements Function1 {
    public static final SuccessMapper INSTANCE = new SuccessMapper();

    @Override
    public final Object invoke(Object o) {
        return true;
    }

    public SuccessMapper() {
        super(1);
    }
}
