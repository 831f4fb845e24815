// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// A response whose status is an error.
package com.kakao.network.response;

public class ApiResponseStatusError extends RuntimeException {
    private final int errorCode;

    public ApiResponseStatusError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
