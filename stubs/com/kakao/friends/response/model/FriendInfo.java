// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// A Kakao friend: user id, nickname and profile thumbnail.
package com.kakao.friends.response.model;

import com.kakao.network.response.ResponseBody;

import org.json.JSONObject;

public class FriendInfo {
    private final String id;
    private final String profileNickname;
    private final String profileThumbnailImage;

    public FriendInfo(JSONObject json) {
        ResponseBody body = new ResponseBody(json);
        id = body.getString("id");
        profileNickname = body.optString("profile_nickname", "");
        profileThumbnailImage = body.optString("profile_thumbnail_image", "");
    }

    public String getId() {
        return id;
    }

    public String getProfileNickname() {
        return profileNickname;
    }

    public String getProfileThumbnailImage() {
        return profileThumbnailImage;
    }
}
