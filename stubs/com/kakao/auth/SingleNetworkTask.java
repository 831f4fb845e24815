// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// Sends one API request and answers its raw response.
package com.kakao.auth;

import com.kakao.network.ApiRequest;
import com.kakao.network.KakaoServer;
import com.kakao.network.response.ResponseData;

public class SingleNetworkTask {
    public ResponseData requestApi(ApiRequest request) {
        return KakaoServer.answer(request);
    }
}
