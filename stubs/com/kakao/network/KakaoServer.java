// Stand-in for the Kakao servers (Talk profile API, image upload, game shop, in-game reach, story),
// which can't be had: the requests of the Kakao SDK stand-in are answered here, in memory, for the
// account of the session's token (com.kakao.auth.KakaoTalkApp), by the path of their URL; no
// request goes over the network. The shop keeps no money: the balance is nothing, and an order
// exists only when a test places one (placeOrder), as a payment made elsewhere would.
package com.kakao.network;

import android.net.Uri;

import com.kakao.auth.KakaoTalkApp;
import com.kakao.network.multipart.FilePart;
import com.kakao.network.multipart.Part;
import com.kakao.network.response.ResponseData;
import com.teltarix.KGSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KakaoServer {
    private static final Map<String, Map<String, String>> feeds = new LinkedHashMap<>();
    private static final Map<String, Map<String, String>> badges = new LinkedHashMap<>();
    private static final List<String> plusFriends = new ArrayList<>();
    private static final List<String> images = new ArrayList<>();
    private static final List<String> stories = new ArrayList<>();
    private static final Map<Long, JSONObject> orders = new LinkedHashMap<>();
    private static final Map<String, Boolean> newBadge = new HashMap<>();
    private static long nextOrderId = 1000;

    /** An incomplete order of the player, as a payment made elsewhere leaves it; answers its id. */
    public static synchronized long placeOrder(String playerId, String itemCode, String developerPayload) {
        long orderId = nextOrderId++;
        JSONObject order = new JSONObject();
        try {
            order.put("order_id", orderId);
            order.put("order_token", "token-" + orderId);
            order.put("item_code", itemCode);
            order.put("developer_payload", developerPayload);
            order.put("approval_time", String.valueOf(System.currentTimeMillis()));
            order.put("player_id", playerId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        orders.put(orderId, order);
        return orderId;
    }

    public static synchronized ResponseData answer(ApiRequest request) {
        Uri uri = Uri.parse(request.getUrl());
        String path = uri.getPath() == null ? "" : uri.getPath();
        KakaoTalkApp.Account account = KakaoTalkApp.getAccount();
        String token = KGSession.getAccessToken();
        String authorization = request.getHeaders().get("Authorization");
        boolean kage = path.startsWith("/playgame/v2/kage/upload");
        if (!kage && (account == null || token == null || !("Bearer " + token).equals(authorization))) {
            return new ResponseData(401, "{\"code\":-401,\"msg\":\"this access token does not exist\"}");
        }
        Map<String, String> params = request.getParams();
        try {
            JSONObject body = new JSONObject();
            switch (path) {
                case "/v1/api/talk/profile/post/feed":
                    feeds.put(params.get("feed_id"), params);
                    body.put("status_code", 0).put("feed_id", params.get("feed_id"));
                    break;
                case "/v1/api/talk/profile/post/badge":
                    badges.put(params.get("badge_id"), params);
                    body.put("status_code", 0);
                    break;
                case "/v1/api/talk/profile/update/badge":
                    if (badges.containsKey(params.get("badge_id"))) {
                        badges.put(params.get("badge_id"), params);
                        body.put("status_code", 0);
                    } else {
                        body.put("status_code", 404);
                    }
                    break;
                case "/v1/api/talk/friends/add":
                    JSONArray ids = new JSONArray(params.get("plus_friend_ids"));
                    for (int i = 0; i < ids.length(); i++) {
                        plusFriends.add(ids.getString(i));
                    }
                    break;
                case "/playgame/v2/kage/upload":
                    String type = uri.getQueryParameter("image_type");
                    JSONObject uploaded = new JSONObject();
                    for (Part part : request.getMultiPartList()) {
                        if (part instanceof FilePart && ((FilePart) part).getFile().isFile()) {
                            images.add(((FilePart) part).getFile().getPath());
                            uploaded.put(type, "https://127.0.0.1/kage/" + type + "/" + images.size());
                        }
                    }
                    body.put("images", uploaded);
                    break;
                case "/v1/payments/coin_balance":
                    body.put("amount", 0).put("amount_paid", 0).put("amount_bonus", 0).put("amount_event", 0)
                            .put("to_be_expired", new JSONObject()).put("check_expire_day", 0);
                    break;
                case "/v1/payments/incomplete_orders":
                    JSONArray data = new JSONArray();
                    for (JSONObject order : orders.values()) {
                        if (order.getString("player_id").equals(params.get("player_id"))) {
                            data.put(order);
                        }
                    }
                    body.put("status", 0).put("data", data);
                    break;
                case "/v1/payments/complete_order":
                    JSONObject order = orders.get(Long.valueOf(params.get("order_id")));
                    if (order != null && order.getString("order_token").equals(params.get("order_token"))
                            && order.getString("player_id").equals(params.get("player_id"))) {
                        orders.remove(order.getLong("order_id"));
                        body.put("status", 0);
                    } else {
                        body.put("status", 4004).put("message", "no such order");
                    }
                    break;
                case "/v1/ingame/status":
                    boolean showNewBadge = !Boolean.FALSE.equals(newBadge.get(account.userId));
                    body.put("with_game", new JSONObject().put("show_new_badge", showNewBadge)
                                    .put("last_modified_at", 0).put("home_url", "https://127.0.0.1/ingame/home"))
                            .put("enable_plus_friend_page", true).put("new_agreement_talk_version", 1);
                    break;
                case "/v1/ingame/seen":
                    newBadge.put(account.userId, false);
                    break;
                case "/v1/story/isstoryuser":
                    body.put("is_story_user", account.storyUser);
                    break;
                case "/v1/story/post":
                case "/v1/story/post/photo":
                    if (!account.storyUser) {
                        return new ResponseData(400, "{\"code\":-601,\"msg\":\"not a story user\"}");
                    }
                    stories.add(account.userId + " " + params);
                    body.put("id", account.userId + "." + stories.size()).put("result", true);
                    break;
                default:
                    return new ResponseData(404, "{\"code\":-404,\"msg\":\"no such API: " + path + "\"}");
            }
            return new ResponseData(200, body.toString());
        } catch (JSONException | RuntimeException e) {
            return new ResponseData(400, "{\"code\":-2,\"msg\":\"" + e.getMessage() + "\"}");
        }
    }
}
