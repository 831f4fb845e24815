// Stand-in for the support SDK's core (the exception its calls fail with), which no registry
// serves: the error code (read as errorCode and as exceptionType) and the server's status code.
package com.helpshift.common.exception;

public class RootAPIException extends RuntimeException {
    public final ErrorCode errorCode;
    public final ErrorCode exceptionType;
    public final int statusCode;

    RootAPIException(Exception cause, ErrorCode errorCode, String message, int statusCode) {
        super(message, cause);
        this.errorCode = errorCode;
        this.exceptionType = errorCode;
        this.statusCode = statusCode;
    }

    public static RootAPIException wrap(Exception cause, ErrorCode errorCode, String message) {
        return wrap(cause, errorCode, message, 0);
    }

    public static RootAPIException wrap(Exception cause, ErrorCode errorCode, String message, int statusCode) {
        return new RootAPIException(cause, errorCode, message, statusCode);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getServerStatusCode() {
        return statusCode;
    }
}
