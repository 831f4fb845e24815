// Stand-in for the account server (a sign-in service that can't be had): an HTTPS server on
// loopback that keeps accounts, profiles and friend relations in memory and answers the SDK's
// calls (app.account.api.ApiClient: POST, form body, Bearer token naming the account) from them
// with the SDK's envelope {"ok":true,"data":...} / {"ok":false,"error":"<key>"}, plus the assets
// (AssetStore) under /assets. Sign-in codes are not mailed: tests read them with pin(...). Its key
// comes from the keystore named by the system property server.keyStore (app/server-cert.sh).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountServer {
    static final String PASSWORD = "stand-in";
    static final int FRIEND_LIMIT = 200;
    static final int INBOX_LIMIT = 100;
    static final long PIN_LIFETIME = 10 * 60 * 1000L;
    /** The error keys this server answers with (each gets its texts in the texts file). */
    static final List<String> ERRORS = Arrays.asList("generic", "server", "missing_required_data",
            "invalid_email_address", "invalid_phone_number", "invalid_pin", "login_expired",
            "already_registered", "account_not_found", "binding_not_found", "not_found",
            "profile_name_too_short", "profile_name_too_long", "cannot_change_nickname",
            "cannot_change_avatar", "friend_request_blocked", "friend_request_inbox_full",
            "friend_limit_exceeded_on_create", "already_friends", "not_friends");
    /** The marketing scopes an account can consent to: id and name. */
    static final String[][] SCOPES = {{"news", "News"}, {"events", "Events"}};
    /** Relationship statuses as RelationshipState names them: none, sent, received, friends. */
    static final String STRANGER = "STRANGER", SENT = "REQUEST_SENT", RECEIVED = "REQUEST_RECEIVED",
            FRIEND = "FRIEND";

    /** One account with its profile, connected games and friend relations (other scid to since when). */
    public static final class Account {
        public final String scid;
        public final String token;
        public final String profileId;
        public String email;
        public String phone;
        public String name;
        public String avatarImage;
        public long nameChangeAllowed;
        public long avatarChangeAllowed;
        public boolean forcedOfflineStatus;
        public boolean blockIncomingFriendRequests;
        public boolean acceptMarketing;
        /** The game this account plays now (its presence), or null when offline. */
        public String playing;
        final Map<String, JSONObject> systems = new LinkedHashMap<>();
        final Map<String, Long> friends = new LinkedHashMap<>();
        final Map<String, Long> sent = new LinkedHashMap<>();
        final Map<String, Long> received = new LinkedHashMap<>();
        final Map<String, Boolean> consents = new LinkedHashMap<>();

        Account(String scid, String token, String profileId) {
            this.scid = scid;
            this.token = token;
            this.profileId = profileId;
        }
    }

    /** A sign-in code sent for an email or phone: for a new account or a login to a game. */
    private static final class Pending {
        final boolean create;
        final String pin;
        final long expires;
        final String game;
        final boolean acceptMarketing;

        Pending(boolean create, String pin, String game, boolean acceptMarketing) {
            this.create = create;
            this.pin = pin;
            this.expires = System.currentTimeMillis() + PIN_LIFETIME;
            this.game = game;
            this.acceptMarketing = acceptMarketing;
        }
    }

    /** An answer of {"ok":false,"error":key}. */
    private static final class ApiError extends RuntimeException {
        ApiError(String key) {
            super(key);
        }
    }

    private static AccountServer shared;

    private AssetStore assets;
    /** Invitations to play sent, as "<from scid> <to scid> <game>". */
    public final List<String> invites = new ArrayList<>();
    /** Profiles reported, as "<from scid> <reported scid> <name>". */
    public final List<String> reports = new ArrayList<>();

    private final HttpsServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Pending> pending = new HashMap<>();
    private final Map<String, String> bindTokens = new HashMap<>();
    /** Game players by their game token (IdConfiguration.gameAccountToken), as the game's server knows them. */
    private final Map<String, JSONObject> players = new HashMap<>();
    private int lastScid;

    /**
     * One server for the run, started at the first call (the SDK keeps its configuration from one
     * test to the next); reset() empties it between tests.
     */
    public static synchronized AccountServer shared() throws IOException {
        if (shared == null) {
            shared = start();
        }
        return shared;
    }

    /** Starts on the port named by the system property server.port, or any free one. */
    public static AccountServer start() throws IOException {
        return start(Integer.getInteger("server.port", 0));
    }

    public static AccountServer start(int port) throws IOException {
        return new AccountServer(port);
    }

    private AccountServer(int port) throws IOException {
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "account-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        baseUrl = "https://127.0.0.1:" + http.getAddress().getPort();
        assets = new AssetStore(baseUrl, ERRORS);
        http.start();
    }

    static SSLContext sslContext() throws IOException {
        String path = System.getProperty("server.keyStore");
        if (path == null) {
            throw new IOException("No key: set server.keyStore to app/target/server/server.p12");
        }
        try (InputStream in = new FileInputStream(path)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, PASSWORD.toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, PASSWORD.toCharArray());
            // The first provider's TLS: under Robolectric that is Conscrypt, beside which the JDK's
            // own TLS cannot start.
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public void stop() {
        synchronized (AccountServer.class) {
            if (shared == this) {
                shared = null;
            }
        }
        http.stop(0);
        executor.shutdownNow();
    }

    /** IdConfiguration.apiUrl: the account endpoints (/api/account/...). */
    public String apiUrl() {
        return baseUrl;
    }

    /** IdConfiguration.socialApiUrl: profiles and friends (/api/profile..., /api/friends...). */
    public String socialApiUrl() {
        return baseUrl;
    }

    /** IdConfiguration.assetsUrl: AssetManifest.json and the assets it lists. */
    public String assetsUrl() {
        return baseUrl + "/assets";
    }

    /** The assets served, whose texts and configuration tests may change. */
    public synchronized AssetStore assets() {
        return assets;
    }

    // ---- seeding, for tests and the start only ----

    /** Forgets every account, code, bind token, invite and report, and any change to the assets. */
    public synchronized void reset() {
        release();
        accounts.clear();
        pending.clear();
        bindTokens.clear();
        players.clear();
        invites.clear();
        reports.clear();
        failing.clear();
        calls.clear();
        assets = new AssetStore(baseUrl, ERRORS);
    }

    /** A new account with a token (IdAccount.scidToken); email, phone or name may be null. */
    public synchronized Account addAccount(String email, String phone, String name) {
        lastScid++;
        String scid = String.format("%d-%08x", lastScid, random.nextInt());
        Account account = new Account(scid, hex(16), hex(6));
        account.email = email;
        account.phone = phone;
        account.name = name;
        accounts.put(scid, account);
        return account;
    }

    public synchronized Account account(String scid) {
        return accounts.get(scid);
    }

    /** Makes two accounts friends, dropping any request between them. */
    public synchronized void addFriends(Account a, Account b) {
        long now = System.currentTimeMillis();
        a.sent.remove(b.scid);
        a.received.remove(b.scid);
        b.sent.remove(a.scid);
        b.received.remove(a.scid);
        a.friends.put(b.scid, now);
        b.friends.put(a.scid, now);
    }

    /** A friend request from one account to another. */
    public synchronized void addRequest(Account from, Account to) {
        long now = System.currentTimeMillis();
        from.sent.put(to.scid, now);
        to.received.put(from.scid, now);
    }

    /** Connects a game to an account, with the player's name there and optional progress text. */
    public synchronized void connectGame(Account account, String game, String username, String progress) {
        try {
            account.systems.put(game, new JSONObject().put("system", game).put("game", game)
                    .put("username", username).putOpt("progress", progress));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- social seeding and reading, for tests (friends, requests) ----

    /** While held, the API's answers wait for release(): tests see what a screen shows before them. */
    private volatile CountDownLatch held;

    public void hold() {
        held = new CountDownLatch(1);
    }

    public void release() {
        CountDownLatch latch = held;
        held = null;
        if (latch != null) {
            latch.countDown();
        }
    }

    private void awaitRelease() {
        CountDownLatch latch = held;
        try {
            if (latch != null && !latch.await(30, TimeUnit.SECONDS)) {
                throw new IllegalStateException("held too long");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Ends a friendship from the server's side, as the other account would. */
    public synchronized void removeFriends(Account a, Account b) {
        a.friends.remove(b.scid);
        b.friends.remove(a.scid);
    }

    /** Withdraws a friend request from the server's side, as its sender would. */
    public synchronized void removeRequest(Account from, Account to) {
        from.sent.remove(to.scid);
        to.received.remove(from.scid);
    }

    /** How one account stands to another: STRANGER, REQUEST_SENT, REQUEST_RECEIVED or FRIEND. */
    public synchronized String relation(Account me, Account other) {
        try {
            return relationship(me, other).getString("status");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An account's profile link, as its QR code and shares carry it: its profileId is the "p" parameter. */
    public String profileLink(Account account) {
        return baseUrl + "/profile?p=" + account.profileId;
    }

    /** The last sign-in code sent to an email or phone, or null. */
    public synchronized String pin(String emailOrPhone) {
        Pending sent = pending.get(emailOrPhone);
        return sent == null ? null : sent.pin;
    }

    /**
     * What the game's server does with a bind token from create.confirm or login.confirm: connects
     * its game to the account under the player's name and gives the account's token; null when the
     * bind token is unknown or used.
     */
    public synchronized String bind(String bindToken, String game, String username) {
        String scid = bindTokens.remove(bindToken);
        if (scid == null) {
            return null;
        }
        Account account = accounts.get(scid);
        connectGame(account, game, username, null);
        return account.token;
    }

    /**
     * A game's player behind a game token, with name and progress values there: login.validate
     * shows it as the player a login with that token would connect to an account without the game.
     */
    public synchronized void addPlayer(String gameToken, String game, String username, String... progress) {
        try {
            players.put(gameToken, new JSONObject().put("system", game).put("game", game)
                    .put("username", username).put("progress", new JSONArray(progress)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- signed-in calls counted, and answering an error key for the error paths ----

    /** Signed-in calls (path, e.g. "/api/profile.set") that answer an error key instead of their work. */
    private final Map<String, String> failing = new HashMap<>();
    /** How many times each signed-in call was made. */
    private final Map<String, Integer> calls = new HashMap<>();

    /** How many times the signed-in call at this path was made since the last reset. */
    public synchronized int calls(String path) {
        return calls.getOrDefault(path, 0);
    }

    /** The call at this path answers {"ok":false,"error":errorKey} until reset or until passed null. */
    public synchronized void fail(String path, String errorKey) {
        if (errorKey == null) {
            failing.remove(path);
        } else {
            failing.put(path, errorKey);
        }
    }

    /** Whether one account has a friend request out to another. */
    public synchronized boolean requested(Account from, Account to) {
        return from.sent.containsKey(to.scid);
    }

    private void count(String path) {
        calls.merge(path, 1, Integer::sum);
        String error = failing.get(path);
        if (error != null) {
            throw new ApiError(error);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (path.startsWith("/pages/")) {
                String page = "<html><body><p>" + path.substring("/pages/".length()) + "</p></body></html>";
                send(exchange, 200, page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/assets/")) {
                String file = path.substring("/assets/".length());
                byte[] data = file.equals("AssetManifest.json")
                        ? assets().manifest().toString().getBytes(StandardCharsets.UTF_8)
                        : assets().file(file);
                send(exchange, data == null ? 404 : 200, data == null ? new byte[0] : data);
                return;
            }
            if (!path.startsWith("/api/") || !exchange.getRequestMethod().equals("POST")) {
                send(exchange, 404, new byte[0]);
                return;
            }
            Map<String, String> params = form(new String(body, StandardCharsets.UTF_8));
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            JSONObject answer;
            try {
                JSONObject data;
                awaitRelease();
                synchronized (this) {
                    data = answer(path, params, auth);
                }
                if (data == null) {
                    send(exchange, 404, new byte[0]);
                    return;
                }
                answer = ok(data);
                if (path.equals("/api/profile.set")) {
                    answer.put("warnings", new JSONArray());
                }
            } catch (ApiError e) {
                answer = failed(e.getMessage());
            }
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException | RuntimeException e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] data) throws IOException {
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    // ---- endpoints ----

    private JSONObject answer(String path, Map<String, String> p, String auth) throws JSONException {
        switch (path) {
            case "/api/account/create": return create(p);
            case "/api/account/create.confirm": return createConfirm(p);
            case "/api/account/login": return login(p);
            case "/api/account/login.validate": return loginValidate(p, auth);
            case "/api/account/login.confirm": return loginConfirm(p);
            default: break;
        }
        Account me = auth != null && auth.startsWith("Bearer ") ? byToken(auth.substring(7)) : null;
        if (me == null) {
            throw new ApiError("login_expired");
        }
        count(path);
        switch (path) {
            case "/api/account/settings.get": return settings(me);
            case "/api/account/settings.set":
                me.acceptMarketing = "true".equals(required(p, "accept_marketing"));
                return settings(me);
            case "/api/account/settings.setConsent": return setConsent(me, p);
            case "/api/account/info.get":
                return new JSONObject().put("availableSystems", availableSystems())
                        .put("connectedSystems", connectedSystems(me));
            case "/api/profile.get": return profileGet(me, p);
            case "/api/profile.set": return profileSet(me, p);
            case "/api/profile.validate":
                validateName(required(p, "name"));
                return new JSONObject();
            case "/api/profile.report":
                reports.add(me.scid + " " + other(p.get("scid")).scid + " " + p.get("name"));
                return new JSONObject();
            case "/api/profiles.list": return profilesList(me, p);
            case "/api/friends.list": return friendsList(me, p);
            case "/api/friends.createRequest": return createRequests(me, p);
            case "/api/friends.acceptRequest": return acceptRequests(me, p);
            case "/api/friends.rejectRequest": return dropRequest(other(p.get("scid")), me);
            case "/api/friends.cancelRequest": return dropRequest(me, other(p.get("scid")));
            case "/api/friends.remove": return removeFriend(me, other(p.get("scid")));
            case "/api/ingame.invitetoplay": return inviteToPlay(me, p);
            default: return null;
        }
    }

    private static String required(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            throw new ApiError("missing_required_data");
        }
        return value;
    }

    /** The email or phone a sign-in call names, checked: "email:..." or "phone:..." keys it. */
    private static String address(Map<String, String> p) {
        String email = p.get("email");
        if (email != null) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new ApiError("invalid_email_address");
            }
            return email;
        }
        String phone = p.get("phone");
        if (phone == null) {
            throw new ApiError("missing_required_data");
        }
        if (!phone.matches("\\+[0-9]{6,15}")) {
            throw new ApiError("invalid_phone_number");
        }
        return phone;
    }

    private Account byAddress(String address) {
        for (Account account : accounts.values()) {
            if (address.equalsIgnoreCase(account.email) || address.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    private Account byToken(String token) {
        for (Account account : accounts.values()) {
            if (account.token.equals(token)) {
                return account;
            }
        }
        return null;
    }

    private Account other(String scid) {
        Account account = scid == null ? null : accounts.get(scid);
        if (account == null) {
            throw new ApiError("not_found");
        }
        return account;
    }

    private String newPin() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private String hex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        StringBuilder out = new StringBuilder();
        for (byte b : data) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    private JSONObject create(Map<String, String> p) {
        String address = address(p);
        if (byAddress(address) != null) {
            throw new ApiError("already_registered");
        }
        pending.put(address, new Pending(true, newPin(), null, "true".equals(p.get("accept_marketing"))));
        return new JSONObject();
    }

    private JSONObject login(Map<String, String> p) {
        String address = address(p);
        if (byAddress(address) == null) {
            throw new ApiError("account_not_found");
        }
        pending.put(address, new Pending(false, newPin(), p.get("game"), false));
        return new JSONObject();
    }

    /** The pending sign-in the pin is right for; used up unless only validated. */
    private Pending checkPin(Map<String, String> p, boolean create, boolean use) {
        String address = address(p);
        Pending sent = pending.get(address);
        if (sent == null || sent.create != create || sent.expires < System.currentTimeMillis()) {
            throw new ApiError("login_expired");
        }
        if (!sent.pin.equals(p.get("pin"))) {
            throw new ApiError("invalid_pin");
        }
        if (use) {
            pending.remove(address);
        }
        return sent;
    }

    /** A bind token for connecting a game to an account (redeemed by the game's server: bind). */
    private String bindToken(Account account) {
        String token = hex(16);
        bindTokens.put(token, account.scid);
        return token;
    }

    private JSONObject createConfirm(Map<String, String> p) throws JSONException {
        Pending sent = checkPin(p, true, true);
        String address = address(p);
        if (byAddress(address) != null) {
            throw new ApiError("already_registered");
        }
        boolean email = p.get("email") != null;
        Account account = addAccount(email ? address : null, email ? null : address, null);
        account.acceptMarketing = sent.acceptMarketing;
        return new JSONObject().put("scid", account.scid).put("bindToken", bindToken(account));
    }

    /**
     * Whether the account has the game (bound), with its player there; else the player of the
     * caller's game token, if known, which confirming the login would connect.
     */
    private JSONObject loginValidate(Map<String, String> p, String auth) throws JSONException {
        Pending sent = checkPin(p, false, false);
        JSONObject system = byAddress(address(p)).systems.get(sent.game);
        boolean bound = system != null;
        JSONObject player = auth != null && auth.startsWith("Bearer ") ? players.get(auth.substring(7)) : null;
        if (!bound && player != null && player.optString("game").equals(sent.game)) {
            system = player;
        }
        return new JSONObject().put("isBound", bound).putOpt("system", system);
    }

    /** Only the scid when the account has the game already (it is loaded), else a bind token too. */
    private JSONObject loginConfirm(Map<String, String> p) throws JSONException {
        Pending sent = checkPin(p, false, true);
        Account account = byAddress(address(p));
        JSONObject data = new JSONObject().put("scid", account.scid);
        if (!account.systems.containsKey(sent.game)) {
            data.put("bindToken", bindToken(account));
        }
        return data;
    }

    private JSONObject settings(Account me) throws JSONException {
        JSONArray scopes = new JSONArray();
        for (String[] scope : SCOPES) {
            scopes.put(scope(me, scope));
        }
        return new JSONObject().put("email_marketing_permission", me.acceptMarketing)
                .put("marketing_scope_consents", scopes);
    }

    private static JSONObject scope(Account me, String[] scope) throws JSONException {
        return new JSONObject().put("scope_id", scope[0]).put("scope_localized_name", scope[1])
                .put("scope_consent", Boolean.TRUE.equals(me.consents.get(scope[0])));
    }

    private JSONObject setConsent(Account me, Map<String, String> p) throws JSONException {
        String id = required(p, "marketing_scope");
        for (String[] scope : SCOPES) {
            if (scope[0].equals(id)) {
                me.consents.put(id, "true".equals(p.get("marketing_scope_consent")));
                return scope(me, scope);
            }
        }
        throw new ApiError("not_found");
    }

    private JSONArray availableSystems() throws JSONException {
        JSONArray systems = new JSONArray();
        for (String game : AssetStore.GAMES) {
            systems.put(new JSONObject().put("system", game).put("deeplink", game + "://open")
                    .put("appStoreLinks", new JSONObject().put("android", baseUrl + "/store/" + game)));
        }
        return systems;
    }

    private static JSONArray connectedSystems(Account account) {
        return new JSONArray(account.systems.values());
    }

    private JSONObject relationship(Account me, Account other) throws JSONException {
        String status = STRANGER;
        Long since = null;
        if (me.friends.containsKey(other.scid)) {
            status = FRIEND;
            since = me.friends.get(other.scid);
        } else if (me.sent.containsKey(other.scid)) {
            status = SENT;
            since = me.sent.get(other.scid);
        } else if (me.received.containsKey(other.scid)) {
            status = RECEIVED;
            since = me.received.get(other.scid);
        }
        return new JSONObject().put("status", status).putOpt("timestamp", since);
    }

    /** What a friend sees of what another plays now; nothing for others or when set offline. */
    private static JSONObject presence(Account me, Account other) throws JSONException {
        if (other.playing == null || other.forcedOfflineStatus || !me.friends.containsKey(other.scid)) {
            return null;
        }
        JSONObject system = other.systems.get(other.playing);
        return new JSONObject().put("system", other.playing)
                .putOpt("username", system == null ? null : system.opt("username"));
    }

    private JSONObject publicProfile(Account me, Account other) throws JSONException {
        return new JSONObject().put("scid", other.scid).putOpt("name", other.name)
                .putOpt("avatarImage", other.avatarImage)
                .put("universalLink", profileLink(other)).put("qrCodeURL", profileLink(other))
                .put("relationship", relationship(me, other))
                .put("availableSystems", availableSystems())
                .put("connectedSystems", connectedSystems(other))
                .putOpt("presence", presence(me, other))
                .put("blockIncomingFriendRequests", other.blockIncomingFriendRequests);
    }

    private JSONObject ownProfile(Account me) throws JSONException {
        return new JSONObject().put("scid", me.scid)
                .put("name", new JSONObject().putOpt("name", me.name).put("changeAllowed", me.nameChangeAllowed))
                .put("avatarImage", new JSONObject().putOpt("image", me.avatarImage)
                        .put("changeAllowed", me.avatarChangeAllowed))
                .put("universalLink", profileLink(me)).put("qrCodeURL", profileLink(me))
                .put("forcedOfflineStatus", me.forcedOfflineStatus)
                .put("blockIncomingFriendRequests", me.blockIncomingFriendRequests)
                .put("availableSystems", availableSystems())
                .put("connectedSystems", connectedSystems(me));
    }

    /** Own profile without parameters; a public profile by scid or profileId. */
    private JSONObject profileGet(Account me, Map<String, String> p) throws JSONException {
        String profileId = p.get("profileId");
        if (profileId != null) {
            for (Account account : accounts.values()) {
                if (account.profileId.equals(profileId)) {
                    return publicProfile(me, account);
                }
            }
            throw new ApiError("not_found");
        }
        String scid = p.get("scid");
        return scid == null ? ownProfile(me) : publicProfile(me, other(scid));
    }

    private void validateName(String name) throws JSONException {
        JSONArray limits = assets.conf.optJSONArray("nameLengthLimits");
        if (name.trim().isEmpty() || limits != null && name.length() < limits.getInt(0)) {
            throw new ApiError("profile_name_too_short");
        }
        if (limits != null && name.length() > limits.getInt(1)) {
            throw new ApiError("profile_name_too_long");
        }
    }

    private JSONObject profileSet(Account me, Map<String, String> p) throws JSONException {
        long now = System.currentTimeMillis();
        String name = p.get("name");
        if (name != null) {
            validateName(name);
            if (now < me.nameChangeAllowed) {
                throw new ApiError("cannot_change_nickname");
            }
        }
        String avatar = p.get("avatarImage");
        if (avatar != null && now < me.avatarChangeAllowed) {
            throw new ApiError("cannot_change_avatar");
        }
        if (name != null) {
            me.name = name;
        }
        if (avatar != null) {
            me.avatarImage = avatar;
        }
        if (p.containsKey("forcedOfflineStatus")) {
            me.forcedOfflineStatus = "true".equals(p.get("forcedOfflineStatus"));
        }
        if (p.containsKey("blockIncomingFriendRequests")) {
            me.blockIncomingFriendRequests = "true".equals(p.get("blockIncomingFriendRequests"));
        }
        return ownProfile(me);
    }

    private List<Account> listed(Map<String, String> p, String key) throws JSONException {
        JSONArray scids = new JSONArray(required(p, key));
        List<Account> list = new ArrayList<>();
        for (int i = 0; i < scids.length(); i++) {
            Account account = accounts.get(scids.getString(i));
            if (account != null) {
                list.add(account);
            }
        }
        return list;
    }

    private JSONObject profilesList(Account me, Map<String, String> p) throws JSONException {
        JSONArray profiles = new JSONArray();
        for (Account account : listed(p, "scids")) {
            profiles.put(publicProfile(me, account));
        }
        return new JSONObject().put("profiles", profiles);
    }

    private JSONObject friendEntry(Account me, Account other) throws JSONException {
        int mutual = 0;
        for (String scid : other.friends.keySet()) {
            if (me.friends.containsKey(scid)) {
                mutual++;
            }
        }
        return new JSONObject().put("scid", other.scid).putOpt("name", other.name)
                .putOpt("avatarImage", other.avatarImage)
                .putOpt("presence", presence(me, other))
                .put("relationship", relationship(me, other))
                .put("mutualFriends", mutual)
                .put("blockIncomingFriendRequests", other.blockIncomingFriendRequests);
    }

    /**
     * Own friends, sent and received requests; only friends, in short, with format SIMPLE; another
     * account's friends (as seen by the caller) with its scid.
     */
    private JSONObject friendsList(Account me, Map<String, String> p) throws JSONException {
        JSONArray list = new JSONArray();
        if ("SIMPLE".equals(p.get("format"))) {
            for (String scid : me.friends.keySet()) {
                Account friend = accounts.get(scid);
                list.put(new JSONObject().put("scid", scid).putOpt("name", friend.name)
                        .putOpt("avatarImage", friend.avatarImage));
            }
            return new JSONObject().put("friends", list).put("incomingFriendRequestsCount", me.received.size());
        }
        String scid = p.get("scid");
        Account owner = scid == null ? me : other(scid);
        List<String> scids = new ArrayList<>(owner.friends.keySet());
        if (owner == me) {
            scids.addAll(me.sent.keySet());
            scids.addAll(me.received.keySet());
        }
        for (String each : scids) {
            list.put(friendEntry(me, accounts.get(each)));
        }
        return new JSONObject().put("friends", list);
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("ok", true).putOpt("data", data);
    }

    private static JSONObject failed(String error) throws JSONException {
        return new JSONObject().put("ok", false).put("error", error);
    }

    /** Each scid's own result; a request to one who has asked the caller first makes them friends. */
    private JSONObject createRequests(Account me, Map<String, String> p) throws JSONException {
        JSONObject results = new JSONObject();
        JSONArray scids = new JSONArray(required(p, "scids"));
        for (int i = 0; i < scids.length(); i++) {
            String scid = scids.getString(i);
            Account other = accounts.get(scid);
            if (other == null || other == me) {
                results.put(scid, failed("not_found"));
            } else if (me.friends.containsKey(scid)) {
                results.put(scid, failed("already_friends"));
            } else if (me.received.containsKey(scid)) {
                addFriends(me, other);
                results.put(scid, ok(null));
            } else if (me.sent.containsKey(scid)) {
                results.put(scid, ok(null));
            } else if (other.blockIncomingFriendRequests) {
                results.put(scid, failed("friend_request_blocked"));
            } else if (me.friends.size() >= FRIEND_LIMIT) {
                results.put(scid, failed("friend_limit_exceeded_on_create"));
            } else if (other.received.size() >= INBOX_LIMIT) {
                results.put(scid, failed("friend_request_inbox_full"));
            } else {
                addRequest(me, other);
                results.put(scid, ok(null));
            }
        }
        return results;
    }

    private JSONObject acceptRequests(Account me, Map<String, String> p) throws JSONException {
        JSONObject results = new JSONObject();
        JSONArray scids = new JSONArray(required(p, "scids"));
        for (int i = 0; i < scids.length(); i++) {
            String scid = scids.getString(i);
            Account other = accounts.get(scid);
            if (other == null || !me.received.containsKey(scid)) {
                results.put(scid, failed("not_found"));
            } else {
                addFriends(me, other);
                results.put(scid, ok(publicProfile(me, other)));
            }
        }
        return results;
    }

    private static JSONObject dropRequest(Account from, Account to) {
        if (from.sent.remove(to.scid) == null) {
            throw new ApiError("not_found");
        }
        to.received.remove(from.scid);
        return new JSONObject();
    }

    private static JSONObject removeFriend(Account me, Account other) {
        if (me.friends.remove(other.scid) == null) {
            throw new ApiError("not_friends");
        }
        other.friends.remove(me.scid);
        return new JSONObject();
    }

    /** Invites the caller's friends among the scids to the game the caller plays. */
    private JSONObject inviteToPlay(Account me, Map<String, String> p) throws JSONException {
        for (Account friend : listed(p, "scids")) {
            if (!me.friends.containsKey(friend.scid)) {
                throw new ApiError("not_friends");
            }
        }
        for (Account friend : listed(p, "scids")) {
            invites.add(me.scid + " " + friend.scid + " " + me.playing);
        }
        return new JSONObject();
    }
}
