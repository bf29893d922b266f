// Stand-in for the app's server (the real one can't be had): JDK HttpServer, state in memory, loaded from the seed.
// Seed: every *.json in stubs/server/seed (relative to the working directory; -Dstub.seed=<dir> overrides) is a JSON
// object whose top-level keys are merged into db; keys starting with "_" are notes and are skipped. In a seed file
// the text "{base}" is replaced by the server's address WITHOUT trailing slash ("http://127.0.0.1:PORT"), so an image
// is written "{base}/img/banner1.png" (the same form as HttpUtils.BASEIMAGEDOMAIN + "/" + key).
// Files in seed/img/ are put into the image store under "img/<name>". Any path not starting with "api/" is the image
// store: PUT/POST stores the body, GET serves it (an "@..." image-processing suffix of the CDN rules is ignored).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

public class StubServer {
    static final String COOKIE = "SESSION";
    static final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** HTML pages by path prefix (not "api/"): the function gets the path and gives the page, or null for none. */
    static final Map<String, BiFunction<StubServer, String, String>> pages = new ConcurrentHashMap<>();
    private static StubServer shared;

    static {
        registerAll();
    }

    static void registerAll() {
        AccountApi.register();
        HomeApi.register();
        StoreApi.register();
        ProfileApi.register();
        PublishApi.register();
        CustomerApi.register();
        ReservationApi.register();
    }

    public static void route(String path, Handler h) {
        routes.put(path, h);
    }

    public final JsonObject db = new JsonObject();
    public final List<String> logLines = new CopyOnWriteArrayList<>();
    final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    public static StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.pool = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        s.reset();
        return s;
    }

    public static synchronized StubServer shared() {
        if (shared == null) shared = start(0);
        return shared;
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stand-in server at " + s.base() + " (seed " + seedDir().getAbsolutePath() + ")");
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        synchronized (StubServer.class) {
            if (shared == this) shared = null;
        }
    }

    static File seedDir() {
        return new File(System.getProperty("stub.seed", "stubs/server/seed"));
    }

    public synchronized void reset() {
        for (String k : new ArrayList<>(db.keySet())) db.remove(k);
        sessions.clear();
        codes.clear();
        images.clear();
        logLines.clear();
        File dir = seedDir();
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) throw new IllegalStateException("no seed directory " + dir.getAbsolutePath());
        Arrays.sort(files);
        String host = base().substring(0, base().length() - 1);
        try {
            for (File f : files) {
                String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("{base}", host);
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    if (e.getKey().startsWith("_")) continue;
                    if (db.has(e.getKey())) log("seed key " + e.getKey() + " of " + f.getName() + " replaces an earlier one");
                    db.add(e.getKey(), e.getValue());
                }
            }
            File[] imgs = new File(dir, "img").listFiles();
            if (imgs != null) for (File f : imgs) images.put("img/" + f.getName(), Files.readAllBytes(f.toPath()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void log(String line) {
        logLines.add(line);
        System.out.println("[stub] " + line);
    }

    public String lastCode(String mobile) {
        return codes.get(mobile);
    }

    public byte[] image(String key) {
        return images.get(key.replaceFirst("^/+", ""));
    }

    public void putImage(String key, byte[] bytes) {
        images.put(key.replaceFirst("^/+", ""), bytes);
    }

    public JsonArray sellers() {
        if (!db.has("sellers")) db.add("sellers", new JsonArray());
        return db.getAsJsonArray("sellers");
    }

    public static int nextId(JsonArray all) {
        int max = 0;
        for (JsonElement e : all) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    public static JsonObject page(JsonArray all, Call c) {
        int start = intOr(c.p("next_start"), 0), size = intOr(c.p("page_size"), 10);
        JsonArray list = new JsonArray();
        for (int i = start; i < Math.min(all.size(), start + size); i++) list.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("next_start", start + list.size());
        o.addProperty("has_more", start + list.size() < all.size());
        return o;
    }

    static int intOr(String s, int def) {
        try {
            return s == null || s.isEmpty() ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (!path.startsWith("api/")) {
                serveImage(ex, path, body);
                return;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            boolean form = type == null || type.contains("urlencoded");
            Call c = new Call(this, ex, path, form ? new String(body, StandardCharsets.UTF_8) : null);
            log("> " + c.method + " " + path + " " + c.params);
            Handler h = routes.get(path);
            if (h == null) {
                log("< 404 no such api " + path);
                send(ex, 404, "application/json; charset=utf-8", ("{\"error\":\"no such api: " + path + "\"}").getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject env = new JsonObject();
            synchronized (this) {
                try {
                    Object data = h.handle(c);
                    env.addProperty("resultCode", 1);
                    env.addProperty("message", "success");
                    env.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
                } catch (ApiError e) {
                    env.addProperty("resultCode", e.resultCode);
                    env.addProperty("message", e.getMessage());
                    env.add("data", JsonNull.INSTANCE);
                    log("< " + e.resultCode + " " + e.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    env.addProperty("resultCode", 0);
                    env.addProperty("message", "internal_error");
                    env.add("data", JsonNull.INSTANCE);
                    log("< internal_error " + e);
                }
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveImage(HttpExchange ex, String path, byte[] body) throws IOException {
        String key = path.contains("@") ? path.substring(0, path.indexOf('@')) : path;
        String m = ex.getRequestMethod();
        if (m.equals("PUT") || m.equals("POST")) {
            images.put(key, body);
            log("stored image " + key + " (" + body.length + " bytes)");
            send(ex, 200, "text/plain", new byte[0]);
            return;
        }
        for (Map.Entry<String, BiFunction<StubServer, String, String>> p : pages.entrySet()) {
            String html = key.startsWith(p.getKey()) ? p.getValue().apply(this, key) : null;
            if (html != null) {
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        byte[] b = images.get(key);
        if (b == null) {
            log("< 404 no image " + key);
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = key.substring(key.lastIndexOf('.') + 1).toLowerCase();
        String type = ext.equals("png") ? "image/png" : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
                : ext.equals("webp") ? "image/webp" : ext.equals("gif") ? "image/gif" : "application/octet-stream";
        send(ex, 200, type, m.equals("HEAD") ? null : b);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b == null || b.length == 0 ? -1 : b.length);
        if (b != null && b.length > 0) try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }
}
