// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// An API request that carries the session's access token.
package com.kakao.auth.network;

import com.kakao.auth.Session;
import com.kakao.network.ApiRequest;

import java.util.Map;

public abstract class AuthorizedApiRequest extends ApiRequest {
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("Authorization", "Bearer " + Session.getCurrentSession().getTokenInfo().getAccessToken());
        return headers;
    }
}
