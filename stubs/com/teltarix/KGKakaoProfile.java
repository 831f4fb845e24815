// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// A player's Kakao profile: the Kakao user, nickname and thumbnail.
package com.teltarix;

public class KGKakaoProfile extends KGIdpProfile {
    private final String playerId;
    private final String nickname;
    private final String thumbnailImageUrl;

    public KGKakaoProfile(String playerId, String kakaoUserId, String nickname, String thumbnailImageUrl) {
        super(KGIdpCode.Kakao, kakaoUserId);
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
