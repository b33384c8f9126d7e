/*
 * Stand-in for the shop's backend, which can't be had here: a small working HTTP server (the JDK's
 * com.sun.net.httpserver and Gson) that answers the app's API from data it holds in memory, loaded from the
 * seed files in stubs/seed/. Every reply has the shape {"code":0,"message":...,"data":...}; /bshop/login sets
 * a SESSION cookie and every other API call needs it (code 1010 without it). Each area's endpoints live in
 * their own class beside this one and are registered in the constructor.
 *
 * Run: java standin.StandInServer [port] [seed folder]   (defaults: 8090, stubs/seed)
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
    /** The code the app reads as "session expired: log in again". */
    public static final int NOT_LOGGED_IN = 1010;

    /** One API call: returns the reply's data (a bean, a JsonElement, a Raw page or null), or throws Failure. */
    public interface Endpoint {
        Object handle(Call call) throws Failure;
    }

    /** An answer with another code than 0. */
    public static class Failure extends Exception {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A reply sent as it is rather than wrapped in {"code":...}: a page, a file or a redirect. */
    public static class Raw {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new HashMap<String, String>();

        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Raw html(String html) {
            return new Raw(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }

        public static Raw redirect(String location) {
            Raw raw = new Raw(302, "text/plain", new byte[0]);
            raw.headers.put("Location", location);
            return raw;
        }
    }

    private static final Gson GSON = new Gson();

    private final File seedDir;
    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    private final Map<String, Endpoint> open = new HashMap<String, Endpoint>();
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private JsonObject db;
    private HttpServer http;

    public StandInServer(File seedDir) throws IOException {
        this.seedDir = seedDir;
        reset();
    }

    /** Registers an API call that needs a logged-in session. */
    public void endpoint(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Registers a call that needs no session (login, pages a browser opens); a path ending in / serves the pages below it. */
    public void openEndpoint(String path, Endpoint endpoint) {
        open.put(path, endpoint);
    }

    /** Throws away every change, every session and every replaced call: the data and the calls are the seed's again. */
    public synchronized void reset() throws IOException {
        JsonObject fresh = new JsonObject();
        File[] files = seedDir.listFiles();
        if (files == null) {
            throw new IOException("no seed folder at " + seedDir.getAbsolutePath());
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.getName().endsWith(".json")) {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    fresh.add(e.getKey(), e.getValue());
                }
            }
        }
        db = fresh;
        sessions.clear();
        endpoints.clear();
        open.clear();
        AccountApi.register(this);
        SettingsApi.register(this);
        CommodityApi.register(this);
        OrderApi.register(this);
        InquiryApi.register(this);
        ChannelApi.register(this);
    }

    /** A top-level list of the data, e.g. "accounts"; made empty when the seed has none. */
    public synchronized JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The first record of the list whose field has the given value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** Starts a session for the account and returns its SESSION token. */
    String login(JsonObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account.get("loginAccount").getAsString());
        return token;
    }

    void logout(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    public StandInServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address the app takes as ConfigHelper.WEB_SERVER (system property fshop.server). */
    public String address() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object out;
        Call call = null;
        try {
            String path = exchange.getRequestURI().getPath();
            call = new Call(this, exchange, readAll(exchange.getRequestBody()));
            synchronized (this) {
                Endpoint endpoint = open.get(path);
                if (endpoint == null) {   // a page named in its path, e.g. /shop/product/p1.html under "/shop/product/"
                    endpoint = open.get(path.substring(0, path.lastIndexOf('/') + 1));
                }
                if (endpoint == null) {
                    endpoint = endpoints.get(path);
                    if (endpoint == null) {
                        exchange.sendResponseHeaders(404, -1);
                        exchange.close();
                        return;
                    }
                    String account = sessions.get(String.valueOf(call.cookie("SESSION")));
                    call.account = account == null ? null : find("accounts", "loginAccount", account);
                    if (call.account == null) {
                        throw new Failure(NOT_LOGGED_IN, "登录已过期，请重新登录");
                    }
                }
                out = endpoint.handle(call);
            }
            if (!(out instanceof Raw)) {
                out = envelope(0, "success", out);
            }
        } catch (Failure f) {
            out = envelope(f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            out = envelope(500, "服务器错误：" + e, null);
        }
        Raw raw = out instanceof Raw ? (Raw) out
                : new Raw(200, "application/json; charset=UTF-8", GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8));
        for (Map.Entry<String, String> h : raw.headers.entrySet()) {
            exchange.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        if (call != null && call.setCookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", call.setCookie);
        }
        exchange.getResponseHeaders().add("Content-Type", raw.contentType);
        exchange.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        if (raw.body.length > 0) {
            OutputStream body = exchange.getResponseBody();
            body.write(raw.body);
        }
        exchange.close();
    }

    private static JsonObject envelope(int code, String message, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        if (data != null) {
            reply.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return reply;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File seed = new File(args.length > 1 ? args[1] : "stubs/seed");
        StandInServer server = new StandInServer(seed).start(port);
        System.out.println("Stand-in server at " + server.address() + " (seed " + seed + ")");
    }
}
