// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// A response whose body is one JSON object.
package com.kakao.network.response;

public class JSONObjectResponse {
    private final ResponseBody body;

    public JSONObjectResponse(String body) {
        this.body = new ResponseBody(body);
    }

    public JSONObjectResponse(ResponseData response) {
        this(response.getStringData());
    }

    public ResponseBody getBody() {
        return body;
    }
}
