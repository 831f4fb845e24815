// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// A raw response: HTTP status and body.
package com.kakao.network.response;

public class ResponseData {
    private final int httpStatusCode;
    private final String stringData;

    public ResponseData(int httpStatusCode, String stringData) {
        this.httpStatusCode = httpStatusCode;
        this.stringData = stringData;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getStringData() {
        return stringData;
    }
}
