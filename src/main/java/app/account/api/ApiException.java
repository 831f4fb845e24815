/*
 * Checked exception whose message and public error field are the same non-null API error string.
 */
package app.account.api;

import kotlin.jvm.internal.Intrinsics;

public final class ApiException extends Exception {
    public final String error;

    public ApiException(String error) {
        super(error);
        Intrinsics.checkParameterIsNotNull(error, "error");
        this.error = error;
    }
}
