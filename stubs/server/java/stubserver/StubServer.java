/*
 * Stand-in for the dealer API server, which can't be had: a small HTTP server on 127.0.0.1 that
 * answers the app's /dealerapp/<app>/<path> calls in the shape the app parses
 * ({"Status":"100","Msg":...,"Result":...}), checks the request sign, keeps its state in memory
 * (seeded from seed.json, see Store) and serves placeholder images under /img/, files under /files/
 * and the web pages the app opens (web/page) under /web/.
 * Tests and the start run it in-process.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StubServer {

    /** The salt the app appends before hashing the query (ApiRequest.buildSignedQuery). */
    static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";
    /** The earlier version's key for the same sign (DataManagement.secretKey). */
    static final String EARLY_SIGN_SALT = "YOUR_SECRET_KEY";
    /** Fields the app URL-encodes itself before they go into the query or the body. */
    static final Set<String> PRE_ENCODED = Set.of("userName", "password", "carName", "templatename", "reason");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    /** Routes that answer the earlier version (its requests are signed with its own key) where it parses another shape. */
    private static final Map<String, Handler> EARLY_ROUTES = new HashMap<>();
    private static final Set<String> UNSIGNED = new java.util.HashSet<>();
    private static final Map<String, Handler> PAGES = new HashMap<>();
    private static final Pattern IMG = Pattern.compile("/img/([\\w-]+?)(?:_(\\d+)x(\\d+))?\\.png");

    private static HttpServer server;
    private static String baseUrl;
    private static Store store;

    static {
        Endpoints.register();
        CarsEndpoints.register();
        PublishEndpoints.register();
        ToolsEndpoints.register();
        StartEndpoints.register();
        ShopEndpoints.register();
        EarlyEndpoints.register();
        LeadsEndpoints.register();
        EarlyScreensEndpoints.register();
        EarlySourcingEndpoints.register();
        EarlyPublishEndpoints.register();
    }

    private StubServer() {
    }

    /** One endpoint: returns the Result, or throws Fail. */
    public interface Handler {
        Object handle(Call call);
    }

    public static void route(String path, Handler handler) {
        ROUTES.put(path.toLowerCase(), handler);
    }

    /** The earlier version's own answer on a path that the program shares. */
    public static void earlyRoute(String path, Handler handler) {
        EARLY_ROUTES.put(path.toLowerCase(), handler);
    }

    /** A route that takes requests without the app's sign (a page of the dealer site posts to it). */
    public static void unsignedRoute(String path, Handler handler) {
        route(path, handler);
        UNSIGNED.add(path.toLowerCase());
    }

    /** The program's route on a path (an earlier-version route answers through it, in its own shape). */
    static Handler shared(String path) {
        return ROUTES.get(path.toLowerCase());
    }

    /** A web page at /web/<path> (a path from "/" as it is): the handler returns its HTML (no login or sign; the query's params). */
    public static void page(String path, Handler handler) {
        PAGES.put((path.startsWith("/") ? "" : "/web/") + path.toLowerCase(), handler);
    }

    /** Starts on a free port (once; later calls return the running server's base URL). */
    public static String start() {
        return start(0);
    }

    /**
     * Each Robolectric sandbox (one per SDK and graphics mode) loads its own copy of this class: the
     * one that starts last takes the port over from the server another copy left running.
     */
    public static synchronized String start(int port) {
        Object running = System.getProperties().get("stubserver.running");
        if (server != null && running == server)
            return baseUrl;
        try {
            if (store == null)
                store = Store.load();
            if (running instanceof HttpServer && ((HttpServer) running).getAddress().getPort() == port)
                ((HttpServer) running).stop(0);
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", StubServer::serve);
            server.start();
            System.getProperties().put("stubserver.running", server);
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            return baseUrl;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops the server and drops its state; the next start seeds afresh. */
    public static synchronized void stop() {
        if (server != null)
            server.stop(0);
        server = null;
        baseUrl = null;
        store = null;
    }

    public static synchronized String baseUrl() {
        return baseUrl;
    }

    /** The in-memory state (seeded on first use). */
    public static synchronized Store store() {
        if (store == null)
            store = Store.load();
        return store;
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        try {
            if (path.startsWith("/files/")) {
                send(ex, 200, "application/octet-stream", file(path));
                return;
            }
            Handler page = PAGES.get(path.toLowerCase());
            if (page != null) {
                Object html;
                try {
                    synchronized (store()) {
                        html = page.handle(new Call(store(), parseForm(ex.getRequestURI().getRawQuery()), new HashMap<>()));
                    }
                } catch (Fail f) {
                    send(ex, 404, "text/plain; charset=utf-8", f.getMessage().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                send(ex, 200, "text/html; charset=utf-8", String.valueOf(html).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Matcher img = IMG.matcher(path);
            if (img.matches()) {
                int w = img.group(2) == null ? 240 : Integer.parseInt(img.group(2));
                int h = img.group(3) == null ? 240 : Integer.parseInt(img.group(3));
                send(ex, 200, "image/png", png(Math.min(w, 2000), Math.min(h, 2000), img.group(1).hashCode() | 0x404040));
                return;
            }
            String[] parts = path.split("/", 4); // "", "dealerapp", <app>, <endpoint>
            String endpoint = parts.length == 4 && "dealerapp".equals(parts[1]) ? parts[3].toLowerCase() : "";
            String raw = ex.getRequestURI().getRawQuery();
            Handler handler = EARLY_ROUTES.containsKey(endpoint) && signedWith(raw, EARLY_SIGN_SALT) ? EARLY_ROUTES.get(endpoint) : ROUTES.get(endpoint);
            if (handler == null) {
                sendJson(ex, 404, envelope("-1", "接口不存在", null));
                return;
            }
            Map<String, String> params = parseForm(raw);
            Map<String, byte[]> files = new HashMap<>();
            if ("POST".equals(ex.getRequestMethod())) {
                byte[] body = ex.getRequestBody().readAllBytes();
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/form-data"))
                    parseMultipart(type.substring(type.indexOf("boundary=") + 9), body, params, files);
                else
                    parseForm(new String(body, StandardCharsets.UTF_8)).forEach(params::putIfAbsent); // the body's timestamp is always ""
            }
            for (String key : PRE_ENCODED)
                if (params.containsKey(key))
                    params.put(key, decode(params.get(key)));
            Store s = store();
            JsonObject reply;
            // signed as the app built the query: as sent, or before the transport encoded it
            if (!signOk(raw) && !signOk(ex.getRequestURI().getQuery()) && !UNSIGNED.contains(endpoint)) {
                reply = envelope("-1", "签名错误", null);
            } else {
                try {
                    Object result;
                    synchronized (s) {
                        result = handler.handle(new Call(s, params, files));
                    }
                    if (result instanceof WithTop) {
                        reply = envelope("100", "成功", ((WithTop) result).result);
                        for (Map.Entry<String, JsonElement> e : ((WithTop) result).top.entrySet())
                            reply.add(e.getKey(), e.getValue());
                    } else {
                        reply = envelope("100", "成功", result);
                    }
                } catch (Fail f) {
                    reply = envelope(f.status, f.getMessage(), null);
                }
            }
            sendJson(ex, 200, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, envelope("-1", "服务器内部错误", null));
        }
    }

    /** The sign is the uppercase MD5 of "?" + the query up to "&sign=" + the salt (either version's). */
    static boolean signOk(String raw) {
        return signedWith(raw, SIGN_SALT) || signedWith(raw, EARLY_SIGN_SALT);
    }

    static boolean signedWith(String raw, String salt) {
        int i = raw == null ? -1 : raw.indexOf("&sign=");
        if (i < 0)
            return false;
        int end = raw.indexOf('&', i + 6);
        String sign = raw.substring(i + 6, end < 0 ? raw.length() : end);
        return md5("?" + raw.substring(0, i) + salt).toUpperCase().equals(sign);
    }

    /** The query's or form's fields; their names match in any case, as the two versions write them. */
    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (text == null || text.isEmpty())
            return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!key.isEmpty() && !"sign".equals(key))
                map.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    /** A multipart form: text parts go to params, file parts (those with a filename) to files. */
    private static void parseMultipart(String boundary, byte[] body, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"[^\"]*\")?").matcher(part);
            if (head < 0 || !name.find() || name.start() > head)
                continue;
            byte[] content = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            if (name.group(2) != null)
                files.put(name.group(1), content);
            else
                params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Lowercase hex MD5 of the UTF-8 bytes. */
    public static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    /** Lowercase hex MD5 of the bytes. */
    static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject envelope(String status, String msg, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.addProperty("Msg", msg);
        if (result != null)
            o.add("Result", absolute(GSON.toJsonTree(result)));
        return o;
    }

    /** Image, file and page paths the store keeps relative ("/img/...", "/files/...", "/web/...") go out as URLs on this server. */
    private static JsonElement absolute(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && (e.getAsString().startsWith("/img/") || e.getAsString().startsWith("/files/")
                || e.getAsString().startsWith("/web/")))
            return new JsonPrimitive(baseUrl + e.getAsString());
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++)
                a.set(i, absolute(a.get(i)));
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String key : new ArrayList<>(o.keySet()))
                o.add(key, absolute(o.get(key)));
        }
        return e;
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A file this server serves at /files/<name> (an app update, a patch): placeholder bytes, the same for a name. */
    public static byte[] file(String path) {
        byte[] bytes = new byte[64 * 1024];
        new Random(path.hashCode()).nextBytes(bytes);
        return bytes;
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                byte[] row = new byte[1 + 3 * w];
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (rgb >> 16);
                    row[2 + 3 * x] = (byte) (rgb >> 8);
                    row[3 + 3 * x] = (byte) rgb;
                }
                for (int y = 0; y < h; y++)
                    z.write(row);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[] {8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /** One request: its decoded params, its uploaded files (multipart) and the store. */
    public static final class Call {
        public final Store store;
        public final Map<String, String> params;
        public final Map<String, byte[]> files;

        Call(Store store, Map<String, String> params, Map<String, byte[]> files) {
            this.store = store;
            this.params = params;
            this.files = files;
        }

        public String param(String key) {
            return params.get(key);
        }

        /** The logged-in account of this request's token, else a "-2" reply. */
        public Store.Account account() {
            Store.Account a = store.accountByToken(params.get("token"));
            if (a == null)
                throw new Fail("-2", "登录已过期,请重新登录");
            return a;
        }
    }

    /** A Result with fields beside it at the top of the reply (the earlier version's list totals). */
    public static final class WithTop {
        final Object result;
        final JsonObject top;

        public WithTop(Object result, JsonObject top) {
            this.result = result;
            this.top = top;
        }
    }

    /** A failure reply: Status and Msg. */
    public static final class Fail extends RuntimeException {
        final String status;

        public Fail(String status, String msg) {
            super(msg);
            this.status = status;
        }

        public Fail(String msg) {
            this("-1", msg);
        }
    }
}
