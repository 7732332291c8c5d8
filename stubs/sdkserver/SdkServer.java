// Stand-in for the SDK's backend sign-in and pay server (these machines lack it), on 127.0.0.1:18080 only.
package sdkserver;

import com.app.hw.http.xxtea.SignatureKeyUtil;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.xxtea.XXTEA;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Reads the client's requests (form fields t and o: Base64 of XXTEA with key MD5(SIGNATURE + t),
 * holding the sorted form-encoded fields; the plain GET of user_delete_info), checks their sign
 * and answers {ret, code, msg, data} from what it keeps in memory. Also serves the host's version
 * file and the plain pages the SDK's web views open.
 */
public class SdkServer implements HttpHandler {
    public static final int PORT = 18080;
    public static final String ROOT = "http://127.0.0.1:" + PORT;
    /** Key of the purchase signature (GooglePayPresenter.getSignKey). */
    static final String PAY_SIGN_KEY = "YOUR_SIGN_KEY";
    static final long DELETE_DAYS = 7;
    private static SdkServer instance;

    /** An account as the server keeps it; pass is the MD5 the client sends. */
    public static class Account {
        public String id, username, pass, email, mobile, zone, google, facebook, equip, loginCode;
        public String status = "legal", warning;
        public boolean guest, deleted;
        public long deleteAt;
        public Map<String, String> realName;
        /** "server_id:role_id" -> the last reported role fields. */
        public final Map<String, Map<String, String>> roles = new LinkedHashMap<>();
        int errors;
    }

    /** conf_init answers realname_status 1 for accounts without real-name data while this is set. */
    public volatile boolean realNameRequired;
    public volatile int swProtocol = 1;
    /** conf_init answers a server error this many more times (an outage the client retries through). */
    public volatile int initFailures;
    public volatile String newVersion = "1.0.1";
    public volatile int packageCount;
    /** product_id -> {price, statistical_amount}, sent in conf_init and checked by zf_create_order. */
    public final Map<String, String[]> products = new LinkedHashMap<>();
    /** order_id -> the create request's fields, plus purchaseToken once accepted. */
    public final Map<String, Map<String, String>> orders = new LinkedHashMap<>();

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>(), authTokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>();
    private final List<String> activated = new ArrayList<>();
    private final Random random = new Random();

    SdkServer() {
        products.put("gem_60", new String[]{"22000", "0.99"});
        products.put("gem_300", new String[]{"109000", "4.99"});
        products.put("gem_980", new String[]{"349000", "14.99"});
    }

    /** Starts the server once per process; if another process holds the port, that one answers. */
    public static synchronized SdkServer start() {
        if (instance == null) {
            instance = new SdkServer();
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                server.createContext("/", instance);
                server.start();
            } catch (BindException e) {
                System.out.println("[sdkserver] port " + PORT + " in use: the running server answers");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    public static void main(String[] args) {
        start();
        System.out.println("[sdkserver] listening on " + ROOT);
    }

    /** The account with this user id, username or email, or null. */
    public synchronized Account account(String name) {
        return accounts.containsKey(name) ? accounts.get(name) : byName(name);
    }

    private Account byName(String name) {
        for (Account a : accounts.values()) {
            if (name.equalsIgnoreCase(a.username) || name.equalsIgnoreCase(a.email)) {
                return a;
            }
        }
        return null;
    }

    /** Registers an email account with this password, as a player did earlier through the SDK. */
    public synchronized Account register(String email, String password) {
        Account a = create();
        a.username = a.email = email;
        a.pass = md5(password);
        return a;
    }

    /**
     * Sets the account's ban status and popup text: "legal" clears it, "refund_warn" logs in with
     * the popup, any other status refuses the login with 13100 and the popup.
     */
    public synchronized void warn(String username, String status, String message) {
        Account a = account(username);
        a.status = status;
        a.warning = message;
    }

    /** The last verification code sent to this email address or phone number. */
    public synchronized String lastCode(String to) {
        return lastCodes.get(to);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath();
        String seg = path.startsWith("/vie/") ? "/vie" : path.startsWith("/zh_cn/") ? "/zh_cn" : null;
        try {
            if (path.equals("/config/android/Version.json")) {
                send(ex, 200, "application/json", json(map("newVersion", newVersion, "packageCount", packageCount, "resUrl", ROOT + "/res/")));
                return;
            }
            if (seg == null) {
                send(ex, 404, "text/plain", "not found");
                return;
            }
            String name = path.substring(seg.length() + 1);
            Map<String, String> query = parse(uri.getRawQuery());
            String html = page(name, query, seg);
            if (html != null) {
                send(ex, 200, "text/html", html);
                return;
            }
            Map<String, String> p = name.equals("user_delete_info") ? query : decode(parse(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
            Map<String, Object> out;
            if (p == null) {
                out = map("ret", 1000, "msg", "bad request");
            } else if (!md5(signText(p) + SignatureKeyUtil.SIGNATURE).equals(p.get("sign"))) {
                out = map("ret", 1001, "msg", "sign error");
            } else {
                try {
                    out = map("ret", 0, "msg", "success", "data", api(name, p, seg));
                } catch (Fail f) {
                    out = map("ret", f.ret, "msg", f.getMessage(), "data", f.data);
                }
            }
            out.put("code", out.get("ret"));
            System.out.println("[sdkserver] " + path + " -> " + out.get("ret") + " " + out.get("msg"));
            send(ex, 200, "application/json", json(out));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private Object api(String name, Map<String, String> p, String seg) {
        Account a;
        switch (name) {
            case "conf_init":
                if (initFailures > 0) {
                    initFailures--;
                    throw new Fail(500, "Server busy, try again later");
                }
                return config(p, seg);
            case "app_active":
                activated.add(p.get("equip"));
                return map();
            case "accord":
                return map("user_protocol", "Terms of service: the account and the game data belong to the player; do not cheat or trade accounts.",
                        "user_privacy_protocol", "Privacy policy: the game keeps your account, device id and purchases to run the service.",
                        "user_subscribe_service", "Subscriptions renew until cancelled in Google Play.");
            case "reg_by_email":
                if (byName(need(p, "username")) != null) {
                    throw new Fail(10002, "This email is already registered");
                }
                a = create();
                a.username = a.email = p.get("username");
                a.pass = need(p, "pass");
                return login(a, seg, true);
            case "user_login":
                a = byName(need(p, "username"));
                if (a == null || a.pass == null) {
                    throw new Fail(10003, "Account does not exist");
                }
                if (!a.pass.equals(p.get("pass"))) {
                    a.errors++;
                    throw new Fail(10004, "Wrong password", map("show_validate", a.errors >= 3 ? "1" : "0", "error_time", a.errors));
                }
                a.errors = 0;
                return login(a, seg, false);
            case "guest_login": {
                a = null;
                need(p, "equip");
                for (Account g : accounts.values()) {
                    if (g.guest && p.get("equip").equals(g.equip)) {
                        a = g;
                    }
                }
                boolean register = a == null;
                if (register) {
                    a = create();
                    a.guest = true;
                    a.equip = p.get("equip");
                    a.username = "guest_" + a.id;
                }
                Map<String, Object> m = login(a, seg, register);
                m.put("equip", a.equip);
                return m;
            }
            case "code_login":
                a = accounts.get(p.get("user_id"));
                if (a == null || !a.loginCode.equals(p.get("login_code"))) {
                    throw new Fail(10005, "Login has expired, please log in again");
                }
                return login(a, seg, false);
            case "user_third_authorize_login": {
                String[] third = third(p);
                a = byThird(third);
                boolean register = a == null;
                if (register) {
                    a = create();
                    a.username = third[0] + "_" + a.id;
                    setThird(a, third);
                }
                return login(a, seg, register);
            }
            case "user_check_realname":
                a = user(p);
                return map("info_updated", a.realName != null ? 1 : 0,
                        "realname_status", !realNameRequired ? 0 : a.realName != null ? 2 : 1,
                        "realname_url", ROOT + seg + "/realname?user_id=" + a.id,
                        "display_user_detail", a.guest ? 0 : 1,
                        "user_detail_url", ROOT + seg + "/user_detail?user_id=" + a.id);
            case "user_vie_idcard":
                a = user(p);
                need(p, "name");
                need(p, "idcard");
                a.realName = new TreeMap<>(p);
                a.realName.keySet().retainAll(Arrays.asList("name", "adress", "mobile", "idcard", "email", "birthday", "stime", "sadress"));
                return map();
            case "user_bind_info":
                a = byName(need(p, "username"));
                if (a == null) {
                    throw new Fail(10003, "Account does not exist");
                }
                return map("auth_token", issue(authTokens, a), "email", a.email, "mobile", map("mobile", a.mobile, "zone", a.zone));
            case "get_username_by_phone":
                for (Account b : accounts.values()) {
                    if (need(p, "mobile").equals(b.mobile)) {
                        return map("mobile", b.mobile, "username", b.username, "auth_token", issue(authTokens, b), "zone", b.zone);
                    }
                }
                throw new Fail(10006, "No account is bound to this phone number");
            case "send_sms_code":
            case "send_email_code": {
                boolean mail = name.equals("send_email_code");
                a = authAccount(p);
                String to = p.get(mail ? "email" : "mobile");
                if (empty(to) && a != null) {
                    to = mail ? a.email : a.mobile;
                }
                if (empty(to)) {
                    throw new Fail(10007, mail ? "No email is bound to this account" : "No phone number is bound to this account");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(codeKey(p, to), code);
                lastCodes.put(to, code);
                System.out.println("[sdkserver] " + (mail ? "mail" : "SMS") + " to " + to + ": verification code " + code);
                return map();
            }
            case "check_phone_code":
                checkCode(p, p.get("mobile"), false);
                return map();
            case "check_email_code":
                checkCode(p, p.get("email"), false);
                return map();
            case "bind_phone":
                a = user(p);
                for (Account b : accounts.values()) {
                    if (b != a && need(p, "mobile").equals(b.mobile)) {
                        throw new Fail(10008, "This phone number is bound to another account");
                    }
                }
                checkCode(p, p.get("mobile"), true);
                a.mobile = p.get("mobile");
                a.zone = p.get("zone");
                return map();
            case "user_check_pass":
                a = user(p);
                if (a.pass == null || !a.pass.equals(p.get("pass"))) {
                    throw new Fail(10004, "Wrong password");
                }
                return map();
            case "user_find_pass_by_phone":
            case "user_find_pass_by_email":
                a = authAccount(p);
                if (a == null) {
                    throw new Fail(10009, "Verification has expired, please start again");
                }
                checkCode(p, null, true);
                return newPass(a, need(p, "pass"));
            case "user_update_pass_by_old":
                a = user(p);
                if (a.pass == null || !a.pass.equals(p.get("old_pass"))) {
                    throw new Fail(10004, "The current password is wrong");
                }
                return newPass(a, need(p, "new_pass"));
            case "user_delete_info":
                a = user(p);
                return map("delete_account_protocol", seg + "/delete_protocol",
                        "delete_account_panel", seg + "/delete_panel?user_id=" + a.id,
                        "delete_account_confirm", "Delete the account " + a.username + "? It can be restored by logging in within " + DELETE_DAYS + " days.");
            case "user_delete":
                a = user(p);
                if ("delete".equals(p.get("type"))) {
                    a.deleted = true;
                    a.deleteAt = System.currentTimeMillis() + DELETE_DAYS * 86400000L;
                } else if ("restore".equals(p.get("type")) && a.deleted) {
                    a.deleted = false;
                } else {
                    throw new Fail(10010, "Nothing to " + p.get("type"));
                }
                return map();
            case "user_bind_third_account":
            case "guest_upgrade_to_third_account": {
                a = upgradable(p, name.startsWith("guest"));
                String[] third = third(p);
                Account b = byThird(third);
                if (b != null && b != a) {
                    throw new Fail(10008, "This " + third[0] + " account is bound to another account");
                }
                setThird(a, third);
                a.guest = false;
                return login(a, seg, false);
            }
            case "guest_upgrade_to_account":
            case "bind_account": {
                a = upgradable(p, name.startsWith("guest"));
                Account b = byName(need(p, "username"));
                if (b != null && b != a) {
                    throw new Fail(10002, "This email is already registered");
                }
                checkCode(p, p.get("username"), true);
                a.username = a.email = p.get("username");
                a.pass = need(p, "pass");
                a.guest = false;
                return login(a, seg, false);
            }
            case "user_module_list":
                a = user(p);
                List<Object> modules = new ArrayList<>();
                String[][] kinds = {{"bind_email", "Email", a.email}, {"bind_mobile", "Phone", a.mobile},
                        {"bind_google", "Google", a.google}, {"bind_facebook", "Facebook", a.facebook}};
                for (String[] k : kinds) {
                    modules.add(map("type", k[0], "caption", k[1], "icon", "", "is_set", 1, "is_bind", k[2] != null,
                            "mobile", a.mobile, "email", a.email));
                }
                return map("auth_token", issue(authTokens, a), "fb_user_modules", modules);
            case "zf_create_order": {
                a = user(p);
                if (!products.containsKey(need(p, "product_id"))) {
                    throw new Fail(11004, "Unknown product " + p.get("product_id"));
                }
                if (!("res" + p.get("appid")).equals(p.get("resource_id"))) {
                    throw new Fail(11005, "Unknown resource_id");
                }
                String id = "MG" + (1000001 + orders.size());
                Map<String, String> order = new TreeMap<>(p);
                order.put("order_id", id);
                order.put("user_id", a.id);
                orders.put(id, order);
                Map<String, Object> data = map("order_id", id, "notify_url", ROOT + seg + "/pay_notify", "resource_id", p.get("resource_id"));
                if ("upayky".equals(p.get("channel"))) {
                    data.put("pay_url", ROOT + seg + "/web_pay?order_id=" + id);
                }
                return data;
            }
            case "zf_check_order_google":
                return checkOrder(p);
            case "user_role_login":
                a = user(p);
                if (!a.id.equals(p.get("user_id"))) {
                    throw new Fail(10011, "user_id does not match the login");
                }
                Map<String, String> role = new TreeMap<>(p);
                role.keySet().retainAll(Arrays.asList("server_id", "server_name", "role_id", "role_name", "level"));
                a.roles.put(p.get("server_id") + ":" + p.get("role_id"), role);
                return map();
            default:
                throw new Fail(404, "not found");
        }
    }

    private Map<String, Object> config(Map<String, String> p, String seg) {
        String appid = p.get("appid");
        String googleId = "stub-" + appid + ".apps.googleusercontent.com", facebookId = "1000" + appid;
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String[]> e : products.entrySet()) {
            list.add(map("product_id", e.getKey(), "price", e.getValue()[0], "statistical_amount", e.getValue()[1], "is_gift", "0"));
        }
        return map("game_id", appid, "client_id", appid, "screen_orientation", "landscape",
                "switch_bind_mobile", "0", "switch_upgrade_account", "1", "switch_suggest_set_password", "0",
                "py_currency", seg.equals("/vie") ? "VND" : "CNY", "py_sdk_server", 1, "sw_protocol", swProtocol,
                "py_resource_id", "res" + appid, "py_url", ROOT + seg + "/pay", "py_server_callback", ROOT + seg + "/pay_notify",
                "is_debug_device", false, "is_debug_ip", false, "product_list", list,
                "share", map("facebook", map("appid", facebookId, "oauth_callback", ROOT + seg + "/oauth/facebook"),
                        "google", map("appid", googleId, "oauth_callback", ROOT + seg + "/oauth/google")),
                "support_login_type", Arrays.asList(map("type", "account", "appid", "", "caption", "Account", "icon", ""),
                        map("type", "guest", "appid", "", "caption", "Guest", "icon", ""),
                        map("type", "google", "appid", googleId, "caption", "Google", "icon", ""),
                        map("type", "facebook", "appid", facebookId, "caption", "Facebook", "icon", "")),
                "float_panel", map("display", "1", "items", Arrays.asList(
                        map("display", "1", "icon", "", "id", "1", "type", "user_center", "name", "", "url", ""))));
    }

    /** Accepts a Google purchase once per order; a second report answers 11002, which makes the client consume it. */
    private Object checkOrder(Map<String, String> p) {
        String sign = md5(p.get("order_id") + p.get("purchase_data") + p.get("timestamp") + "#" + PAY_SIGN_KEY);
        if (!sign.equals(p.get("signature"))) {
            throw new Fail(11003, "Purchase signature error");
        }
        String id = p.get("order_id");
        try {
            String profile = JsonParser.parseString(p.get("purchase_data")).getAsJsonObject().get("obfuscatedProfileId").getAsString();
            id = orders.containsKey(profile) ? profile : id;
        } catch (RuntimeException e) {
            // no profile id in the purchase: the order_id field names the order
        }
        Map<String, String> order = orders.get(id);
        if (order == null) {
            throw new Fail(11001, "Order not found");
        }
        String token = need(p, "purchaseToken");
        for (Map<String, String> o : orders.values()) {
            if (token.equals(o.get("purchaseToken")) || o == order && o.containsKey("purchaseToken")) {
                throw new Fail(11002, "The order has already been delivered");
            }
        }
        order.put("purchaseToken", token);
        System.out.println("[sdkserver] order " + id + " paid: " + order.get("product_id") + " for role " + order.get("role_id"));
        return map("msg", "PurchaseFromGoogleNotConsumed", "order_id", id);
    }

    private Map<String, Object> login(Account a, String seg, boolean register) {
        long ts = System.currentTimeMillis() / 1000;
        Map<String, Object> m = map("user_id", a.id, "username", a.username, "show_name", a.username, "login_code", a.loginCode,
                "realname_flag", a.realName != null ? "1" : "0", "pass_flag", a.pass != null ? "1" : "0",
                "bind_mobile", a.mobile == null ? "" : a.mobile, "upgraded", a.guest ? "0" : "1", "announcement", "", "game_url", "",
                "country_code", seg.equals("/vie") ? "VN" : "CN", "server_ts", "" + ts, "is_register", "" + register,
                "delete_account", a.deleted ? 1 : 0, "delete_cd", a.deleted ? (a.deleteAt - ts * 1000 + 86399999L) / 86400000L + " days" : "",
                "delete_msg", a.deleted ? "The account " + a.username + " will be deleted on "
                        + new SimpleDateFormat("yyyy-MM-dd").format(new Date(a.deleteAt)) + ". Restore it?" : "",
                "user_banned_status", a.status);
        if (a.warning != null) {
            String support = ROOT + seg + "/support";
            m.put("popup_window_title", "Notice");
            m.put("popup_window_content", a.warning);
            m.put("popup_window_buttons", Arrays.asList(map("desc", "Contact support", "type", "kf", "url", support),
                    map("desc", "OK", "type", "close", "url", support)));
        }
        if (!a.status.equals("legal") && !a.status.equals("refund_warn")) {
            throw new Fail(13100, a.warning == null ? "This account is restricted" : a.warning, m);
        }
        String token = issue(tokens, a);
        m.put("token", token);
        m.put("access_token", token);
        m.put("login_verify_sign", md5(a.id + token + ts + SignatureKeyUtil.SIGNATURE));
        return m;
    }

    /** A password change ends the stored auto-login: a new login code and session token. */
    private Map<String, Object> newPass(Account a, String pass) {
        a.pass = pass;
        a.loginCode = newId();
        return map("login_code", a.loginCode, "token", issue(tokens, a));
    }

    private Account create() {
        Account a = new Account();
        a.id = String.valueOf(100001 + accounts.size());
        a.loginCode = newId();
        accounts.put(a.id, a);
        return a;
    }

    /** A new random token, kept in the given map for the account. */
    private static String issue(Map<String, String> kept, Account a) {
        String t = newId();
        kept.put(t, a.id);
        return t;
    }

    /** The account of the session token the client sends with every request. */
    private Account user(Map<String, String> p) {
        Account a = accounts.get(tokens.get(p.get("token")));
        if (a == null) {
            throw new Fail(10012, "Login has expired, please log in again");
        }
        return a;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private Account upgradable(Map<String, String> p, boolean upgrade) {
        Account a = user(p);
        if (upgrade && !a.guest) {
            throw new Fail(10013, "Only a guest account can be upgraded");
        }
        return a;
    }

    private Account authAccount(Map<String, String> p) {
        if (empty(p.get("auth_token"))) {
            return null;
        }
        Account a = accounts.get(authTokens.get(p.get("auth_token")));
        if (a == null) {
            throw new Fail(10009, "Verification has expired, please start again");
        }
        return a;
    }

    private static String codeKey(Map<String, String> p, String to) {
        return empty(p.get("auth_token")) ? to : "auth:" + p.get("auth_token");
    }

    private void checkCode(Map<String, String> p, String to, boolean use) {
        String key = codeKey(p, to);
        if (key == null || codes.get(key) == null || !codes.get(key).equals(p.get("code"))) {
            throw new Fail(10014, "Wrong verification code");
        }
        if (use) {
            codes.remove(key);
        }
    }

    /** {"google"|"facebook", the userID from auth_info}. */
    private static String[] third(Map<String, String> p) {
        String kind = "6".equals(p.get("channel")) ? "google" : "7".equals(p.get("channel")) ? "facebook" : null;
        try {
            return new String[]{Objects.requireNonNull(kind), JsonParser.parseString(p.get("auth_info")).getAsJsonObject().get("userID").getAsString()};
        } catch (RuntimeException e) {
            throw new Fail(10015, "Invalid sign-in data");
        }
    }

    private Account byThird(String[] third) {
        for (Account a : accounts.values()) {
            if (third[1].equals(third[0].equals("google") ? a.google : a.facebook)) {
                return a;
            }
        }
        return null;
    }

    private static void setThird(Account a, String[] third) {
        if (third[0].equals("google")) {
            a.google = third[1];
        } else {
            a.facebook = third[1];
        }
    }

    /** The plain pages the SDK's web views and the browser open, or null for an API path. */
    private String page(String name, Map<String, String> q, String seg) {
        Account a = accounts.get(q.get("user_id"));
        String close = "<p><button onclick=\"androidJs.close()\">Close</button></p>";
        switch (name) {
            case "realname":
                if (a == null) {
                    return html("Real-name verification", "Unknown user");
                }
                if (!empty(q.get("name")) && !empty(q.get("idcard"))) {
                    a.realName = new TreeMap<>(q);
                    a.realName.remove("user_id");
                    return html("Real-name verification", "Saved.<script>androidJs.close()</script>");
                }
                return html("Real-name verification", "<form method=\"get\"><input type=\"hidden\" name=\"user_id\" value=\"" + a.id
                        + "\"><p><input name=\"name\" placeholder=\"Full name\"></p><p><input name=\"idcard\" placeholder=\"ID card number\"></p>"
                        + "<p><button>Submit</button></p></form>");
            case "user_detail":
                return html("Account", a == null ? "Unknown user" : "User id: " + a.id + "<br>Username: " + esc(a.username)
                        + "<br>Email: " + esc(a.email) + "<br>Phone: " + esc(a.mobile)
                        + "<br>Name: " + esc(a.realName == null ? null : a.realName.get("name")) + close);
            case "delete_panel":
                return html("Delete account", (a == null ? "" : "Account: " + esc(a.username) + "<br>")
                        + "After you confirm, the account is kept for " + DELETE_DAYS + " days and logging in restores it. "
                        + "After that the account and its game data are removed.");
            case "delete_protocol":
                return html("Account deletion agreement", "Deleting the account removes its bindings, roles and purchase history. "
                        + "Purchases are not refunded. The deletion can be cancelled by logging in within " + DELETE_DAYS + " days.");
            case "web_pay": {
                Map<String, String> order = orders.containsKey(q.get("order_id")) ? orders.get(q.get("order_id")) : q;
                return html("Payment", "Product: " + esc(order.get("product_name")) + "<br>Amount: " + esc(order.get("pay_rmb"))
                        + "<br>Order: " + esc(order.get("order_id") != null ? order.get("order_id") : order.get("app_order_id"))
                        + "<p>Online payment is not available on this machine; the order stays unpaid.</p>");
            }
            case "support":
                return html("Support", "Write to support about your account; give your user id.");
            default:
                return null;
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> decode(Map<String, String> form) {
        if (form.get("t") == null || form.get("o") == null) {
            return null;
        }
        try {
            byte[] plain = XXTEA.decrypt(Base64.getMimeDecoder().decode(form.get("o")), md5(SignatureKeyUtil.SIGNATURE + form.get("t")).getBytes(UTF_8));
            return plain == null ? null : parse(new String(plain, UTF_8));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Form-encoded text to a map (values URL-decoded). */
    static Map<String, String> parse(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s == null ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) {
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }
        return m;
    }

    /** Sorted key=value pairs (raw values) without sign, as SignUtils.getSignParams signs them. */
    static String signText(Map<String, String> p) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!e.getKey().equals("sign")) {
                b.append(b.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return b.toString();
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String need(Map<String, String> p, String key) {
        if (empty(p.get(key))) {
            throw new Fail(1002, "Missing " + key);
        }
        return p.get(key);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String json(Object o) {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(o);
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] b = body.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    /** An error answer: non-zero ret, the message the client shows, optional data. */
    static class Fail extends RuntimeException {
        final int ret;
        final Object data;

        Fail(int ret, String msg) {
            this(ret, msg, null);
        }

        Fail(int ret, String msg, Object data) {
            super(msg);
            this.ret = ret;
            this.data = data;
        }
    }
}
