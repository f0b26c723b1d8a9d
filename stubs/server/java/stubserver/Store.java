/*
 * Keeps every table as a JsonArray that is deep-copied from the seed the first time it is asked
 * for, so the seed stays as loaded and later changes live only in the copy. The row lookups return
 * the live row objects, so handlers change data by editing what they get back. Insert gives each
 * table ids counting up from the largest seed id, remembered per table after the first insert.
 * Session tokens are written onto user rows, SMS codes and uploaded file bytes sit in plain maps,
 * and withBase builds copies that carry the server URL that ShopServer sets after it starts.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Part of the stand-in shop server: its data. Tables of JSON rows by name, seeded from the seed-*.json files (goods, categories, brands,
 * coupons, users, ...) and changed by what the app sends (carts, addresses, orders, comments, collections, passwords, ...).
 * A list the app reads back shows what it wrote.
 */
public final class Store {
    private final JsonObject seed;
    private final Map<String, JsonArray> tables = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store(JsonObject seed) {
        this.seed = seed;
    }

    /** A seed value that is not a table (a setting such as the seckill times). */
    JsonElement seed(String name) {
        return seed.get(name);
    }

    /** The table of that name: its seed rows at first, then what the app changed. */
    synchronized JsonArray table(String name) {
        JsonArray t = tables.get(name);
        if (t == null) {
            JsonElement s = seed.get(name);
            t = s != null && s.isJsonArray() ? s.getAsJsonArray().deepCopy() : new JsonArray();
            tables.put(name, t);
        }
        return t;
    }

    List<JsonObject> rows(String table, Predicate<JsonObject> where) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (where.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    JsonObject row(String table, Predicate<JsonObject> where) {
        List<JsonObject> r = rows(table, where);
        return r.isEmpty() ? null : r.get(0);
    }

    JsonObject byId(String table, long id) {
        return row(table, o -> o.has("id") && o.get("id").getAsLong() == id);
    }

    void remove(String table, Predicate<JsonObject> where) {
        JsonArray t = table(table);
        for (int i = t.size() - 1; i >= 0; i--) {
            if (where.test(t.get(i).getAsJsonObject())) t.remove(i);
        }
    }

    /** Adds a row with a fresh id (one past the largest of its table). */
    JsonObject insert(String table, JsonObject row) {
        Integer last = ids.get(table);
        if (last == null) {
            last = 0;
            for (JsonElement e : table(table)) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("id")) last = Math.max(last, o.get("id").getAsInt());
            }
        }
        ids.put(table, last + 1);
        row.addProperty("id", last + 1);
        table(table).add(row);
        return row;
    }

    // ---- users and sign-in ----

    JsonObject userByPhone(String phone) {
        return row("users", u -> phone != null && phone.equals(str(u, "mobile")));
    }

    JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        return row("users", u -> token.equals(str(u, "token")));
    }

    /** Makes a new session token for the user. */
    String login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("token", token);
        return token;
    }

    /** "Sends" an SMS code: keeps it for the phone and prints it, as the only code that will be accepted. */
    String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[stand-in server] SMS code for " + phone + ": " + code);
        return code;
    }

    /** The code last sent to that phone, for a test or the launcher's user who "reads the SMS". */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    boolean checkCode(String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }

    /** A test's own call: marks an order paid (the stand-in itself always answers unpaid). */
    public synchronized void markPaid(long orderId) {
        JsonObject order = byId("orders", orderId);
        if (order != null) order.addProperty("paid", true);
    }

    /** A test's own call: the shop agrees to that after-sale (a return then waits for the goods, a refund is paid). */
    public synchronized void agreeRefund(long refundId) {
        RefundApi.agree(this, refundId);
    }

    /** A test's own call: sets the red packet balance (the wallet) of the user of that phone, as a fans' reward would. */
    public synchronized void setBalance(String phone, java.math.BigDecimal balance) {
        MineApi.account(this, userByPhone(phone)).addProperty("balance", balance);
    }

    /** A test's own call: takes goods off sale (or back on): the carts holding them then show them as invalid. */
    public synchronized void setOnSale(long goodsId, boolean onSale) {
        byId("goods", goodsId).addProperty("onSale", onSale);
    }

    /** A test's own call: a lucky-draw prize won by that user, waiting for its address; gives the record's id. */
    public synchronized long addPrize(String phone, String prize) {
        JsonObject r = new JsonObject();
        r.addProperty("userId", userByPhone(phone).get("id").getAsLong());
        r.addProperty("prize", prize);
        r.addProperty("pending", true);
        return insert("lotteryRecords", r).get("id").getAsLong();
    }

    /** A test's own call: the version the version check names as the newest (null: the app's own, so no update). */
    public synchronized void setLatestVersion(String version, boolean force) {
        remove("versions", v -> true);
        if (version == null) return;
        JsonObject v = new JsonObject();
        v.addProperty("appVersion", version);
        v.addProperty("forceUpdating", force ? 1 : 0);
        insert("versions", v);
    }

    /** A test's own call: the files that user uploaded and the object store now holds (image bytes as received). */
    public synchronized List<byte[]> uploadedFiles(String phone) {
        long userId = userByPhone(phone).get("id").getAsLong();
        List<byte[]> out = new ArrayList<>();
        for (JsonObject u : rows("uploads", o -> o.get("userId").getAsLong() == userId)) {
            byte[] f = files.get(str(u, "key"));
            if (f != null) out.add(f);
        }
        return out;
    }

    private final Map<String, byte[]> files = new HashMap<>();

    /** Keeps an uploaded file; it is served back as files/NAME. */
    synchronized void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    synchronized byte[] file(String name) {
        return files.get(name);
    }

    private String base = "";

    void setBase(String url) {
        base = url;
    }

    /** A deep copy with "{BASE}" in its strings replaced by the server's URL (seed picture and page links). */
    JsonElement withBase(JsonElement e) {
        if (e == null || e.isJsonNull()) return e;
        if (e.isJsonPrimitive()) {
            return e.getAsJsonPrimitive().isString() && e.getAsString().contains("{BASE}")
                    ? new com.google.gson.JsonPrimitive(e.getAsString().replace("{BASE}", base)) : e;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(withBase(x));
            return a;
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), withBase(x.getValue()));
        return o;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
