// Stand-in for the app's backend: an in-memory server on 127.0.0.1 for the app's REST paths and push socket.
package stub.backend;

import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start with {@code new StubBackend().start(0)}; point the app's API URL at {@link #baseUrl()}, its
 * push URL at {@link #pushUrl()}, and its server list and TV config URLs at {@link #fileUrl}.
 */
public final class StubBackend {

    /** An answer the app reads as {@code <Error name="...">message</Error>}. */
    static final class ApiError extends Exception {
        final String name;

        ApiError(String name, String message) {
            super(message);
            this.name = name;
        }
    }

    public record Reward(int type, long data, long time, String description) {
    }

    /** One paid subscription; status codes are the app's SubscriptionStatus ones (1 active, 2 canceled). */
    public static final class Subscription {
        public final String id, productId, platform, receipt;
        public final Map<String, Object> product;
        public final long start, end;
        public int status = 1;

        Subscription(String id, Map<String, Object> product, String platform, String receipt, long start, long end) {
            this.id = id;
            this.product = product;
            this.productId = (String) product.get("productId");
            this.platform = platform;
            this.receipt = receipt;
            this.start = start;
            this.end = end;
        }
    }

    public static final class User {
        public final String id;
        public final long createDate;
        public final Set<String> tokens = new HashSet<>();
        public final Set<String> devices = new HashSet<>();
        public String userName = "", password = "", notificationKey, appsFlyerId, referralCode;
        public String preferredCountry = "", preferredRegion = "", preferredCharacteristics = "";
        public long dataLeft, dataQuota, dataUsed;
        public int concurrentSessions;
        public LocalDate lastCheckin;
        public String pin;
        public long pinExpires;
        public String paymentNonce;
        public final List<Reward> rewards = new ArrayList<>();
        public final Set<String> usedPromoCodes = new HashSet<>();
        public final List<String> emails = new ArrayList<>();
        public final List<Subscription> subscriptions = new ArrayList<>();
        public final Map<String, String> settings = new HashMap<>();
        public final Map<String, String> values = new HashMap<>();
        public final Map<String, String> deviceSettings = new HashMap<>();
        public int pingResponses;

        User(String id, long createDate) {
            this.id = id;
            this.createDate = createDate;
        }
    }

    private static final class LoginCode {
        final Map<String, String> device;
        final long expires;
        String userId;

        LoginCode(Map<String, String> device, long expires) {
            this.device = device;
            this.expires = expires;
        }
    }

    private final Map<String, Object> data;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, LoginCode> loginCodes = new HashMap<>();
    /** Purchase token of each receipt added, to the user it made premium. */
    private final Map<String, String> receipts = new HashMap<>();
    private final List<String> passwordResets = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private Clock clock = Clock.systemUTC();
    private int nextId = 1000;
    private HttpServer http;
    private ExecutorService executor;
    private PushServer push;

    @SuppressWarnings("unchecked")
    public StubBackend() {
        try (InputStream in = StubBackend.class.getResourceAsStream("servers.json")) {
            data = (Map<String, Object>) new Moshi.Builder().build().adapter(Object.class)
                .fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("servers.json not readable", e);
        }
    }

    /** Starts HTTP on the port (0 picks a free one) and the push socket on a free port; returns the HTTP port. */
    public int start(int port) throws Exception {
        return start(port, 0);
    }

    public synchronized int start(int port, int pushPort) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        push = new PushServer(this, pushPort);
        push.startAndWait();
        return http.getAddress().getPort();
    }

    public synchronized void stop() throws InterruptedException {
        if (http != null) http.stop(0);
        if (executor != null) executor.shutdownNow();
        if (push != null) push.stop(1000);
        http = null;
        push = null;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String pushUrl() {
        return "ws://127.0.0.1:" + push.getPort() + "/";
    }

    /** For example fileUrl("production_servers.json") or fileUrl("config/tv.txt"). */
    public String fileUrl(String name) {
        return baseUrl() + name;
    }

    // ---- accessors for tests and launchers ----

    public synchronized User user(String userId) {
        return users.get(userId);
    }

    public synchronized void setClock(Clock clock) {
        this.clock = clock;
    }

    public synchronized void setDataLeft(String userId, long bytes) {
        users.get(userId).dataLeft = bytes;
    }

    public synchronized long dataLeft(String userId) {
        return users.get(userId).dataLeft;
    }

    /** Counts traffic: moves bytes from the user's data left to data used. */
    public synchronized void useData(String userId, long bytes) {
        User u = users.get(userId);
        u.dataUsed += bytes;
        u.dataLeft = Math.max(0, u.dataLeft - bytes);
    }

    /** Gives the user a paid subscription, as a web purchase would, and pushes SubscriptionStarted. */
    public synchronized Subscription givePurchase(String userId, String productId) throws ApiError {
        return subscribe(users.get(userId), product(productId), "web", null);
    }

    /** Sets the user's concurrent VPN sessions and pushes VpnConcurrentSessionChanged; returns sockets reached. */
    public synchronized int setConcurrentSessions(String userId, int count) {
        users.get(userId).concurrentSessions = count;
        Xml activities = new Xml("Activities").add(new Xml("VpnConcurrentSessionChanged")
            .attr("timeStamp", now()).attr("concurrentSessions", count));
        return deliver(userId, event("VpnConcurrentSessionChanged").add(new Xml("ActivityInfo")).add(activities));
    }

    public synchronized int pushNewDeviceRegistered(String userId, String deviceId) {
        return deliver(userId, event("NewDeviceRegistered").attr("deviceId", deviceId));
    }

    public synchronized int pushSubscriptionStarted(String userId, String subscriptionId, String productId) {
        return deliver(userId, event("SubscriptionStarted").attr("subscriptionId", subscriptionId).attr("productId", productId));
    }

    /** Tells the user's sockets to disconnect; the app reconnects after 10 s. */
    public synchronized int sendDisconnect(String userId) {
        return push == null ? 0 : push.send(userId, "<Disconnect></Disconnect>");
    }

    /** Closes the user's sockets without a word, as a server restart does; returns how many. */
    public synchronized int closeSockets(String userId) {
        return push == null ? 0 : push.close(userId);
    }

    public synchronized List<String> passwordResets() {
        return new ArrayList<>(passwordResets);
    }

    synchronized boolean isValidToken(String userId, String token) {
        User u = users.get(userId);
        return u != null && u.tokens.contains(token);
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> p = parseForm(ex.getRequestURI().getRawQuery());
        p.putAll(parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        int status = 200;
        String type = "text/xml; charset=utf-8";
        String body;
        synchronized (this) {
            if (name.equals("production_servers.json")) {
                type = "application/json";
                body = serverListJson();
            } else if (name.equals("tv.txt")) {
                type = "text/plain; charset=utf-8";
                body = (String) data.get("tvConfig");
            } else {
                Xml reply;
                try {
                    reply = handle(name, p);
                } catch (ApiError e) {
                    reply = Xml.error(e.name, e.getMessage());
                }
                body = reply == null ? "Not found" : reply.toString();
                if (reply == null) status = 404;
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Returns null for an unknown path (answered 404). */
    private Xml handle(String path, Map<String, String> p) throws ApiError {
        switch (path) {
            case "register": return register(p);
            case "recoverPassword": return recoverPassword(p.getOrDefault("emailAddress", ""));
            case "generateLoginCode": return generateLoginCode(p);
            case "checkLoginCode": return checkLoginCode(p.getOrDefault("loginCode", ""));
            case "setNotificationKey": {
                User u = users.values().stream().filter(x -> x.tokens.contains(p.get("token"))).findFirst()
                    .orElseThrow(() -> new ApiError("INVALID_TOKEN", "Invalid token"));
                u.notificationKey = p.get("notificationKey");
                return Xml.response();
            }
            default:
        }
        if (!isKnownAuthPath(path)) return null;
        User u = users.get(p.get("userId"));
        if (u == null || !u.tokens.contains(p.get("token"))) throw new ApiError("INVALID_TOKEN", "Invalid user or token");
        switch (path) {
            case "getUserInfo": return Xml.response(userInfo(u, "true".equals(p.get("rewards"))));
            case "updateUserInfo": return updateUserInfo(u, p.getOrDefault("settingName", ""), p.getOrDefault("settingValue", ""));
            case "addEndPoint": return addEndPoint(u, p.get("emailAddress"));
            case "getEndpoints": return Xml.response(endPoints(u));
            case "checkin": return checkin(u);
            case "userSubmitPromoCode": return submitPromoCode(u, p.getOrDefault("promoCode", "").trim());
            case "validateLoginCode": return validateLoginCode(u, p.getOrDefault("loginCode", ""));
            case "getPin": return getPin(u);
            case "getUserReferralCode": return referralCode(u);
            case "getAvailableProducts": return products("true".equals(p.get("subscription")));
            case "userGetSubscriptions": return Xml.response(subscriptions(u));
            case "userGetPaymentInfo": return Xml.response(paymentInfo(u));
            case "userSetPaymentInfo": {
                if (!p.getOrDefault("nonce", "").isEmpty()) u.paymentNonce = p.get("nonce");
                return Xml.response(paymentInfo(u));
            }
            case "addReceipt": return addReceipt(u, p.getOrDefault("receiptData", ""), p.getOrDefault("platform", "google"));
            case "userCancelSubscription": return cancelSubscription(u, p.getOrDefault("subscriptionId", ""));
            case "getVPNServerGroups": return serverGroups();
            case "updateServerSelection": return updateServerSelection(u, p);
            case "getAvailableVPNServers": return availableServer(u, p);
            case "updateDeviceInfo": u.deviceSettings.put(p.getOrDefault("settingName", ""), p.getOrDefault("settingValue", "")); return Xml.response();
            case "setUserValue": u.values.put(p.getOrDefault("valueName", ""), p.getOrDefault("valueData", "")); return Xml.response();
            case "addAppsFlyerMapping": u.appsFlyerId = p.get("appsFlyerId"); return Xml.response();
            case "sendPingResponse": u.pingResponses++; return Xml.response();
            case "deleteUserWithCheck": return deleteUser(u);
            default: return null;
        }
    }

    private static boolean isKnownAuthPath(String path) {
        return Set.of("getUserInfo", "updateUserInfo", "addEndPoint", "getEndpoints", "checkin", "userSubmitPromoCode",
            "validateLoginCode", "getPin", "getUserReferralCode", "getAvailableProducts", "userGetSubscriptions",
            "userGetPaymentInfo", "userSetPaymentInfo", "addReceipt", "userCancelSubscription", "getVPNServerGroups",
            "updateServerSelection", "getAvailableVPNServers", "updateDeviceInfo", "setUserValue",
            "addAppsFlyerMapping", "sendPingResponse", "deleteUserWithCheck").contains(path);
    }

    // ---- accounts ----

    private Xml register(Map<String, String> p) throws ApiError {
        String deviceId = p.getOrDefault("deviceId", "");
        User u;
        switch (p.getOrDefault("registerType", "")) {
            case "4" -> u = newUser();
            case "1" -> {
                String name = p.getOrDefault("userName", "").trim();
                if (!isEmail(name) || p.getOrDefault("password", "").isEmpty())
                    throw new ApiError("INVALID_USERNAME_OR_PASSWORD", "Enter an email address and a password");
                if (byName(name) != null) throw new ApiError("ADDRESS_IN_USE", "This email address already has an account");
                u = newUser();
                u.userName = name;
                u.password = p.get("password");
            }
            case "3" -> {
                u = byName(p.getOrDefault("userName", "").trim());
                if (u == null || !u.password.equals(p.get("password")))
                    throw new ApiError("INVALID_USERNAME_OR_PASSWORD", "Wrong email address or password");
            }
            case "5" -> {
                u = users.get(receipts.get(purchaseToken(p.getOrDefault("receiptData", ""))));
                if (u == null) throw new ApiError("PURCHASE_REQUIRED", "No account holds this purchase");
            }
            case "2" -> {
                String pin = p.getOrDefault("pin", "");
                u = users.values().stream().filter(x -> pin.equals(x.pin) && x.pinExpires > now()).findFirst()
                    .orElseThrow(() -> new ApiError("INVALID_LOGIN", "Invalid or expired PIN"));
                u.pin = null;
            }
            case "6", "7" -> throw new ApiError("INVALID_AUTH", "This sign-in method is not available");
            default -> throw new ApiError("INVALID_AUTH", "Unknown registration type");
        }
        return Xml.response(login(u, deviceId).attr("country", p.getOrDefault("country", "US"))
            .attr("ipCountry", p.getOrDefault("country", "US")).attr("anonymousNumber", ""));
    }

    private User newUser() {
        User u = new User(String.valueOf(nextId++), now());
        u.dataLeft = u.dataQuota = num(data.get("freeData"));
        users.put(u.id, u);
        return u;
    }

    /** Issues a new token; a known user seen on a new device gets NewDeviceRegistered pushed. */
    private Xml login(User u, String deviceId) {
        String token = randomString("abcdef0123456789", 32);
        boolean known = !u.tokens.isEmpty();
        u.tokens.add(token);
        if (u.devices.add(deviceId) && known) pushNewDeviceRegistered(u.id, deviceId);
        return new Xml("Register").attr("userId", u.id).attr("token", token);
    }

    private User byName(String name) {
        return name.isEmpty() ? null
            : users.values().stream().filter(u -> u.userName.equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    private static boolean isEmail(String s) {
        return s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private Xml recoverPassword(String email) throws ApiError {
        if (byName(email.trim()) == null) throw new ApiError("INVALID_EMAIL", "No account has this email address");
        passwordResets.add(email.trim());
        return Xml.response();
    }

    private Xml updateUserInfo(User u, String name, String value) throws ApiError {
        if (name.equals("userName")) {
            if (!isEmail(value.trim())) throw new ApiError("INVALID_EMAIL", "Enter a valid email address");
            User other = byName(value.trim());
            if (other != null && other != u) throw new ApiError("ADDRESS_IN_USE", "This email address already has an account");
            u.userName = value.trim();
        } else if (name.equals("password")) {
            if (value.isEmpty()) throw new ApiError("INVALID_USERNAME_OR_PASSWORD", "Enter a password");
            u.password = value;
        } else {
            u.settings.put(name, value);
        }
        return Xml.response(userInfo(u, false));
    }

    private Xml deleteUser(User u) throws ApiError {
        if (serviceClass(u) > 10) throw new ApiError("ERROR", "Accounts with a running subscription are deleted by support");
        users.remove(u.id);
        return Xml.response();
    }

    private Xml userInfo(User u, boolean withRewards) {
        Xml vpn = new Xml("VPNInfo").attr("dataLeft", u.dataLeft).attr("dataUsed", u.dataUsed)
            .attr("dataQuota", u.dataQuota).attr("serviceClass", serviceClass(u))
            .attr("concurrentSessions", u.concurrentSessions).attr("preferredCountry", u.preferredCountry)
            .attr("preferredRegion", u.preferredRegion).attr("preferredCharacteristics", u.preferredCharacteristics);
        Xml info = new Xml("UserInfo").attr("userId", u.id).attr("userName", u.userName)
            .attr("createDate", u.createDate).attr("idCheckPending", false).add(vpn).add(subscriptions(u));
        return withRewards ? info.add(rewards(u)) : info;
    }

    private Xml rewards(User u) {
        Xml r = new Xml("Rewards");
        for (Reward w : u.rewards) {
            r.add(new Xml("Reward").attr("rewardType", w.type()).attr("data", w.data())
                .attr("timeStamp", w.time()).attr("description", w.description()));
        }
        return r;
    }

    private Xml grant(User u, int type, long bytes, String description) {
        Reward w = new Reward(type, bytes, now(), description);
        u.rewards.add(w);
        u.dataLeft += bytes;
        u.dataQuota += bytes;
        return Xml.response(new Xml("Reward").attr("rewardType", type).attr("data", bytes)
            .attr("timeStamp", w.time()).attr("description", description));
    }

    // ---- rewards, endpoints, codes ----

    private Xml checkin(User u) throws ApiError {
        LocalDate today = LocalDate.now(clock);
        if (today.equals(u.lastCheckin)) throw new ApiError("ALREADY_CHECKED_IN", "Already checked in today");
        u.lastCheckin = today;
        return grant(u, 1, num(data.get("checkinReward")), "Daily check-in");
    }

    @SuppressWarnings("unchecked")
    private Xml submitPromoCode(User u, String code) throws ApiError {
        for (Object o : (List<Object>) data.get("promoCodes")) {
            Map<String, Object> c = (Map<String, Object>) o;
            String known = (String) c.get("code");
            if (!known.equalsIgnoreCase(code)) continue;
            if (!u.usedPromoCodes.add(known)) throw new ApiError("INVALID_AUTH", "This code was already redeemed");
            return grant(u, (int) num(c.get("rewardType")), num(c.get("data")), (String) c.get("description"));
        }
        throw new ApiError("INVALID_AUTH", "Invalid code");
    }

    private Xml addEndPoint(User u, String email) throws ApiError {
        if (email == null || email.isEmpty()) throw new ApiError("ENDPOINT_REQUIRED", "Enter an email address");
        String e = email.trim();
        if (!isEmail(e)) throw new ApiError("INVALID_EMAIL", "Enter a valid email address");
        for (User other : users.values()) {
            if (other != u && other.emails.stream().anyMatch(e::equalsIgnoreCase))
                throw new ApiError("ADDRESS_IN_USE", "This email address is used by another account");
        }
        if (u.emails.stream().noneMatch(e::equalsIgnoreCase)) {
            u.emails.add(e);
            // The first email added earns the email reward once.
            if (u.emails.size() == 1) grant(u, 5, num(data.get("emailReward")), "Email added");
        }
        return Xml.response(endPoints(u));
    }

    private Xml endPoints(User u) {
        Xml list = new Xml("EndPoints");
        for (String e : u.emails) list.add(new Xml("EndPoint").attr("emailAddress", e));
        return list;
    }

    private Xml generateLoginCode(Map<String, String> device) {
        String code;
        do {
            code = randomString("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 6);
        } while (loginCodes.containsKey(code));
        loginCodes.put(code, new LoginCode(device, now() + num(data.get("loginCodeMinutes")) * 60_000));
        return Xml.response(new Xml("LoginCode").attr("loginCode", code));
    }

    private LoginCode liveCode(String code) throws ApiError {
        LoginCode c = loginCodes.get(code.trim().toUpperCase());
        if (c == null || c.expires < now()) throw new ApiError("INVALID_LOGIN_CODE", "Invalid or expired code");
        return c;
    }

    private Xml validateLoginCode(User u, String code) throws ApiError {
        liveCode(code).userId = u.id;
        return Xml.response();
    }

    /** Once a signed-in device validated the code, the device that generated it logs in as that user. */
    private Xml checkLoginCode(String code) throws ApiError {
        LoginCode c = liveCode(code);
        if (c.userId == null || !users.containsKey(c.userId))
            throw new ApiError("LOGIN_CODE_NOT_VALIDATED", "The code has not been entered yet");
        loginCodes.remove(code.trim().toUpperCase());
        return Xml.response(login(users.get(c.userId), c.device.getOrDefault("deviceId", "")));
    }

    private Xml getPin(User u) {
        if (u.pin == null || u.pinExpires <= now()) {
            do {
                u.pin = randomString("0123456789", 6);
            } while (users.values().stream().anyMatch(x -> x != u && u.pin.equals(x.pin)));
            u.pinExpires = now() + num(data.get("pinMinutes")) * 60_000;
        }
        return Xml.response(new Xml("LoginPin").attr("pin", u.pin).attr("expirationDate", u.pinExpires));
    }

    private Xml referralCode(User u) {
        if (u.referralCode == null) u.referralCode = randomString("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 8);
        return Xml.response(new Xml("Referral").attr("referralCode", u.referralCode)
            .attr("referralLink", baseUrl() + "r/" + u.referralCode));
    }

    // ---- products and subscriptions ----

    @SuppressWarnings("unchecked")
    private Map<String, Object> product(String productId) throws ApiError {
        for (Object o : (List<Object>) data.get("products")) {
            if (((Map<String, Object>) o).get("productId").equals(productId)) return (Map<String, Object>) o;
        }
        throw new ApiError("BILLING_ERROR", "Unknown product " + productId);
    }

    @SuppressWarnings("unchecked")
    private Xml products(boolean subscription) {
        Xml list = new Xml("Products");
        for (Object o : (List<Object>) data.get("products")) {
            Map<String, Object> p = (Map<String, Object>) o;
            list.add(new Xml("Product").attr("id", p.get("productId")).attr("productId", p.get("productId"))
                .attr("description", p.get("description")).attr("price", p.get("price"))
                .attr("duration", num(p.get("duration"))).attr("periodCount", num(p.get("periodCount")))
                .attr("trialDays", num(p.get("trialDays"))).attr("serviceClass", num(p.get("serviceClass")))
                .attr("subscribed", subscription).attr("expired", false));
        }
        return Xml.response(list);
    }

    private Xml addReceipt(User u, String receiptData, String platform) throws ApiError {
        String token = purchaseToken(receiptData);
        if (receipts.containsKey(token)) throw new ApiError("RECEIPT_ERROR_NO_NEW_TRANSACTIONS", "Receipt already added");
        Map<String, Object> json = receiptJson(receiptData);
        Subscription s = subscribe(u, product(String.valueOf(json.get("productId"))), platform, token);
        receipts.put(token, u.id);
        return Xml.response(subscription(s));
    }

    private Subscription subscribe(User u, Map<String, Object> product, String platform, String receipt) {
        ZonedDateTime start = ZonedDateTime.now(clock.withZone(ZoneOffset.UTC));
        long n = num(product.get("periodCount"));
        ZonedDateTime end = switch ((int) num(product.get("duration"))) {
            case 1 -> start.plusDays(n);
            case 2 -> start.plusYears(n);
            case 3 -> start.plusHours(n);
            case 4 -> start.plusMinutes(n);
            default -> start.plusMonths(n);
        };
        Subscription s = new Subscription("sub-" + nextId++, product, platform, receipt,
            start.toInstant().toEpochMilli(), end.toInstant().toEpochMilli());
        u.subscriptions.add(s);
        pushSubscriptionStarted(u.id, s.id, s.productId);
        return s;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> receiptJson(String receiptData) throws ApiError {
        try {
            Object o = new Moshi.Builder().build().adapter(Object.class).fromJson(receiptData);
            if (o instanceof Map) return (Map<String, Object>) o;
        } catch (IOException | RuntimeException ignored) {
            // answered below
        }
        throw new ApiError("BILLING_ERROR", "Unreadable receipt");
    }

    /** The receipt's purchaseToken, else its orderId, else the whole receipt text. */
    private static String purchaseToken(String receiptData) {
        try {
            Map<String, Object> json = receiptJson(receiptData);
            Object token = json.getOrDefault("purchaseToken", json.get("orderId"));
            return token == null ? receiptData : token.toString();
        } catch (ApiError e) {
            return receiptData;
        }
    }

    private boolean isRunning(Subscription s) {
        return (s.status == 1 || s.status == 2) && s.end > now();
    }

    private int serviceClass(User u) {
        int c = 10;
        for (Subscription s : u.subscriptions) {
            if (isRunning(s)) c = Math.max(c, (int) num(s.product.get("serviceClass")));
        }
        return c;
    }

    private Xml subscription(Subscription s) {
        boolean running = isRunning(s);
        return new Xml("Subscription").attr("subscriptionId", s.productId).attr("currentSubscriptionId", s.productId)
            .attr("subscriptionProductId", s.productId).attr("description", s.product.get("description"))
            .attr("price", s.product.get("price")).attr("vpnServiceClass", num(s.product.get("serviceClass")))
            .attr("subscriptionPlatform", s.platform).attr("subscriptionEndDate", s.end)
            .attr("status", running ? s.status : 3).attr("subscriptionAutoRenewStatus", running && s.status == 1 ? 1 : 0);
    }

    private Xml subscriptions(User u) {
        Xml list = new Xml("Subscriptions");
        for (Subscription s : u.subscriptions) list.add(subscription(s));
        return list;
    }

    private Xml paymentInfo(User u) throws ApiError {
        if (u.paymentNonce == null) throw new ApiError("NO_PAYMENT_INFO", "No payment method on file");
        return new Xml("PaymentInfo").attr("paymentMethod", "card");
    }

    /** id is a record's currentSubscriptionId, the product id the user's subscription shows. */
    private Xml cancelSubscription(User u, String id) throws ApiError {
        Subscription s = u.subscriptions.stream().filter(x -> x.productId.equals(id) && isRunning(x)).findFirst()
            .orElseThrow(() -> new ApiError("ERROR", "No running subscription of this id"));
        if (s.status != 1) throw new ApiError("ERROR", "The subscription is not active");
        s.status = 2;
        return Xml.response(subscription(s));
    }

    // ---- VPN servers ----

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> groups() {
        return (List<Map<String, Object>>) (List<?>) data.get("groups");
    }

    @SuppressWarnings("unchecked")
    private Xml serverGroups() {
        Map<String, Object> names = (Map<String, Object>) data.get("characteristics");
        Xml list = new Xml("VPNServerGroups");
        for (Map<String, Object> g : groups()) {
            long bits = num(g.get("characteristics"));
            Xml chars = new Xml("Characteristics");
            names.forEach((id, description) -> {
                if ((bits & Long.parseLong(id)) != 0)
                    chars.add(new Xml("Characteristic").attr("characteristicId", id).attr("description", description));
            });
            list.add(new Xml("VPNServerGroup").attr("vpnServerGroupId", g.get("id")).attr("country", g.get("country"))
                .attr("region", g.get("region")).attr("serviceClass", num(g.get("serviceClass")))
                .attr("characteristics", bits).attr("priority", num(g.get("priority")))
                // The map's fields: name and code as the connection names its server (country, region).
                .attr("name", g.get("country")).attr("code", g.get("region"))
                .attr("latitude", g.get("latitude")).attr("longitude", g.get("longitude")).add(chars));
        }
        return Xml.response(list);
    }

    /** country "auto" (or empty) clears the choice; a premium location needs a running subscription. */
    private Xml updateServerSelection(User u, Map<String, String> p) throws ApiError {
        String country = p.getOrDefault("country", ""), region = p.getOrDefault("region", "");
        String chars = p.getOrDefault("characteristics", "0");
        if (country.isEmpty() || country.equals("auto")) {
            u.preferredCountry = u.preferredRegion = u.preferredCharacteristics = "";
            return Xml.response(userInfo(u, false));
        }
        Map<String, Object> g = groups().stream()
            .filter(x -> x.get("country").equals(country) && (region.isEmpty() || x.get("region").equals(region)))
            .findFirst().orElseThrow(() -> new ApiError("ERROR", "Unknown location"));
        if (num(g.get("serviceClass")) > serviceClass(u)) throw new ApiError("PURCHASE_REQUIRED", "Premium location");
        u.preferredCountry = country;
        u.preferredRegion = region;
        u.preferredCharacteristics = chars;
        return Xml.response(userInfo(u, false));
    }

    /** Flat server list: every server of every group with its group's location and class. */
    private List<Map<String, Object>> servers() {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> g : groups()) {
            for (Object o : (List<?>) g.get("servers")) {
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("ipAddress", ((Map<?, ?>) o).get("ipAddress"));
                s.put("country", g.get("country"));
                s.put("region", g.get("region"));
                s.put("serviceClass", num(g.get("serviceClass")));
                s.put("characteristics", num(g.get("characteristics")));
                s.put("serverPublicKey", ((Map<?, ?>) o).get("serverPublicKey"));
                s.put("vpnServerType", num(((Map<?, ?>) o).get("vpnServerType")));
                all.add(s);
            }
        }
        return all;
    }

    private String serverListJson() {
        StringBuilder b = new StringBuilder("{\"servers\":[");
        for (Map<String, Object> s : servers()) {
            if (b.charAt(b.length() - 1) == '}') b.append(',');
            b.append('{');
            s.forEach((k, v) -> {
                if (v == null) return;
                b.append('"').append(k).append("\":");
                if (v instanceof String) b.append('"').append(((String) v).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
                else b.append(v);
                b.append(',');
            });
            b.setCharAt(b.length() - 1, '}');
        }
        return b.append("]}").toString();
    }

    /**
     * Picks a server the way the app filters its fallback list: requested type, entitled class,
     * then the preferred country, region and characteristics, dropping those in that order.
     */
    private Xml availableServer(User u, Map<String, String> p) throws ApiError {
        int cls = serviceClass(u);
        if (cls <= 10 && u.dataLeft <= 0) throw new ApiError("VPN_OUT_OF_DATA", "No data left");
        long type = parseLong(p.get("vpnServerType"), 1);
        long chars = parseLong(u.preferredCharacteristics, 0);
        String country = u.preferredCountry.isEmpty() ? null : u.preferredCountry;
        String region = u.preferredRegion.isEmpty() ? null : u.preferredRegion;
        List<Map<String, Object>> found = eligible(type, cls, country, region, chars);
        if (found.isEmpty()) found = eligible(type, cls, country, region, 0);
        if (found.isEmpty()) found = eligible(type, cls, country, null, 0);
        if (found.isEmpty()) found = eligible(type, cls, null, null, 0);
        if (found.isEmpty()) throw new ApiError("SERVER_ERROR", "No VPN server available");
        Xml server = new Xml("VPNServer");
        found.get(random.nextInt(found.size())).forEach(server::attr);
        return Xml.response(server);
    }

    private List<Map<String, Object>> eligible(long type, int cls, String country, String region, long chars) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : servers()) {
            if ((long) s.get("vpnServerType") != type || (long) s.get("serviceClass") > cls) continue;
            if (country != null && !country.equals(s.get("country"))) continue;
            if (region != null && !region.equals(s.get("region"))) continue;
            if (((long) s.get("characteristics") & chars) != chars) continue;
            out.add(s);
        }
        return out;
    }

    // ---- helpers ----

    private Xml event(String objectType) {
        return new Xml("Push").attr("objectType", objectType).attr("timeStamp", now());
    }

    private int deliver(String userId, Xml node) {
        return push == null ? 0 : push.send(userId, Xml.response(node).toString());
    }

    private long now() {
        return clock.millis();
    }

    private String randomString(String alphabet, int length) {
        StringBuilder b = new StringBuilder(length);
        for (int i = 0; i < length; i++) b.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return b.toString();
    }

    private static long num(Object o) {
        return o == null ? 0 : ((Number) o).longValue();
    }

    private static long parseLong(String s, long fallback) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Runs the server until killed: {@code StubBackend [httpPort [pushPort]]}. */
    public static void main(String[] args) throws Exception {
        StubBackend b = new StubBackend();
        b.start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("api " + b.baseUrl() + "\npush " + b.pushUrl());
    }
}
