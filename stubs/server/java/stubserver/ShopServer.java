package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the app's shop backend, which can't be had: a plain HTTP server on 127.0.0.1, started in-process by the
 * launcher and by tests (one per process, since the app builds Retrofit once). It answers the endpoints the app's jobs call
 * in the envelope that ResponseBodyConverter reads ({"code":0,"message":..,"data":..}; a nonzero code is a failure), from
 * the seed data in stubs/server/resources/stubserver/seed-*.json and from what the app sent (the Store). The endpoints are
 * registered by the *Api classes beside this one. Payment answers unpaid; only a test's own call (Store.markPaid) sets an
 * order paid.
 */
public final class ShopServer {
    private static ShopServer instance;

    final Gson gson = new GsonBuilder().serializeNulls().create();
    final Store store;
    private final MockWebServer web = new MockWebServer();
    private final List<Route> routes = new ArrayList<>();

    /** The one server of this process, started on first use; the app reaches it through the shop.base.url setting. */
    public static synchronized ShopServer get() {
        if (instance == null) {
            instance = new ShopServer();
            instance.start();
        }
        return instance;
    }

    private ShopServer() {
        JsonObject seed = new JsonObject();
        for (String part : new String[]{"seed-account.json", "seed-goods.json", "seed-order.json", "seed-refund.json"}) {
            try (InputStreamReader in = new InputStreamReader(
                    ShopServer.class.getResourceAsStream("/stubserver/" + part), StandardCharsets.UTF_8)) {
                for (java.util.Map.Entry<String, JsonElement> e : new JsonParser().parse(in).getAsJsonObject().entrySet()) {
                    seed.add(e.getKey(), e.getValue());
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        for (String table : new String[]{"goods", "activityGoods", "onePrices", "refunds"}) asServed(seed.get(table));
        store = new Store(seed);
        AccountApi.register(this);
        GoodsApi.register(this);
        OrderApi.register(this);
        MineApi.register(this);
        RefundApi.register(this);
    }

    /**
     * Prices go out with two decimals, as a money column does ("129.00"); the app splits them at the dot. Seed times "{NOW-Nh}"
     * of rows that go out as they stand (the after-sales) become times when the server loads.
     */
    private static void asServed(JsonElement e) {
        if (e == null) return;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) asServed(x);
        } else if (e.isJsonObject()) {
            for (java.util.Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                JsonElement v = x.getValue();
                if ((x.getKey().equals("price") || x.getKey().endsWith("Price")) && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
                    x.setValue(new com.google.gson.JsonPrimitive(v.getAsBigDecimal().setScale(2, java.math.RoundingMode.HALF_UP)));
                } else if (v.isJsonPrimitive() && v.getAsString().startsWith("{NOW-")) {
                    x.setValue(new com.google.gson.JsonPrimitive(GoodsApiData.format(GoodsApiData.time(v.getAsString()))));
                } else {
                    asServed(v);
                }
            }
        }
    }

    private void start() {
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        try {
            web.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            store.setBase(url());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Points the app's settings (shop, auth module, crawler SDK) at this server. */
    public void pointAppAtServer() {
        String url = url();
        System.setProperty("shop.base.url", url);
        System.setProperty("auth.base.url", url);
        System.setProperty("gxb.base.url", url);
    }

    /** http://127.0.0.1:PORT/ */
    public String url() {
        return "http://127.0.0.1:" + web.getPort() + "/";
    }

    public Store store() {
        return store;
    }

    // ---- routing ----

    interface Handler {
        Object handle(Call call);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            StringBuffer sb = new StringBuffer("/?");
            int last = 0;
            while (m.find()) {
                sb.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]*)");
                names.add(m.group(1));
                last = m.end();
            }
            sb.append(Pattern.quote(path.substring(last))).append("/?");
            this.pattern = Pattern.compile(sb.toString());
        }
    }

    /** Registers an endpoint: the method and the path as ShopService gives it (without its query part, leading slash optional). */
    void on(String method, String path, Handler handler) {
        int q = path.indexOf('?');
        String p = q < 0 ? path : path.substring(0, q);
        routes.add(new Route(method, p.startsWith("/") ? p.substring(1) : p, handler));
    }

    private MockResponse answer(RecordedRequest request) {
        String target = request.getPath();
        int q = target.indexOf('?');
        String path = (q < 0 ? target : target.substring(0, q)).replaceFirst("^/+", "");
        for (Route r : routes) {
            if (!r.method.equals(request.getMethod())) continue;
            Matcher m = r.pattern.matcher(path);
            if (!m.matches()) continue;
            Call call = new Call(this, request, path);
            for (int i = 0; i < r.names.size(); i++) call.pathVars.put(r.names.get(i), m.group(i + 1));
            JsonObject envelope = new JsonObject();
            try {
                Object data;
                synchronized (store) {
                    data = r.handler.handle(call);
                }
                envelope.addProperty("code", 0);
                envelope.addProperty("message", "成功");
                envelope.add("data", data == null ? new JsonObject() : data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
            } catch (ApiError e) {
                envelope.addProperty("code", e.code);
                envelope.addProperty("message", e.getMessage());
            }
            return json(envelope);
        }
        if (request.getMethod().equals("GET") && path.startsWith("files/")) {
            return Files.serve(this, path);
        }
        if (request.getMethod().equals("GET") && path.startsWith("pages/")) {
            return Files.page(this, path);
        }
        if (request.getMethod().equals("POST") && path.equals("wx/auth/qrcode")) {
            return Files.qrCode(request);
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 404);
        envelope.addProperty("message", "接口不存在: " + request.getMethod() + " " + path);
        return json(envelope);
    }

    private MockResponse json(JsonObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(gson.toJson(body));
    }

    /** A failure answer: the app's error path gets this code and message. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
