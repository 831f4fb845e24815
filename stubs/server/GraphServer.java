// Stand-in for Facebook's Graph server (a sign-in service that can't be had): an HTTPS server on
// loopback under the name graph.localhost (app/server-cert.sh: the account server's key, and the
// hosts file that gives the name to loopback), which start() points the Facebook SDK at by the SDK's
// own setting (FacebookSdk.setFacebookDomain). It keeps users, their friends, links with their
// share counts, the links each user likes and the game requests sent, in memory, and answers the
// Graph calls the game makes from them: me, a user by id, me/friends, a link by id (its share
// counts), me/og.likes?object=<link>, DELETE of a game request. It also plays the SDK's dialogs
// through the activity result the SDK reads: a login (issuing a token for the user, with the
// permissions asked for), a cancelled login, a shared link and a sent game request.
package server;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.internal.NativeProtocol;
import com.facebook.login.LoginDialogStandIn;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

public final class GraphServer {
    private static final long TOKEN_LIFETIME = 60L * 24 * 60 * 60 * 1000;

    /** One user: id, name, friends' ids, the links the user likes. */
    public static final class User {
        public final String id;
        public final String name;
        final Set<String> friends = new LinkedHashSet<>();
        final Set<String> likes = new LinkedHashSet<>();

        User(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private final HttpsServer http;
    private final ExecutorService executor;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, int[]> links = new HashMap<>();
    private final Map<String, String> requests = new LinkedHashMap<>();
    private final List<String> posts = new ArrayList<>();
    /** Game requests sent so far, deleted ones too: each request's id is its own. */
    private int requestsSent;

    private GraphServer() throws IOException {
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(AccountServer.sslContext()));
        executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "graph-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on a free port and points the Facebook SDK at it. */
    public static GraphServer start() throws IOException {
        GraphServer server = new GraphServer();
        FacebookSdk.setFacebookDomain("localhost:" + server.http.getAddress().getPort());
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public synchronized User addUser(String id, String name) {
        User user = new User(id, name);
        users.put(id, user);
        return user;
    }

    public synchronized void befriend(String id, String otherId) {
        users.get(id).friends.add(otherId);
        users.get(otherId).friends.add(id);
    }

    /** A link with its counts of comments and shares. */
    public synchronized void addLink(String url, int comments, int shares) {
        links.put(url, new int[] {comments, shares});
    }

    public synchronized void like(String id, String url) {
        users.get(id).likes.add(url);
    }

    /** The token is no longer good, as when the user takes the app's access away. */
    public synchronized void revoke(String token) {
        tokens.remove(token);
    }

    public synchronized List<String> posts() {
        return new ArrayList<>(posts);
    }

    /** The game requests sent and not deleted: request id to recipient. */
    public synchronized Map<String, String> requests() {
        return new LinkedHashMap<>(requests);
    }

    /**
     * Plays the login dialog that the game started last: the user logs in and grants the
     * permissions asked for; the token issued comes back as the dialog's result. Returns the token.
     */
    public String logIn(Activity game, String userId) {
        Intent started = startedDialog(game);
        Set<String> permissions = LoginDialogStandIn.permissions(started);
        String token = "fb-" + UUID.randomUUID();
        synchronized (this) {
            tokens.put(token, userId);
        }
        Date now = new Date();
        // Every permission the dialog asked for is granted and none is declined (the declined set
        // is null). The real Facebook login dialog lets the user turn permissions down, and those
        // come back as declined permissions in the token.
        AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), userId, permissions, null,
                AccessTokenSource.WEB_VIEW, new Date(now.getTime() + TOKEN_LIFETIME), now, null);
        finish(game, started, Activity.RESULT_OK, LoginDialogStandIn.granted(started, accessToken));
        return token;
    }

    /** Plays the login dialog that the game started last: the user backs out of it. */
    public void cancelLogin(Activity game) {
        Intent started = startedDialog(game);
        finish(game, started, Activity.RESULT_CANCELED, LoginDialogStandIn.cancelled(started));
    }

    /** Plays the share dialog that the game started last: the link is posted. Returns the post's id. */
    public String share(Activity game) {
        Intent started = startedDialog(game);
        // The web dialog's parameters, which the SDK passes under "params" (the feed dialog's link).
        Bundle arguments = NativeProtocol.getMethodArgumentsFromIntent(started).getBundle("params");
        String postId;
        synchronized (this) {
            posts.add(arguments.getString("link"));
            postId = "post-" + posts.size();
        }
        Bundle values = new Bundle();
        values.putString("post_id", postId);
        finish(game, started, Activity.RESULT_OK, NativeProtocol.createProtocolResultIntent(started, values, null));
        return postId;
    }

    /** Plays the game request dialog that the game started last: the request is sent. Returns its id. */
    public String sendRequest(Activity game) {
        Intent started = startedDialog(game);
        Bundle arguments = NativeProtocol.getMethodArgumentsFromIntent(started).getBundle("params");
        String requestId;
        synchronized (this) {
            requestId = String.valueOf(1000 + requestsSent++ + posts.size());
            requests.put(requestId, String.valueOf(arguments.get("to")));
        }
        Bundle values = new Bundle();
        values.putString("request", requestId);
        values.putString("to[0]", String.valueOf(arguments.get("to")));
        finish(game, started, Activity.RESULT_OK, NativeProtocol.createProtocolResultIntent(started, values, null));
        return requestId;
    }

    private static Intent startedDialog(Activity game) {
        ShadowActivity shadow = Shadow.extract(game);
        ShadowActivity.IntentForResult started = shadow.peekNextStartedActivityForResult();
        if (started == null || !started.intent.getComponent().getClassName().equals("com.facebook.FacebookActivity")) {
            throw new IllegalStateException("No Facebook dialog was started");
        }
        return started.intent;
    }

    private static void finish(Activity game, Intent started, int resultCode, Intent result) {
        ShadowActivity shadow = Shadow.extract(game);
        shadow.getNextStartedActivityForResult();
        shadow.receiveResult(started, resultCode, result);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            // The path after the API version: "/v3.3/me/friends" -> "me/friends".
            String path = exchange.getRequestURI().getPath().replaceFirst("^/v[0-9.]+/?", "").replaceFirst("^/", "");
            JSONObject answer;
            int code = 200;
            synchronized (this) {
                // The token is read only from the access_token query parameter. A call that
                // carries its token in an Authorization header, which the Graph API also accepts,
                // finds no user here and gets error 190.
                User me = users.get(tokens.get(query.get("access_token")));
                if (me == null) {
                    code = 400;
                    answer = error("Invalid OAuth access token.", "OAuthException", 190);
                } else {
                    answer = answer(me, exchange.getRequestMethod(), path, query);
                    if (answer == null) {
                        code = 400;
                        answer = error("Unsupported " + exchange.getRequestMethod().toLowerCase() + " request: " + path,
                                "GraphMethodException", 100);
                    }
                }
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The answer to a call with a good token, or null for one this server doesn't know. */
    private JSONObject answer(User me, String method, String path, Map<String, String> query) throws JSONException {
        if (method.equals("DELETE")) {
            return requests.remove(path) != null ? new JSONObject().put("success", true) : null;
        }
        if (!method.equals("GET")) {
            return null;
        }
        if (path.equals("me")) {
            return user(me, query.get("fields"));
        }
        // Every friend is listed, whatever permissions the token was granted, and total_count is
        // the length of that list. The Graph API instead needs the user_friends permission, lists
        // only friends who also use the app, counts all of the user's friends in total_count, and
        // adds a paging object.
        if (path.equals("me/friends")) {
            JSONArray data = new JSONArray();
            for (String id : me.friends) {
                data.put(user(users.get(id), query.get("fields")));
            }
            return new JSONObject().put("data", data).put("summary", new JSONObject().put("total_count", data.length()));
        }
        if (path.equals("me/og.likes")) {
            JSONArray data = new JSONArray();
            String url = query.get("object");
            if (me.likes.contains(url)) {
                data.put(new JSONObject().put("id", me.id + "_" + Math.abs(url.hashCode()))
                        .put("data", new JSONObject().put("object", new JSONObject().put("url", url))));
            }
            return new JSONObject().put("data", data);
        }
        if (path.isEmpty() && query.containsKey("id")) {
            int[] counts = links.getOrDefault(query.get("id"), new int[2]);
            return new JSONObject().put("id", query.get("id"))
                    .put("share", new JSONObject().put("comment_count", counts[0]).put("share_count", counts[1]));
        }
        User user = users.get(path);
        return user != null ? user(user, query.get("fields")) : null;
    }

    /** The user's fields that were asked for (all known ones when none were named). */
    private static JSONObject user(User user, String fields) throws JSONException {
        int space = user.name.indexOf(' ');
        JSONObject all = new JSONObject().put("id", user.id).put("name", user.name)
                .put("first_name", space < 0 ? user.name : user.name.substring(0, space))
                .put("last_name", space < 0 ? "" : user.name.substring(space + 1));
        if (fields == null) {
            return all;
        }
        JSONObject answer = new JSONObject();
        // A field the user doesn't have is left out silently. The Graph API answers such a request
        // with error 100 instead.
        for (String field : fields.split(",")) {
            if (all.has(field)) {
                answer.put(field, all.get(field));
            }
        }
        return answer;
    }

    private static JSONObject error(String message, String type, int code) throws JSONException {
        // The Graph API's errors also carry an fbtrace_id, and often an error_subcode; these carry
        // only the message, type and code.
        return new JSONObject().put("error", new JSONObject().put("message", message).put("type", type).put("code", code));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return values;
    }
}
