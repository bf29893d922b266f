// Stand-in for the app's server (the real one can't be had): one request with its params, session and reply headers.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Call {
    public final String path;
    public final String method;
    public final StubServer server;
    public final JsonObject db;
    public final Map<String, List<String>> params = new LinkedHashMap<>();
    final HttpExchange ex;
    private String session;

    Call(StubServer server, HttpExchange ex, String path, String body) {
        this.server = server;
        this.db = server.db;
        this.ex = ex;
        this.path = path;
        this.method = ex.getRequestMethod();
        parse(ex.getRequestURI().getRawQuery());
        parse(body);
        for (String h : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>()))
            for (String kv : h.split(";")) {
                String[] p = kv.trim().split("=", 2);
                if (p.length == 2 && p[0].equals(StubServer.COOKIE)) session = p[1];
            }
    }

    private void parse(String s) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            String k = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
            String v = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    public String p(String key) {
        List<String> v = params.get(key);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    public String need(String key) {
        String v = p(key);
        if (v == null || v.trim().isEmpty()) throw new ApiError(0, "incomplete_paramters");
        return v;
    }

    public List<String> list(String key) {
        List<String> v = params.get(key + "[]");
        return v == null ? new ArrayList<>() : v;
    }

    public JsonObject seller() {
        Integer id = session == null ? null : server.sessions.get(session);
        if (id == null) return null;
        for (JsonElement s : server.sellers())
            if (s.getAsJsonObject().get("id").getAsInt() == id) return s.getAsJsonObject();
        return null;
    }

    public JsonObject requireSeller() {
        JsonObject s = seller();
        if (s == null) throw new ApiError(3, "user_not_login");
        return s;
    }

    public void login(JsonObject seller) {
        if (session != null) server.sessions.remove(session);
        session = UUID.randomUUID().toString();
        server.sessions.put(session, seller.get("id").getAsInt());
        ex.getResponseHeaders().add("Set-Cookie", StubServer.COOKIE + "=" + session + "; Path=/");
    }

    public void logout() {
        if (session == null) return;
        server.sessions.remove(session);
        session = null;
        ex.getResponseHeaders().add("Set-Cookie", StubServer.COOKIE + "=; Path=/; Max-Age=0");
    }
}
