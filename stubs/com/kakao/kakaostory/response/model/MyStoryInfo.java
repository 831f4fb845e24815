// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// A story the player posted.
package com.kakao.kakaostory.response.model;

import com.kakao.network.response.ResponseBody;

public class MyStoryInfo {
    private final String id;

    public MyStoryInfo(ResponseBody body) {
        id = body.getString("id");
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "MyStoryInfo{" + id + "}";
    }
}
