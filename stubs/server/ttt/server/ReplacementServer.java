package ttt.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement server: stands in for the app's backend, which cannot be had here. It runs in-process on a free
 * loopback port (JDK HttpServer + Gson), keeps its state in memory, seeded from seed.json (and seed-*.json) beside
 * this file, and
 * answers every path the app calls with the {code, msg, data} envelope: 0 ok, 2 log in (no or unknown RSID cookie,
 * or rsid field where no cookie comes), 4 not enough points, other codes with a message. start() points the app at it through the system property
 * ttt.server. The paths of each area are in the *Api classes beside this one.
 */
public class ReplacementServer {
    public static final int OK = 0;
    public static final int NEED_LOGIN = 2;
    public static final int NO_POINTS = 4;

    /** A reply other than code 0, thrown by a handler. */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request as a handler sees it. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        /** The logged-in user (a live object of the state), or null. */
        public final JsonObject user;
        /** The session the request came with, or null. */
        public final String rsid;
        public final byte[] body;

        Call(String method, String path, Map<String, String> params, JsonObject user, String rsid, byte[] body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.user = user;
            this.rsid = rsid;
            this.body = body;
        }

        /** A parameter, or "" when it is missing. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** A parameter that must be there, else code 1 with a message. */
        public String need(String name) {
            String value = param(name);
            if (value.isEmpty()) {
                throw new ApiError(1, "缺少参数" + name);
            }
            return value;
        }

        public String uid() {
            return user.get("uid").getAsString();
        }
    }

    public interface Handler {
        /** Returns the reply's data (anything Gson writes, or null). */
        Object handle(Call call);
    }

    private static final String HERE = "stubs/server/ttt/server/";
    public final Gson gson = new GsonBuilder().serializeNulls().create();
    /** The in-memory state: seed.json as loaded, changed by the requests. */
    public final JsonObject state;
    /** RSID -> uid. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** phone -> the last SMS code "sent" to it. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Files stored by PUT (uploads), by path. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> needsLogin = new HashMap<>();
    private final Random random = new Random();
    private final HttpServer http;
    /** This server's address, http://127.0.0.1:port. */
    public final String base;

    private ReplacementServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        // 数据里的 {host} 是本服务器的地址；各部分的数据文件 seed-*.json 按顶层键合并进来
        state = new JsonParser().parse(text("seed.json").replace("{host}", base)).getAsJsonObject();
        for (java.io.File part : new java.io.File(HERE).listFiles((dir, name) -> name.matches("seed-.*\\.json"))) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text(part.getName()).replace("{host}", base))
                    .getAsJsonObject().entrySet()) {
                state.add(e.getKey(), e.getValue());
            }
        }
        LoginApi.register(this);
        HomeApi.register(this);
        ArticleApi.register(this);
        MarketApi.register(this);
        MyApi.register(this);
        WalletApi.register(this);
        PersonaliseApi.register(this);
    }

    /** Starts on a free loopback port and points the app at this server (system property ttt.server). */
    public static ReplacementServer start() throws IOException {
        ReplacementServer server = new ReplacementServer();
        server.http.createContext("/", server::serve);
        server.http.start();
        System.setProperty("ttt.server", server.base);
        return server;
    }

    public void stop() {
        http.stop(0);
        System.clearProperty("ttt.server");
    }

    /** Adds a path (case-insensitive, without the /v1.1.0/ prefix); login=true answers code 2 without a session. */
    public void route(String path, boolean login, Handler handler) {
        routes.put(path.toLowerCase(Locale.ROOT), handler);
        needsLogin.put(path.toLowerCase(Locale.ROOT), login);
    }

    /** Serves a stored file (an upload, a page, a download) at this path. */
    public void file(String path, byte[] content) {
        files.put(path, content);
    }

    /** The text of a data file beside this class. */
    public String text(String name) {
        try {
            return new String(Files.readAllBytes(Paths.get(HERE + name)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public JsonArray list(String name) {
        return state.getAsJsonArray(name);
    }

    /** The first object of a state list whose field equals the value, or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            JsonElement f = e.getAsJsonObject().get(field);
            if (f != null && !f.isJsonNull() && f.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The objects of a state list whose field equals the value. */
    public JsonArray filter(String list, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(list)) {
            JsonElement f = e.getAsJsonObject().get(field);
            if (f != null && !f.isJsonNull() && f.getAsString().equals(value)) {
                out.add(e);
            }
        }
        return out;
    }

    /** Page p (1-based, 10 a page) of a list. */
    public JsonArray page(JsonArray all, String p) {
        int page = p.isEmpty() ? 1 : Integer.parseInt(p);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** A new id for a state list: one more than the largest "id" field value. */
    public String nextId(String list, String field) {
        int max = 0;
        for (JsonElement e : list(list)) {
            max = Math.max(max, e.getAsJsonObject().get(field).getAsInt());
        }
        return String.valueOf(max + 1);
    }

    /** Sends an SMS code to a phone: records it (tests read smsCodes) and prints it. */
    public String sendSms(String phone) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        smsCodes.put(phone, code);
        System.out.println("[server] SMS code for " + phone + ": " + code);
        return code;
    }

    /** Opens a session for a user and returns the user's data as the login reply gives it (with rsid). */
    public JsonObject login(JsonObject user) {
        String rsid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(rsid, user.get("uid").getAsString());
        JsonObject data = user.deepCopy();
        data.remove("password");
        data.addProperty("rsid", rsid);
        return data;
    }

    /** Adds points to a user (negative to spend); code 4 when the user has too few. */
    public void addScore(JsonObject user, int points) {
        int score = user.get("score").getAsInt() + points;
        if (score < 0) {
            throw new ApiError(NO_POINTS, "积分不足");
        }
        user.addProperty("score", String.valueOf(score));
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if ("PUT".equals(method)) { // 图片上传：存到公开地址的路径下（去掉空间名）
                files.put(path.replaceFirst("^/ttt-image/", "/"), body);
                send(exchange, 200, "text/plain", new byte[0]);
                return;
            }
            if (files.containsKey(path)) {
                send(exchange, 200, contentType(path), files.get(path));
                return;
            }
            if (path.startsWith("/img/")) { // 占位图片：每个地址一种颜色
                send(exchange, 200, "image/png", placeholder(path));
                return;
            }
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
            String key = path.replaceFirst("^/v[0-9.]+/", "").replaceFirst("^/", "").toLowerCase(Locale.ROOT);
            Handler handler = routes.get(key);
            if (handler == null) {
                send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject user = null;
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            // 没有 cookie 时（模板页自己提交的表单）会话在 rsid 字段里
            String rsid = cookie != null && cookie.contains("RSID=") ? cookie.replaceFirst(".*RSID=([^;]*).*", "$1") : params.get("rsid");
            if (rsid != null) {
                String uid = sessions.get(rsid);
                user = uid == null ? null : find("users", "uid", uid);
            }
            JsonObject reply = new JsonObject();
            try {
                if (user == null && needsLogin.get(key)) {
                    throw new ApiError(NEED_LOGIN, "请先登录");
                }
                Object data;
                synchronized (this) {
                    data = handler.handle(new Call(method, path, params, user, rsid, body));
                }
                if (data instanceof byte[]) {
                    send(exchange, 200, contentType(path), (byte[]) data);
                    return;
                }
                reply.addProperty("code", OK);
                reply.addProperty("msg", "ok");
                reply.add("data", gson.toJsonTree(data));
            } catch (ApiError e) {
                reply.addProperty("code", e.code);
                reply.addProperty("msg", e.getMessage());
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A small one-colour PNG, the colour taken from the path. */
    private static byte[] placeholder(String path) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, path.hashCode() & 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String contentType(String path) {
        if (path.endsWith(".html") || path.endsWith(".php")) {
            return "text/html; charset=utf-8";
        }
        return path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
    }

    private static void parse(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
