// Stand-in for the support SDK's help-desk server (which can't be had): an HTTPS server on loopback
// (the key of AccountServer) that keeps devices, users, push tokens, analytics events, error logs
// and the legacy profiles to migrate in memory and answers the SDK's calls (POST, form body, the
// install's key as a Bearer token) from them with JSON. The install's domain points at it: the
// engine stand-in hands domain() to the shell's start. A test may make the next posts to a route
// fail (failNext) to see the SDK store and send them again. A test plays an agent or the bot sending
// a message of any kind the SDK reads (addAgentMessage: a text, a bot's start, options, a text
// input, FAQs), asking for a screenshot (addScreenshotRequest) or sending a file or an image (addAgentAttachment), which it
// serves to a GET signed with the install's key, or resolving or closing a conversation (agentSets),
// whose state the user's answer to a resolution sets too. A message posted is answered as it is
// kept, as a poll answers it. A conversation's satisfaction survey is
// kept by issue.
package server;

import com.helpshift.conversation.model.ConversationStatus;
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

    /** A file an agent attached: its type and bytes. */
    public static final class Attachment {
        public final String contentType;
        public final byte[] data;

        Attachment(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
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
    /** Conversations (issues) by id, each with the form it was created with. */
    public final Map<String, Map<String, String>> issues = new LinkedHashMap<>();
    /**
     * Each conversation's messages after the first, in order: the user's (a screenshot's bytes under
     * "screenshot.data") and the agent's (origin "admin"), each with its "id" and "created_at".
     */
    public final Map<String, List<Map<String, String>>> messages = new LinkedHashMap<>();
    /** The read receipts each conversation had, in order (read_at, mc, md_state). */
    public final Map<String, List<Map<String, String>>> readReceipts = new LinkedHashMap<>();
    private long lastTime;
    /** The satisfaction survey each conversation got (rating, feedback). */
    public final Map<String, Map<String, String>> surveys = new LinkedHashMap<>();
    /** The most messages of a conversation (the newest) that a poll of the user's conversations answers. */
    public volatile int pageSize = 100;
    /** Files the agents attached to conversations, by path, served to a signed GET. */
    public final Map<String, Attachment> attachments = new LinkedHashMap<>();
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
        issues.clear();
        messages.clear();
        readReceipts.clear();
        surveys.clear();
        pageSize = 100;
        attachments.clear();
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

    /** An agent at the help desk answers the conversation: its message joins it; answers the message's id. */
    public synchronized String addAgentMessage(String issueId, String body) {
        return addAgentMessage(issueId, "txt", body, new HashMap<>());
    }

    /**
     * An agent or the bot sends a message of any kind the SDK reads: its type, its text and the
     * kind's own fields (an input's "input" and a FAQ list's "faqs" as JSON text); answers its id.
     */
    public synchronized String addAgentMessage(String issueId, String type, String body, Map<String, String> fields) {
        Map<String, String> message = new HashMap<>(fields);
        message.put("origin", "admin");
        message.put("type", type);
        message.put("body", body);
        return add(issueId, message);
    }

    /** An agent asks the user for a screenshot: the request joins the conversation; answers its id. */
    public synchronized String addScreenshotRequest(String issueId, String body) {
        Map<String, String> message = new HashMap<>();
        message.put("origin", "admin");
        message.put("type", "screenshot_request");
        message.put("body", body);
        return add(issueId, message);
    }

    /**
     * An agent sends a file (an image, with its thumbnail, when one is given): the file is attached
     * (served at its URL) and the message with it joins the conversation; answers the message's id.
     */
    public synchronized String addAgentAttachment(String issueId, String body, String fileName, String contentType,
                                                  byte[] data, byte[] thumbnail) {
        Map<String, String> message = new HashMap<>();
        message.put("origin", "admin");
        message.put("type", thumbnail == null ? "attachment" : "image");
        message.put("body", body);
        message.put("url", attach(issueId, fileName, contentType, data));
        message.put("file_name", fileName);
        message.put("content_type", contentType);
        message.put("size", String.valueOf(data.length));
        if (thumbnail != null) {
            message.put("thumbnail_url", attach(issueId, "thumbnail-" + fileName, contentType, thumbnail));
        }
        return add(issueId, message);
    }

    /** Adds a message to a conversation with its id and time (each later than the one before). */
    private String add(String issueId, Map<String, String> message) {
        List<Map<String, String>> thread = messages.computeIfAbsent(issueId, key -> new ArrayList<>());
        thread.add(message);
        message.put("id", issueId + "-" + thread.size());
        message.put("created_at", now());
        return message.get("id");
    }

    /** Now in the SDK's time format (UTC to the millisecond), never the same as the time before. */
    private String now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(new java.util.Date(lastTime));
    }

    /**
     * A conversation the user opened elsewhere (another device): the user's first message, and the
     * conversation's id.
     */
    public synchronized String addConversation(String uid, String message) {
        User user = user(uid);
        Map<String, String> issue = new HashMap<>();
        issue.put("uid", uid);
        issue.put("profile-id", user.profileId);
        issue.put("message-text", message);
        issue.put("created_at", now());
        String id = String.valueOf(issues.size() + 1);
        issues.put(id, issue);
        return id;
    }

    /**
     * The bot greets the user in a conversation before any issue is filed (a pre-issue): its first
     * message is the bot's; answers its id.
     */
    public synchronized String addPreissue(String uid, String greeting) {
        String id = addConversation(uid, greeting);
        issues.get(id).put("issue_type", "preissue");
        return id;
    }

    /**
     * An agent sets the conversation's state: asks the user to confirm it is resolved
     * (RESOLUTION_REQUESTED) or closes it (REJECTED); the next poll reports it.
     */
    public synchronized void agentSets(String issueId, ConversationStatus state) {
        issues.get(issueId).put("state", String.valueOf(state.value));
    }

    /** A conversation's state, as the number the SDK sent (none until one is set: open). */
    public synchronized Integer state(String id) {
        String state = issues.get(id).get("state");
        return state == null ? null : Integer.valueOf(state);
    }

    /** A conversation as the SDK reads it: its id, type, state, time and messages, the first the form's. */
    private JSONObject conversation(String id) throws JSONException {
        return conversation(id, Integer.MAX_VALUE);
    }

    /** The conversation with only its newest messages, at most limit. */
    private JSONObject conversation(String id, int limit) throws JSONException {
        Map<String, String> issue = issues.get(id);
        JSONArray thread = new JSONArray();
        boolean preissue = "preissue".equals(issue.get("issue_type"));
        thread.put(new JSONObject().put("id", id + "-0").put("origin", preissue ? "admin" : "mobile").put("type", "txt")
                .put("body", issue.get("message-text")).put("created_at", issue.get("created_at")));
        for (Map<String, String> message : messages.getOrDefault(id, new ArrayList<>())) {
            thread.put(json(message));
        }
        JSONArray newest = new JSONArray();
        for (int i = Math.max(0, thread.length() - limit); i < thread.length(); i++) {
            newest.put(thread.get(i));
        }
        return new JSONObject().put("id", id).put("created_at", issue.get("created_at")).put("messages", newest)
                .put("issue_type", preissue ? "preissue" : "issue").put("state", state(id))
                .put("has_older_messages", thread.length() > limit);
    }

    /**
     * A message as the SDK reads it: each of its fields (a file's bytes left out), the user's
     * unless it says whose, a text unless it says what kind (a screenshot's body its file name).
     */
    private static JSONObject json(Map<String, String> message) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> field : message.entrySet()) {
            if ("input".equals(field.getKey())) {
                json.put("input", new JSONObject(field.getValue()));
            } else if ("faqs".equals(field.getKey())) {
                json.put("faqs", new JSONArray(field.getValue()));
            } else if (!field.getKey().endsWith(".data")) {
                json.put(field.getKey(), field.getValue());
            }
        }
        String body = message.containsKey("body") ? message.get("body") : message.get("message-text");
        return json.put("origin", message.containsKey("origin") ? message.get("origin") : "mobile")
                .put("type", message.containsKey("type") ? message.get("type") : "txt")
                .put("body", "sc".equals(message.get("type")) ? message.get("screenshot") : body);
    }

    /** Whether the conversation is the user's that a request names (by profile id, else by identifier). */
    private static boolean of(Map<String, String> issue, Map<String, String> p) {
        String profileId = p.get("profile-id");
        return profileId != null ? profileId.equals(issue.get("profile-id"))
                : p.get("uid") != null && p.get("uid").equals(issue.get("uid"));
    }

    /**
     * An agent attaches a file to the conversation (an issue): it is served at the URL answered,
     * to a GET that carries the install's key.
     */
    public synchronized String attach(String issueId, String fileName, String contentType, byte[] data) {
        String path = "/attachments/" + issueId + "/" + (attachments.size() + 1) + "/" + fileName;
        attachments.put(path, new Attachment(contentType, data));
        return "https://" + domain() + path;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/attachments/")) {
            download(exchange, path);
            return;
        }
        int code;
        String body;
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> p = type != null && type.startsWith("multipart/form-data")
                    ? multipart(raw, type.substring(type.indexOf("boundary=") + 9))
                    : AccountServer.form(new String(raw, StandardCharsets.UTF_8));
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
                    JSONObject answer = answer(exchange.getRequestMethod(), path, p);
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

    /** An attached file, to a request signed with the install's key (a failing route answers 500). */
    private void download(HttpExchange exchange, String path) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        int code;
        byte[] data;
        String type = "application/json";
        synchronized (this) {
            calls.add(path);
            Integer failing = failures.get(path);
            Attachment attachment = attachments.get(path);
            if (auth == null || !auth.startsWith("Bearer ")) {
                code = 401;
                data = "{\"error\":\"unauthorized\"}".getBytes(StandardCharsets.UTF_8);
            } else if (failing != null && failing > 0) {
                failures.put(path, failing - 1);
                code = 500;
                data = "{\"error\":\"server\"}".getBytes(StandardCharsets.UTF_8);
            } else if (attachment == null) {
                code = 404;
                data = "{\"error\":\"not_found\"}".getBytes(StandardCharsets.UTF_8);
            } else {
                code = 200;
                data = attachment.data;
                type = attachment.contentType;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    /**
     * The text parts of a multipart body; a file part is kept as its file name under its own name
     * and its bytes (ISO-8859-1 in a string) under name + ".data".
     */
    static Map<String, String> multipart(byte[] raw, String boundary) {
        Map<String, String> p = new HashMap<>();
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote("--" + boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            String value = part.substring(headersEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (file.find()) {
                p.put(name.group(1), file.group(1));
                p.put(name.group(1) + ".data", value);
            } else {
                p.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private JSONObject answer(String method, String path, Map<String, String> p) throws JSONException {
        java.util.regex.Matcher survey = java.util.regex.Pattern.compile("/issues/([^/]+)/customer-survey/").matcher(path);
        if (survey.matches()) {
            if (!issues.containsKey(survey.group(1))) {
                return new JSONObject().put("status", 404).put("error", "issue_not_found");
            }
            Map<String, String> answer = new HashMap<>();
            answer.put("rating", required(p, "rating"));
            answer.put("feedback", p.get("feedback"));
            surveys.put(survey.group(1), answer);
            return new JSONObject();
        }
        java.util.regex.Matcher issueMessages = java.util.regex.Pattern.compile("/issues/([^/]+)/messages/").matcher(path);
        if (issueMessages.matches()) {
            String id = issueMessages.group(1);
            if (!issues.containsKey(id)) {
                return new JSONObject().put("status", 404).put("error", "issue_not_found");
            }
            if ("PUT".equals(method)) {
                Map<String, String> receipt = new HashMap<>();
                receipt.put("read_at", required(p, "read_at"));
                receipt.put("mc", p.get("mc"));
                receipt.put("md_state", p.get("md_state"));
                readReceipts.computeIfAbsent(id, key -> new ArrayList<>()).add(receipt);
                return new JSONObject();
            }
            // The user's answer to a resolution: accepted, it is resolved; rejected, it waits for the agent again.
            if ("ca".equals(p.get("type")) || "ncr".equals(p.get("type"))) {
                agentSets(id, "ca".equals(p.get("type")) ? ConversationStatus.RESOLUTION_ACCEPTED : ConversationStatus.WAITING_FOR_AGENT);
            }
            Map<String, String> message = new HashMap<>(p);
            add(id, message);
            return json(message);
        }
        java.util.regex.Matcher preissue = java.util.regex.Pattern.compile("/preissues/([^/]+)/").matcher(path);
        if (preissue.matches()) {
            Map<String, String> issue = issues.get(preissue.group(1));
            if (issue == null || !"preissue".equals(issue.get("issue_type"))) {
                return new JSONObject().put("status", 404).put("error", "preissue_not_found");
            }
            issue.put("state", String.valueOf(Integer.parseInt(required(p, "state"))));
            return conversation(preissue.group(1));
        }
        switch (path) {
            case "/conversations/updates/": {
                // The user's latest conversation with its newest page; older ones are history.
                String latest = null;
                boolean older = false;
                for (Map.Entry<String, Map<String, String>> issue : issues.entrySet()) {
                    if (of(issue.getValue(), p)) {
                        older |= latest != null;
                        latest = issue.getKey();
                    }
                }
                JSONArray answer = new JSONArray();
                if (latest != null) {
                    JSONObject conversation = conversation(latest, pageSize);
                    older |= conversation.getBoolean("has_older_messages");
                    answer.put(conversation);
                }
                return new JSONObject().put("issues", answer).put("has_older_messages", older);
            }
            case "/conversations/history/": {
                // The conversation the cursor names with all its messages, and the user's older ones.
                String cursor = required(p, "cursor");
                JSONArray answer = new JSONArray();
                for (Map.Entry<String, Map<String, String>> issue : issues.entrySet()) {
                    if (of(issue.getValue(), p)) {
                        answer.put(conversation(issue.getKey()));
                    }
                    if (issue.getKey().equals(cursor)) {
                        break;
                    }
                }
                return new JSONObject().put("issues", answer).put("has_older_messages", false);
            }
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
            case "/issues/": {
                required(p, "message-text");
                String id = String.valueOf(issues.size() + 1);
                issues.put(id, new HashMap<>(p));
                issues.get(id).put("created_at", now());
                return conversation(id);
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
