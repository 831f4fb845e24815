// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// Turns a response body into its model.
package com.kakao.network.response;

public abstract class ResponseStringConverter<T> {
    public abstract T convert(String body);
}
