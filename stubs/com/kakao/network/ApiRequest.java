// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// One API request: method, URL, headers, form parameters and multipart parts.
package com.kakao.network;

import com.kakao.network.multipart.Part;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ApiRequest {
    public abstract String getMethod();

    public abstract String getUrl();

    public Map<String, String> getParams() {
        return new HashMap<>();
    }

    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    public List<Part> getMultiPartList() {
        return new ArrayList<>();
    }

    public static String createBaseURL(String authority, String path) {
        return "https://" + authority + "/" + path;
    }
}
