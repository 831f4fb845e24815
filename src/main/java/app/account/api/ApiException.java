package app.account.api;

import kotlin.d.b.j;

public final class ApiException extends Exception {
    public final String error;

    /**
     * error also serves as the exception message; null is rejected.
     */
    public ApiException(String error) {
        super(error);
        j.b(error, "error");
        this.error = error;
    }
}
