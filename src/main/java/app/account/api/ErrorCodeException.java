package app.account.api;

import kotlin.d.b.j;

public final class ErrorCodeException extends Exception {
    public final int errorCode;

    /**
     * message must not be null; code is kept as a separate field.
     */
    public ErrorCodeException(String message, int code) {
        super(message);
        j.b(message, "message");
        this.errorCode = code;
    }
}
