/*
 * Checked exception pairing a non-null message with a numeric error code kept in errorCode.
 */
package app.account.api;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorCodeException extends Exception {
    public final int errorCode;

    public ErrorCodeException(String message, int code) {
        super(message);
        Intrinsics.checkParameterIsNotNull(message, "message");
        this.errorCode = code;
    }
}
