// Stand-in for the app's backend (the real server can't be had), written from the calls the app makes.
// It serves every path under /mw/ whatever the host, since the app's hard-coded hosts are placeholders;
// the caller points http.proxyHost/http.proxyPort at it so the absolute URLs reach it.
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend: data from seed.json kept in memory, a route table, and the app's signature check.
 * The seed account is "maker" / "maker123"; seed.json keeps only sha256hex("maker123").
 */
public class BackendServer {

    private static final String APP_CODE = "manufacturerApp";

    private final HttpServer http;
    private final ExecutorService pool;
    /** The seed data, live; every read and write holds its lock. */
    private final JSONObject db;
    /** randVals of accepted logins and signed calls: each may be used once. */
    private final Set<String> seenRandVals = new HashSet<>();
    private final List<Route> routes = new ArrayList<>();

    private BackendServer(JSONObject db) throws IOException {
        this.db = db;
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
    }

    public static BackendServer start() throws IOException {
        JSONObject seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IOException("seed.json is not on the classpath beside BackendServer");
            }
            seed = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        BackendServer server = new BackendServer(seed);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The live record of a user (the object the app sees as depInfo), or null. */
    public JSONObject user(String loginName) {
        synchronized (db) {
            JSONObject account = account(loginName);
            return account == null ? null : account.getJSONObject("user");
        }
    }

    // ---------------------------------------------------------------- endpoints

    /** The route table: method, path after /mw/ ({name} matches one segment), signed or not, handler. */
    private void routes() {
        route("POST", "users/login", false, this::login);
        route("GET", "users/login_user_info", true, r -> ok("获取成功", r.user));
        route("PATCH", "users/agreement/{userId}/{flag}", true, this::agreement);
    }

    private JSONObject login(Req r) {
        JSONObject account = account(r.field("loginName"));
        if (account == null || !APP_CODE.equals(r.field("appCode")) || !signatureOk(account, r)) {
            return answer(401, "用户名或密码错误", null);
        }
        if (!seenRandVals.add(r.field("randVal"))) {
            return answer(401, "登录请求重复，请重新登录", null);
        }
        JSONObject data = new JSONObject(true);
        data.put("depInfo", account.getJSONObject("user"));
        return ok("登录成功", data);
    }

    private JSONObject agreement(Req r) {
        if (!r.var("userId").equals(r.user.getString("id"))) {
            return answer(403, "无权修改其他用户的协议状态", null);
        }
        String flag = r.var("flag");
        if (!"0".equals(flag) && !"1".equals(flag)) {
            return answer(400, "协议标志只能是0或1", null);
        }
        r.user.put("agreementFlag", flag);
        return ok("1".equals(flag) ? "已同意用户协议" : "已拒绝用户协议", r.user);
    }

    // ---------------------------------------------------------------- data

    private JSONObject account(String loginName) {
        JSONArray users = db.getJSONArray("users");
        for (int i = 0; users != null && i < users.size(); i++) {
            JSONObject account = users.getJSONObject(i);
            if (account.getString("loginName").equals(loginName)) {
                return account;
            }
        }
        return null;
    }

    /**
     * The app keeps the password and sends pwdHash = sha256hex(S + randVal) with S = sha256hex(password);
     * the seed stores S as "passwordSha256".
     */
    private static boolean signatureOk(JSONObject account, Req r) {
        String randVal = r.field("randVal");
        String pwdHash = r.field("pwdHash");
        return randVal != null && !randVal.isEmpty() && pwdHash != null
                && pwdHash.equalsIgnoreCase(sha256Hex(account.getString("passwordSha256") + randVal));
    }

    /** Checks a signed call; on success sets r.user and returns null, else the refusal. */
    private JSONObject verify(Req r) {
        JSONObject account = account(r.field("loginName"));
        if (account == null || !APP_CODE.equals(r.field("appCode")) || !signatureOk(account, r)) {
            return answer(403, "签名验证失败", null);
        }
        if (!seenRandVals.add(r.field("randVal"))) {
            return answer(403, "签名验证失败：请求重复", null);
        }
        r.user = account.getJSONObject("user");
        return null;
    }

    static String sha256Hex(String text) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- answers

    static JSONObject ok(String message, Object data) {
        return answer(201, message, data);
    }

    static JSONObject answer(int code, String message, Object data) {
        JSONObject a = new JSONObject(true);
        a.put("code", code);
        a.put("message", message);
        a.put("data", data);
        return a;
    }

    // ---------------------------------------------------------------- routing and HTTP

    interface Handler {
        JSONObject handle(Req r);
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final boolean signed;
        final Handler handler;

        Route(String method, String pattern, boolean signed, Handler handler) {
            this.method = method;
            this.pattern = pattern.split("/");
            this.signed = signed;
            this.handler = handler;
        }

        /** The {name} values if the path matches, else null. */
        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != pattern.length) {
                return null;
            }
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                String p = pattern[i];
                if (p.startsWith("{") && p.endsWith("}")) {
                    vars.put(p.substring(1, p.length() - 1), path[i]);
                } else if (!p.equals(path[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    private void route(String method, String pattern, boolean signed, Handler handler) {
        routes.add(new Route(method, pattern, signed, handler));
    }

    /** Every answer is HTTP 200 with {code,message,data}: the app takes any other status for a network failure. */
    private void exchange(HttpExchange ex) throws IOException {
        String text;
        try {
            Req r = new Req(ex);
            synchronized (db) {
                // Serialised under the lock, as the answer may hold live records.
                text = JSON.toJSONString(dispatch(ex.getRequestMethod(), ex.getRequestURI().getPath(), r),
                        SerializerFeature.WriteMapNullValue);
            }
        } catch (RuntimeException e) {
            text = JSON.toJSONString(answer(500, "服务器内部错误: " + e, null), SerializerFeature.WriteMapNullValue);
        }
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject dispatch(String method, String path, Req r) {
        if (path != null && path.startsWith("/mw/")) {
            String[] segments = path.substring("/mw/".length()).split("/");
            for (Route route : routes) {
                Map<String, String> vars = route.match(method, segments);
                if (vars != null) {
                    r.vars = vars;
                    JSONObject refusal = route.signed ? verify(r) : null;
                    return refusal != null ? refusal : route.handler.handle(r);
                }
            }
        }
        return answer(404, "接口不存在: " + method + " " + path, null);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * One call's fields, from wherever the app put them: the query string (GET), a form body
     * "k=v&k=v&" (POST, PUT, DELETE; only the payload value is URL-encoded by the app), or a JSON
     * object body (PATCH, whose payload value is URL-encoded JSON inside the JSON string).
     */
    static final class Req {
        final Map<String, String> fields = new HashMap<>();
        Map<String, String> vars = new HashMap<>();
        /** The signed-in user's live record (signed routes only). */
        JSONObject user;

        Req(HttpExchange ex) throws IOException {
            parseForm(ex.getRequestURI().getRawQuery());
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.startsWith("{") && (type == null || type.contains("json"))) {
                for (Map.Entry<String, Object> e : JSON.parseObject(body).entrySet()) {
                    String v = e.getValue() == null ? null : e.getValue().toString();
                    boolean payload = "params".equals(e.getKey()) || "commitData".equals(e.getKey());
                    fields.put(e.getKey(), payload ? decode(v) : v);
                }
            } else {
                parseForm(body);
            }
        }

        private void parseForm(String s) {
            if (s == null) {
                return;
            }
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) {
                    continue; // the app ends its forms with '&'
                }
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                fields.put(decode(k), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        /** URL-decodes; a value the app sent unencoded (a UUID, a hex digest) decodes to itself. */
        private static String decode(String s) {
            if (s == null) {
                return null;
            }
            try {
                return java.net.URLDecoder.decode(s, "UTF-8");
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                return s; // a stray '%' in an unencoded value
            }
        }

        String field(String name) {
            return fields.get(name);
        }

        /** A {name} segment of the path. */
        String var(String name) {
            return vars.get(name);
        }

        /** The decoded JSON payload (object, array or scalar) from "params" or "commitData", or null. */
        Object payload() {
            String s = fields.containsKey("commitData") ? fields.get("commitData") : fields.get("params");
            return s == null || s.trim().isEmpty() ? null : JSON.parse(s);
        }

        JSONObject payloadObject() {
            Object p = payload();
            return p instanceof JSONObject ? (JSONObject) p : new JSONObject();
        }
    }
}
