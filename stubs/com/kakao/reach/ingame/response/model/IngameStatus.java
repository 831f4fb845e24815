// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// The in-game reach status: the game's page (new badge, last change, home URL), whether the plus
// friend page is on, and the Talk agreement version.
package com.kakao.reach.ingame.response.model;

import com.kakao.network.response.ResponseBody;

public class IngameStatus {
    public static class WithGame {
        private final boolean showNewBadge;
        private final long lastModifiedAt;
        private final String homeUrl;

        WithGame(ResponseBody body) {
            showNewBadge = body.optBoolean("show_new_badge", false);
            lastModifiedAt = body.optLong("last_modified_at", 0);
            homeUrl = body.optString("home_url", null);
        }

        public boolean isShowNewBadge() {
            return showNewBadge;
        }

        public long getLastModifiedAt() {
            return lastModifiedAt;
        }

        public String getHomeUrl() {
            return homeUrl;
        }
    }

    private final WithGame withGame;
    private final boolean enablePlusFriendPage;
    private final int newAgreementTalkVersion;

    public IngameStatus(ResponseBody body) {
        ResponseBody game = body.optBody("with_game");
        withGame = game == null ? null : new WithGame(game);
        enablePlusFriendPage = body.optBoolean("enable_plus_friend_page", false);
        newAgreementTalkVersion = body.optInt("new_agreement_talk_version", 0);
    }

    public WithGame getWithGame() {
        return withGame;
    }

    public boolean isEnablePlusFriendPage() {
        return enablePlusFriendPage;
    }

    public int getNewAgreementTalkVersion() {
        return newAgreementTalkVersion;
    }
}
