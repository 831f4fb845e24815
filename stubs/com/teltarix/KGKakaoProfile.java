// Stand-in for the partner SDK's core, which no registry serves: its sign-in service is not rebuilt.
package com.teltarix;

public class KGKakaoProfile extends KGIdpProfile {
    private final String playerId;
    private final String nickname;
    private final String thumbnailImageUrl;

    public KGKakaoProfile(String playerId, String nickname, String thumbnailImageUrl) {
        super(KGIdpCode.Kakao);
        this.playerId = playerId;
        this.nickname = nickname;
        this.thumbnailImageUrl = thumbnailImageUrl;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }
}
