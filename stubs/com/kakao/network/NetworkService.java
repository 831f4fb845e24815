// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// Sends a request and converts its body; a status other than 200 is thrown as ApiResponseStatusError.
package com.kakao.network;

import com.kakao.auth.SingleNetworkTask;
import com.kakao.network.response.ApiResponseStatusError;
import com.kakao.network.response.ResponseData;
import com.kakao.network.response.ResponseStringConverter;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkService {
    public <T> T request(ApiRequest request, ResponseStringConverter<T> converter) {
        ResponseData response = new SingleNetworkTask().requestApi(request);
        if (response.getHttpStatusCode() != 200) {
            // The error's own code where the body gives one, else the HTTP status.
            int code = response.getHttpStatusCode();
            try {
                code = new JSONObject(response.getStringData()).getInt("code");
            } catch (JSONException e) {
                // no code in the body
            }
            throw new ApiResponseStatusError(code, response.getStringData());
        }
        return converter.convert(response.getStringData());
    }
}
