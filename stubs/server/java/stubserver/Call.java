package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/** Part of the stand-in shop server: one request as a handler reads it (path variables, query, form or JSON body, the user). */
final class Call {
    final ShopServer server;
    final RecordedRequest request;
    final String path;
    final Map<String, String> pathVars = new HashMap<>();
    private final Map<String, String> params = new HashMap<>();
    private JsonElement json;

    Call(ShopServer server, RecordedRequest request, String path) {
        this.server = server;
        this.request = request;
        this.path = path;
        HttpUrl url = request.getRequestUrl();
        for (String name : url.queryParameterNames()) params.put(name, url.queryParameter(name));
        String type = request.getHeader("Content-Type");
        String body = request.getBody().clone().readUtf8();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) continue;
                String[] kv = pair.split("=", 2);
                params.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        } else if (!body.isEmpty() && (body.startsWith("{") || body.startsWith("["))) {
            json = new JsonParser().parse(body);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) params.put(e.getKey(), e.getValue().getAsString());
                }
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A query, form or top-level JSON value, or the path variable of that name; null when absent. */
    String param(String name) {
        String v = pathVars.get(name);
        return v != null ? v : params.get(name);
    }

    String param(String name, String def) {
        String v = param(name);
        return v == null || v.isEmpty() ? def : v;
    }

    int intParam(String name, int def) {
        String v = param(name);
        try {
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    long longParam(String name, long def) {
        String v = param(name);
        try {
            return v == null || v.isEmpty() ? def : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The JSON body (object or array), or an empty object. */
    JsonElement json() {
        return json == null ? new JsonObject() : json;
    }

    byte[] rawBody() {
        return request.getBody().clone().readByteArray();
    }

    /** The logged-in user of the token header, or null. */
    JsonObject userOrNull() {
        return server.store.userByToken(request.getHeader("X-Shop-Token"));
    }

    /** The logged-in user; a request without a valid token gets the session-expired code that the app's error path handles. */
    JsonObject user() {
        JsonObject u = userOrNull();
        if (u == null) throw new ShopServer.ApiError(501, "请先登录");
        return u;
    }

    static String utf8(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }
}
