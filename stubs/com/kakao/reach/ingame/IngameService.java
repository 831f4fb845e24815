// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// In-game reach: the status of the game's page, the plus friend page, the game's page in a web
// view (which clears its new badge), and whether the new badge is on. A call without a session
// hears that it closed.
package com.kakao.reach.ingame;

import android.app.Activity;
import android.content.Intent;

import com.kakao.auth.Session;
import com.kakao.auth.network.AuthorizedApiRequest;
import com.kakao.game.GameAPI;
import com.kakao.gameutil.helper.GameServerProtocol;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.network.response.ResponseStringConverter;
import com.kakao.network.tasks.KakaoResultTask;
import com.kakao.network.tasks.KakaoTaskQueue;
import com.kakao.reach.ingame.callback.IngameStatusResponseCallback;
import com.kakao.reach.ingame.response.IngameStatusResponse;
import com.kakao.reach.ingame.response.model.IngameStatus;
import com.kakao.reach.ingame.ui.PlusFriendActivity;

public class IngameService {
    static class IngameRequest extends AuthorizedApiRequest {
        private final String path;

        IngameRequest(String path) {
            this.path = path;
        }

        @Override
        public String getMethod() {
            return "GET";
        }

        @Override
        public String getUrl() {
            return createBaseURL(GameServerProtocol.REACH_AUTHORITY, path);
        }
    }

    private static IngameStatus status() {
        return GameAPI.getInstance().getNetworkService().request(new IngameRequest("v1/ingame/status"), IngameStatusResponse.CONVERTER);
    }

    public static void requestIngameStatus(final IngameStatusResponseCallback callback) {
        if (Session.getCurrentSession().getTokenInfo().getAccessToken() == null) {
            callback.onSessionClosed(new ErrorResult(-401, "session closed"));
            return;
        }
        KakaoTaskQueue.getInstance().addTask(new KakaoResultTask<IngameStatus>(callback) {
            @Override
            public IngameStatus call() {
                return status();
            }
        });
    }

    private static void show(final Activity activity, final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, PlusFriendActivity.class).putExtra("url", url));
            }
        });
    }

    /** Answers once the page is shown. */
    public static void showPlusFriendView(final Activity activity, ResponseCallback<Integer> callback) {
        KakaoTaskQueue.getInstance().addTask(new KakaoResultTask<Integer>(callback) {
            @Override
            public Integer call() {
                if (!status().isEnablePlusFriendPage()) {
                    throw new IllegalStateException("the plus friend page is off");
                }
                show(activity, "https://" + GameServerProtocol.REACH_AUTHORITY + "/ingame/plusfriend");
                return Activity.RESULT_OK;
            }
        });
    }

    /** Answers once the page is shown. */
    public static void showIngameWebView(final Activity activity, ResponseCallback<Integer> callback) {
        KakaoTaskQueue.getInstance().addTask(new KakaoResultTask<Integer>(callback) {
            @Override
            public Integer call() {
                show(activity, status().getWithGame().getHomeUrl());
                GameAPI.getInstance().getNetworkService().request(new IngameRequest("v1/ingame/seen"), new ResponseStringConverter<Void>() {
                    @Override
                    public Void convert(String body) {
                        return null;
                    }
                });
                return Activity.RESULT_OK;
            }
        });
    }

    public static void isEnableNewBadge(ResponseCallback<Boolean> callback) {
        KakaoTaskQueue.getInstance().addTask(new KakaoResultTask<Boolean>(callback) {
            @Override
            public Boolean call() {
                return status().getWithGame().isShowNewBadge();
            }
        });
    }
}
