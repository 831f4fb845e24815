// Stand-in for the support SDK's help-desk server (which can't be had): an HTTPS server on loopback
// (the key of AccountServer) that keeps devices, users, push tokens, analytics events, error logs
// and the legacy profiles to migrate in memory and answers the SDK's calls (POST, form body, the
// install's key as a Bearer token) from them with JSON. The install's domain points at it: the
// engine stand-in hands domain() to the shell's start. A test may make the next posts to a route
// fail (failNext) to see the SDK store and send them again.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HelpDeskServer {
    /** A device as its last sync left it: its fields, breadcrumbs and metadata. */
    public static final class Device {
        public final String did;
        public final Map<String, String> fields = new HashMap<>();

        Device(String did) {
            this.did = did;
        }
    }

    /** A user of the app: its identifier (null for a device's anonymous user), profile id, name, email. */
    public static final class User {
        public final String uid;
        public final String did;
        public final String profileId;
        public String name;
        public String email;

        User(String uid, String did, String profileId) {
            this.uid = uid;
            this.did = did;
            this.profileId = profileId;
        }
    }

    private static HelpDeskServer shared;

    private final HttpsServer http;
    private final ExecutorService executor;
    public final Map<String, Device> devices = new LinkedHashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    /** Push tokens by device id, with the user each was last registered for. */
    public final Map<String, String> pushTokens = new LinkedHashMap<>();
    public final Map<String, String> pushTokenUsers = new LinkedHashMap<>();
    /** Each analytics batch posted, as its parameters. */
    public final List<Map<String, String>> eventBatches = new ArrayList<>();
    public final List<JSONObject> events = new ArrayList<>();
    public final List<String> errorLogs = new ArrayList<>();
    /** Legacy profile ids the server knows, and those migrated, with the user each went to. */
    public final Map<String, String> legacyProfiles = new LinkedHashMap<>();
    public final Map<String, String> migrated = new LinkedHashMap<>();
    /** The configuration the SDK fetches. */
    public final Map<String, Object> config = new LinkedHashMap<>();
    /** The routes called, in order. */
    public final List<String> calls = new ArrayList<>();
    private final Map<String, Integer> failures = new HashMap<>();

    public static synchronized HelpDeskServer shared() throws IOException {
        if (shared == null) {
            shared = new HelpDeskServer();
        }
        return shared;
    }

    private HelpDeskServer() throws IOException {
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(AccountServer.sslContext()));
        executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "help-desk-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** The install's domain: host and port of this server. */
    public String domain() {
        return http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public synchronized void reset() {
        devices.clear();
        users.clear();
        pushTokens.clear();
        pushTokenUsers.clear();
        eventBatches.clear();
        events.clear();
        errorLogs.clear();
        legacyProfiles.clear();
        migrated.clear();
        config.clear();
        calls.clear();
        failures.clear();
    }

    /** The next count posts to this route answer 500. */
    public synchronized void failNext(String route, int count) {
        failures.put(route, count);
    }

    public synchronized User user(String uid) {
        for (User user : users.values()) {
            if (uid == null ? user.uid == null : uid.equals(user.uid)) {
                return user;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code;
        String body;
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            Map<String, String> p = AccountServer.form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (this) {
                calls.add(path);
                Integer failing = failures.get(path);
                if (auth == null || !auth.startsWith("Bearer ") || p.get("platform-id") == null) {
                    code = 401;
                    body = new JSONObject().put("error", "unauthorized").toString();
                } else if (failing != null && failing > 0) {
                    failures.put(path, failing - 1);
                    code = 500;
                    body = new JSONObject().put("error", "server").toString();
                } else {
                    JSONObject answer = answer(path, p);
                    code = answer == null ? 404 : answer.optInt("status", 200);
                    body = answer == null ? new JSONObject().put("error", "not_found").toString() : answer.toString();
                }
            }
        } catch (JSONException | RuntimeException e) {
            code = 400;
            body = "{\"error\":\"bad_request\"}";
        }
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private JSONObject answer(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "/devices/": {
                Device device = devices.computeIfAbsent(required(p, "did"), Device::new);
                device.fields.putAll(p);
                return new JSONObject();
            }
            case "/profiles/": {
                String uid = "true".equals(p.get("anonymous")) ? null : required(p, "uid");
                String did = required(p, "did");
                User user = null;
                for (User known : users.values()) {
                    if (uid == null ? known.uid == null && did.equals(known.did) : uid.equals(known.uid)) {
                        user = known;
                    }
                }
                if (user == null) {
                    user = new User(uid, did, UUID.randomUUID().toString());
                    users.put(user.profileId, user);
                }
                if (p.containsKey("name")) {
                    user.name = p.get("name");
                }
                if (p.containsKey("email")) {
                    user.email = p.get("email");
                }
                return new JSONObject().put("profile-id", user.profileId);
            }
            case "/push-token/": {
                String did = required(p, "did");
                pushTokens.put(did, required(p, "token"));
                pushTokenUsers.put(did, p.get("uid"));
                return new JSONObject();
            }
            case "/config/":
                return new JSONObject(config);
            case "/events/": {
                eventBatches.add(new HashMap<>(p));
                JSONArray batch = new JSONArray(required(p, "e"));
                for (int i = 0; i < batch.length(); i++) {
                    events.add(batch.getJSONObject(i));
                }
                return new JSONObject();
            }
            case "/errors/":
                errorLogs.add(required(p, "logs"));
                return new JSONObject();
            case "/migrate-profile/": {
                String profileId = required(p, "profile-id");
                if (!legacyProfiles.containsKey(profileId)) {
                    return new JSONObject().put("status", 404).put("error", "profile_not_found");
                }
                legacyProfiles.remove(profileId);
                migrated.put(profileId, p.get("uid"));
                return new JSONObject();
            }
            default:
                return null;
        }
    }

    private static String required(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null) {
            throw new IllegalArgumentException("missing " + key);
        }
        return value;
    }
}
