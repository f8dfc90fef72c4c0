/*
 * Stand-in for the app's server, which can't be had: a small working replacement on the JDK's
 * com.sun.net.httpserver, for the tests and the README's start command. It answers the endpoints
 * that the app calls from its catalogue (catalog.json), keeps registered users and search counts
 * in memory, and serves the catalogue's images from its placeholders under /img/.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class CouponServer {
    private static HttpServer server;
    private static JSONObject catalog;

    /**
     * Starts one stand-in for the whole JVM on a free loopback port and points server.address at
     * it; later calls answer that address.
     */
    public static synchronized String ensureStarted() throws IOException {
        String address = System.getProperty("server.address");
        if (address == null) {
            start(0);
            address = "http://127.0.0.1:" + server.getAddress().getPort();
            System.setProperty("server.address", address);
        }
        return address;
    }

    /** Stops answering, so that the app finds its server unreachable until start runs again. */
    public static synchronized int stop() {
        int port = server.getAddress().getPort();
        server.stop(0);
        return port;
    }

    public static synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        if (catalog == null) {
            try (InputStream in = CouponServer.class.getResourceAsStream("/catalog.json")) {
                catalog = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)
                        .replace("\"/img/", "\"" + base + "/img/"));
            }
        }
        server.createContext("/", CouponServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            try (InputStream in = CouponServer.class.getResourceAsStream(path)) {
                send(exchange, in == null ? 404 : 200, in == null ? new byte[0] : in.readAllBytes(), "image/png");
            }
            return;
        }
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Object data;
        switch (path) {
            case "/index/home/index":
                data = home(catalog.getJSONArray("banner_images"), catalog.getJSONArray("fenlei"), page(0, 1, 10));
                break;
            case "/index/home/indextype":
                data = home(null, null, page(number(form, "type", 0), number(form, "pageNum", 1),
                        number(form, "pageSize", 10)));
                break;
            case "/index/home/search":
                data = home(null, null, search(form.getOrDefault("search", "")));
                break;
            case "/index/home/rmsearch":
                data = hotKeywords();
                break;
            case "/index/home/reg":
                data = register(form.get("username"), form.get("password"));
                break;
            case "/index/home/logon":
                data = logon(form.get("username"), form.get("password"));
                break;
            case "/index/home/logout":
                data = null;
                break;
            default:
                send(exchange, 404, new byte[0], "text/plain");
                return;
        }
        JSONObject body = data instanceof String
                ? new JSONObject().fluentPut("code", 400).fluentPut("msg", data)
                : new JSONObject().fluentPut("code", 200).fluentPut("msg", "成功").fluentPut("data", data);
        send(exchange, 200, body.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static JSONObject home(JSONArray banners, JSONArray fenlei, List<Object> goods) {
        return new JSONObject().fluentPut("banner_images", banners).fluentPut("fenlei", fenlei).fluentPut("goods", goods);
    }

    /** Page pageNum (from 1) of pageSize goods of category type, 0 for all; empty past the last. */
    private static List<Object> page(int type, int pageNum, int pageSize) {
        List<Object> goods = catalog.getJSONArray("goods").stream()
                .filter(g -> type == 0 || ((JSONObject) g).getIntValue("type") == type)
                .collect(Collectors.toList());
        int from = Math.max(0, (pageNum - 1) * pageSize);
        return from >= goods.size() ? List.of() : goods.subList(from, Math.min(goods.size(), from + pageSize));
    }

    /** The goods whose name holds the keyword; the keyword counts towards the hot searches. */
    private static List<Object> search(String keyword) {
        JSONArray hot = catalog.getJSONArray("hot");
        JSONObject entry = hot.stream().map(h -> (JSONObject) h)
                .filter(h -> keyword.equals(h.getString("name"))).findFirst().orElse(null);
        if (entry == null) {
            hot.add(entry = new JSONObject().fluentPut("name", keyword).fluentPut("count", 0));
        }
        entry.put("count", entry.getIntValue("count") + 1);
        return catalog.getJSONArray("goods").stream()
                .filter(g -> ((JSONObject) g).getString("name").contains(keyword))
                .collect(Collectors.toList());
    }

    /** The hot keywords as Rmsearch entries, most searched first. */
    private static List<Object> hotKeywords() {
        JSONArray hot = catalog.getJSONArray("hot");
        return hot.stream().map(h -> (JSONObject) h)
                .sorted((a, b) -> b.getIntValue("count") - a.getIntValue("count"))
                .map(h -> new JSONObject().fluentPut("id", hot.indexOf(h) + 1).fluentPut("name", h.getString("name")))
                .collect(Collectors.toList());
    }

    /** The new user, or the refusal message when the name is taken. */
    private static Object register(String username, String password) {
        JSONArray users = catalog.getJSONArray("users");
        if (find(username) != null) {
            return "该手机号已注册";
        }
        JSONObject user = new JSONObject().fluentPut("id", users.size() + 1).fluentPut("username", username)
                .fluentPut("password", password).fluentPut("role", 0)
                .fluentPut("createTime", java.time.LocalDateTime.now().withNano(0).toString());
        users.add(user);
        return user;
    }

    /** The user when the password matches, else the refusal message. */
    private static Object logon(String username, String password) {
        JSONObject user = find(username);
        return user != null && user.getString("password").equals(password) ? user : "账号或密码错误";
    }

    private static JSONObject find(String username) {
        return catalog.getJSONArray("users").stream().map(u -> (JSONObject) u)
                .filter(u -> u.getString("username").equals(username)).findFirst().orElse(null);
    }

    private static int number(Map<String, String> params, String name, int otherwise) {
        String value = params.get(name);
        return value == null ? otherwise : Integer.parseInt(value);
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
