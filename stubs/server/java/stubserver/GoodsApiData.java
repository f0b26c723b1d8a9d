/*
 * Builds the JSON bodies of the goods endpoints from rows held in a Store: goods briefs and
 * details, the catalog and brands, search history, recommended and special goods, seckill slots,
 * one-price cart totals, the activity rules of cart lines, group-buy status, comments and replies,
 * and footprints. Shared helpers page lists with 1-based page numbers, returning an empty list
 * past the end, and read and write times as "yyyy-MM-dd HH:mm:ss"; a seed time of the form
 * "{NOW-Nh}" means N hours before now. goodsDetail and recordSearch also write to the store: each
 * first removes the user's earlier footprint or search row for the same goods or keyword, then
 * inserts a fresh one, so a repeated view or search moves to the end of the list instead of
 * duplicating. Seckill slots are not stored but recomputed on each call: the seed's start hours
 * are offset from the hour in which the class was loaded, for that day and the next. A goods or
 * cart row that cannot be found raises ApiError 402.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Part of the stand-in shop server: how GoodsApi turns the goods seed rows and the stored state into the app's response shapes
 * (goods briefs and details, activity goods, seckill slots, group state, comments, footprints).
 */
final class GoodsApiData {
    private final Store s;

    GoodsApiData(Store s) {
        this.s = s;
    }

    // ---- small helpers ----

    static JsonObject copy(JsonObject from, String... names) {
        JsonObject o = new JsonObject();
        for (String n : names) o.add(n, from.has(n) ? from.get(n) : JsonNull.INSTANCE);
        return o;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static JsonArray page(JsonArray all, int page, int size) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : all) list.add(e);
        JsonArray out = new JsonArray();
        for (JsonElement e : page(list, page, size)) out.add(e);
        return out;
    }

    static long id(JsonObject user) {
        return user.get("id").getAsLong();
    }

    static String userName(JsonObject user) {
        for (String n : new String[]{"nickname", "nickName", "username", "mobile"}) {
            String v = Store.str(user, n);
            if (v != null && !v.isEmpty()) return v;
        }
        return "";
    }

    static JsonElement avatar(JsonObject user) {
        for (String n : new String[]{"avatar", "avatarUrl"}) if (user.has(n)) return user.get(n);
        return new JsonPrimitive("");
    }

    static JsonObject keyword(String k) {
        JsonObject o = new JsonObject();
        o.addProperty("keyword", k);
        return o;
    }

    static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(d);
    }

    static Date parse(String t) {
        if (t == null) return null;
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(t);
        } catch (ParseException e) {
            return null;
        }
    }

    /** A seed time: a date-time, or "{NOW-Nh}" for N hours before now. */
    static Date time(String t) {
        if (t != null && t.startsWith("{NOW-")) {
            return new Date(System.currentTimeMillis() - Long.parseLong(t.replaceAll("\\D", "")) * 3600_000L);
        }
        return parse(t);
    }

    static boolean expired(JsonObject coupon) {
        Date end = parse(Store.str(coupon, "endTime"));
        return end != null && end.getTime() < System.currentTimeMillis();
    }

    // ---- goods ----

    JsonObject goods(long id) {
        JsonObject g = s.byId("goods", id);
        if (g == null) throw new ShopServer.ApiError(402, "商品不存在");
        return g;
    }

    boolean onSale(JsonObject g) {
        return g.get("onSale").getAsBoolean();
    }

    boolean matches(JsonObject g, String keyword) {
        return Store.str(g, "name").contains(keyword) || Store.str(g, "brief").contains(keyword) || Store.str(g, "keywords").contains(keyword);
    }

    boolean inCategory(JsonObject g, long categoryId) {
        long c = g.get("categoryId").getAsLong();
        if (c == categoryId) return true;
        JsonObject cat = s.byId("categories", c);
        return cat != null && cat.get("pid").getAsLong() == categoryId;
    }

    void sort(List<JsonObject> list, String sort, String order) {
        if (sort == null || sort.isEmpty()) return;
        String field = sort.equals("retail_price") || sort.equals("price") ? "retailPrice" : sort.equals("add_time") ? "addTime"
                : sort.equals("sales") ? "sales" : "id";
        Comparator<JsonObject> cmp = field.equals("addTime")
                ? Comparator.comparing((JsonObject g) -> Store.str(g, "addTime"))
                : Comparator.comparing((JsonObject g) -> g.get(field).getAsBigDecimal());
        list.sort("desc".equalsIgnoreCase(order) ? cmp.reversed() : cmp);
    }

    List<JsonObject> activities(long goodsId) {
        return s.rows("activityGoods", a -> a.get("goodsId").getAsLong() == goodsId);
    }

    JsonArray coupons(JsonObject g) {
        JsonArray out = new JsonArray();
        for (JsonObject c : s.rows("coupons", c -> !expired(c) && takesIn(c, g))) {
            out.add(c);
        }
        return out;
    }

    /** Whether the coupon counts for the goods, by its couponType: 0 the whole shop, 1 the category, 2 the brand, 3 the goods cetogoryId names. */
    boolean takesIn(JsonObject coupon, JsonObject g) {
        long id = coupon.get("cetogoryId").getAsLong();
        switch (coupon.get("couponType").getAsInt()) {
            case 0: return true;
            case 1: return inCategory(g, id);
            case 2: return g.get("brandId").getAsLong() == id;
            default: return g.get("id").getAsLong() == id;
        }
    }

    /** The best coupon usable on one piece of the goods alone (largest reduction whose threshold the price meets). */
    JsonObject bestCoupon(JsonObject g) {
        JsonObject best = null;
        BigDecimal price = g.get("retailPrice").getAsBigDecimal();
        for (JsonElement e : coupons(g)) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("fullReduction").getAsBigDecimal().compareTo(price) > 0 || c.get("userType").getAsInt() != 0) continue;
            if (best == null || c.get("money").getAsBigDecimal().compareTo(best.get("money").getAsBigDecimal()) > 0) best = c;
        }
        return best;
    }

    JsonObject goodsBrief(JsonObject g) {
        JsonObject o = copy(g, "id", "name", "brief", "picUrl", "sales", "unit");
        BigDecimal min = null;
        for (JsonObject a : activities(g.get("id").getAsLong())) {
            if (a.get("activityPrice").isJsonNull()) continue;
            BigDecimal p = a.get("activityPrice").getAsBigDecimal();
            if (min == null || p.compareTo(min) < 0) min = p;
        }
        o.addProperty("minActivityPrice", min);
        o.add("counterPrice", g.get("counterPrice"));
        o.add("retailPrice", g.get("retailPrice"));
        o.add("coupons", coupons(g));
        o.add("onSale", g.get("onSale"));
        return o;
    }

    JsonArray goodsBriefs(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject g : list) out.add(goodsBrief(g));
        return out;
    }

    JsonObject goodsInfo(JsonObject g) {
        JsonObject o = copy(g, "id", "name", "subTitle", "brief", "picUrl", "gallery", "counterPrice", "retailPrice", "sales", "unit", "detail");
        o.add("thumbnail", g.get("picUrl"));
        o.addProperty("videoUrl", g.has("videoUrl") ? g.get("videoUrl").getAsString() : "");
        o.addProperty("gift", "");
        o.addProperty("globalPurchasing", false);
        return o;
    }

    JsonObject goodsBriefDto(JsonObject g) {
        JsonObject o = copy(g, "id", "name", "brief", "picUrl", "retailPrice");
        JsonObject a = s.row("activityGoods", x -> x.get("goodsId").getAsLong() == g.get("id").getAsLong() && !x.get("activityPrice").isJsonNull());
        o.addProperty("activityId", a == null ? 0 : a.get("activityId").getAsInt());
        o.add("activityPrice", a == null ? JsonNull.INSTANCE : a.get("activityPrice"));
        return o;
    }

    JsonObject product(JsonObject g, long productId) {
        for (JsonElement e : g.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("id").getAsLong() == productId) return e.getAsJsonObject();
        }
        return null;
    }

    /** One activity rule as the app's ActivityGoods; a seckill rule carries the end of the given (or its next) slot. */
    JsonObject activityGoods(JsonObject a, Slot slot) {
        JsonObject g = goods(a.get("goodsId").getAsLong());
        JsonObject p = product(g, a.get("productId").getAsLong());
        JsonObject o = new JsonObject();
        o.add("goodsId", g.get("id"));
        o.add("goodsName", g.get("name"));
        o.add("goodsBrief", g.get("brief"));
        o.add("picUrl", g.get("picUrl"));
        o.add("activityPrice", a.get("activityPrice").isJsonNull() ? p.get("price") : a.get("activityPrice"));
        o.add("counterPrice", g.get("counterPrice"));
        o.add("price", p.get("price"));
        o.add("totalNum", a.get("totalNum"));
        o.add("sold", a.get("sold"));
        o.add("productId", p.get("id"));
        o.add("ruleId", a.get("id"));
        o.add("activityId", a.get("activityId"));
        o.add("userType", a.get("userType"));
        o.add("specifications", p.get("specifications"));
        o.add("limitNum", a.get("limitNum"));
        o.addProperty("usedPer", 0);
        // The one-price group is the goods' own: every rule of a goods in a group carries its price (the detail reads the lowest).
        JsonObject grp = a.has("acGoodId") ? a : s.row("activityGoods", x -> x.has("acGoodId") && x.get("goodsId").getAsLong() == g.get("id").getAsLong());
        JsonObject one = grp != null ? s.row("onePrices", x -> x.get("acGoodId").getAsInt() == grp.get("acGoodId").getAsInt()) : null;
        o.add("onePrice", one == null ? JsonNull.INSTANCE : one.get("onePrice"));
        o.addProperty("onePriceNum", one == null ? 0 : one.get("onePriceNum").getAsInt());
        if (a.has("slot")) {
            if (slot == null) slot = nextSlot(a.get("slot").getAsInt());
            o.addProperty("endTime", format(slot.end));
        } else {
            o.addProperty("endTime", format(new Date(System.currentTimeMillis() + 30L * 86400_000L)));
        }
        o.addProperty("redEnvelope", false);
        return o;
    }

    JsonObject goodsDetail(JsonObject g, JsonObject user) {
        long goodsId = g.get("id").getAsLong();
        if (user != null) {
            s.remove("footprints", f -> f.get("userId").getAsLong() == id(user) && f.get("goodsId").getAsLong() == goodsId);
            JsonObject f = new JsonObject();
            f.addProperty("userId", id(user));
            f.addProperty("goodsId", goodsId);
            f.addProperty("addTime", format(new Date()));
            s.insert("footprints", f);
        }
        JsonObject out = new JsonObject();
        out.add("goodsInfo", goodsInfo(g));
        JsonArray products = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject o = copy(p, "id", "price", "number", "url");
            o.addProperty("goodsId", goodsId);
            o.add("specificationList", p.get("specifications"));
            o.addProperty("limitNum", 0);
            o.addProperty("rebateAmount", 0);
            products.add(o);
        }
        out.add("productList", products);
        JsonArray acts = new JsonArray();
        for (JsonObject a : activities(goodsId)) acts.add(activityGoods(a, null));
        out.add("activityProductList", acts);
        out.add("attributeList", g.get("attributes"));
        JsonArray specs = new JsonArray();
        int specId = 0;
        for (JsonElement e : g.getAsJsonArray("specifications")) {
            JsonObject sp = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", ++specId);
            o.add("specification", sp.get("specification"));
            JsonArray children = new JsonArray();
            for (JsonElement v : sp.getAsJsonArray("values")) {
                JsonObject child = new JsonObject();
                child.addProperty("id", ++specId);
                child.add("specification", v);
                children.add(child);
            }
            o.add("childList", children);
            specs.add(o);
        }
        out.add("specificationList", specs);
        List<JsonObject> comments = comments(goodsId, false);
        out.add("goodsComment", commentList(goodsId, comments, page(comments, 1, 2), user));
        JsonObject group = new JsonObject();
        JsonArray going = new JsonArray();
        for (JsonObject gb : s.rows("groupBuys", x -> x.get("goodsId").getAsLong() == goodsId)) {
            for (JsonObject leader : s.rows("groupMembers", m -> m.get("groupBuyId").getAsLong() == gb.get("id").getAsLong()
                    && m.get("orderId").getAsLong() == m.get("groupId").getAsLong())) {
                if (groupStatus(leader, gb) != 1) continue;
                JsonObject item = copy(leader, "id", "userId", "orderId", "nickname", "avatar");
                item.addProperty("payTime", format(time(Store.str(leader, "payTime"))));
                going.add(item);
            }
        }
        group.addProperty("total", going.size());
        group.add("groupBuyCountDTOList", going);
        out.add("group", group);
        out.addProperty("userHasCollect", user != null && collected(id(user), 0, goodsId) ? 1 : 0);
        return out;
    }

    // ---- categories and brands ----

    JsonObject category(JsonObject c) {
        return copy(c, "id", "name", "picUrl", "iconUrl");
    }

    JsonObject catalog(JsonObject current) {
        JsonObject out = new JsonObject();
        JsonArray top = new JsonArray();
        for (JsonObject c : s.rows("categories", o -> o.get("pid").getAsLong() == 0)) top.add(category(c));
        out.add("categoryList", top);
        out.add("currentCategory", current == null ? JsonNull.INSTANCE : category(current));
        JsonArray subs = new JsonArray();
        if (current != null) {
            for (JsonObject c : s.rows("categories", o -> o.get("pid").getAsLong() == current.get("id").getAsLong())) subs.add(category(c));
        }
        out.add("currentSubCategory", subs);
        return out;
    }

    JsonObject brand(JsonObject b) {
        return copy(b, "id", "name", "picUrl", "detailPicurl", "homePicurl");
    }

    JsonObject brandList(List<JsonObject> brands, int totalPages) {
        JsonArray list = new JsonArray();
        for (JsonObject b : brands) list.add(brand(b));
        JsonObject out = new JsonObject();
        out.addProperty("totalPages", totalPages);
        out.add("brandList", list);
        return out;
    }

    // ---- search, home ----

    void recordSearch(JsonObject user, String keyword) {
        long uid = id(user);
        s.remove("searchHistory", h -> h.get("userId").getAsLong() == uid && keyword.equals(Store.str(h, "keyword")));
        JsonObject row = new JsonObject();
        row.addProperty("userId", uid);
        row.addProperty("keyword", keyword);
        row.addProperty("addTime", format(new Date()));
        s.insert("searchHistory", row);
    }

    JsonArray recommendItems(int type) {
        JsonArray out = new JsonArray();
        for (JsonObject g : s.rows("goods", g -> onSale(g) && g.getAsJsonArray("choiceness").contains(new JsonPrimitive(type)))) {
            JsonObject o = new JsonObject();
            o.add("goodsId", g.get("id"));
            o.add("name", g.get("name"));
            o.add("picUrl", g.get("picUrl"));
            o.add("price", g.get("retailPrice"));
            o.add("counterPrice", g.get("counterPrice"));
            out.add(o);
        }
        return out;
    }

    JsonArray uniqueList() {
        JsonArray out = new JsonArray();
        for (JsonObject g : s.rows("goods", g -> onSale(g) && g.has("todaySpecial"))) {
            JsonObject o = new JsonObject();
            o.add("goodsId", g.get("id"));
            o.add("goodsName", g.get("name"));
            o.add("picUrl", g.get("picUrl"));
            o.add("amount", g.get("todaySpecial"));
            o.add("retailPrice", g.get("retailPrice"));
            o.add("counterPrice", g.get("counterPrice"));
            out.add(o);
        }
        return out;
    }

    // ---- seckill slots: the seed's start hours, counted from the hour the stand-in opened (so that a run sees the same slot going
    // on whatever the time of day), and the same a day later ----

    private static final long OPENED = System.currentTimeMillis() / 3600_000L * 3600_000L;

    static final class Slot {
        final int index;
        final Date start;
        final Date end;

        Slot(int index, Date start, Date end) {
            this.index = index;
            this.start = start;
            this.end = end;
        }
    }

    List<Slot> slots() {
        List<Slot> out = new ArrayList<>();
        JsonArray times = s.seed("seckillSlots").getAsJsonArray();
        int hours = s.seed("seckillHours").getAsInt();
        for (int day = 0; day < 2; day++) {
            for (int i = 0; i < times.size(); i++) {
                Date start = new Date(OPENED + (day * 24L + times.get(i).getAsInt()) * 3600_000L);
                out.add(new Slot(i, start, new Date(start.getTime() + hours * 3600_000L)));
            }
        }
        return out;
    }

    /** The slot going on now, else the next one to start. */
    Slot currentSlot() {
        long now = System.currentTimeMillis();
        Slot next = null;
        for (Slot slot : slots()) {
            if (slot.start.getTime() <= now && now < slot.end.getTime()) return slot;
            if (slot.start.getTime() > now && (next == null || slot.start.before(next.start))) next = slot;
        }
        return next;
    }

    Slot nextSlot(int index) {
        long now = System.currentTimeMillis();
        for (Slot slot : slots()) if (slot.index == index && slot.end.getTime() > now) return slot;
        return slots().get(index);
    }

    int slotLimit(int index) {
        int limit = 0;
        for (JsonObject a : s.rows("activityGoods", a -> a.has("slot") && a.get("slot").getAsInt() == index)) {
            limit = Math.max(limit, a.get("limitNum").getAsInt());
        }
        return limit;
    }

    JsonArray slotGoods(Slot slot) {
        JsonArray out = new JsonArray();
        for (JsonObject a : s.rows("activityGoods", a -> a.get("activityId").getAsInt() == 1 && a.get("slot").getAsInt() == slot.index)) {
            out.add(activityGoods(a, slot));
        }
        return out;
    }

    // ---- one price ----

    List<JsonObject> onePriceGoods(int acGoodId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : s.rows("activityGoods", a -> a.has("acGoodId") && a.get("acGoodId").getAsInt() == acGoodId)) {
            out.add(goods(a.get("goodsId").getAsLong()));
        }
        return out;
    }

    /** The user's cart pieces of this one-price group: each full set of onePriceNum costs onePrice, the rest their price. */
    JsonObject onePriceCart(JsonObject p, List<JsonObject> goods, JsonObject user) {
        List<BigDecimal> pieces = new ArrayList<>();
        if (user != null) {
            for (JsonObject cart : s.rows("cart", c -> c.has("userId") && c.get("userId").getAsLong() == id(user))) {
                for (JsonObject g : goods) {
                    if (g.get("id").getAsLong() != cart.get("goodsId").getAsLong()) continue;
                    JsonObject product = cart.has("productId") ? product(g, cart.get("productId").getAsLong()) : null;
                    BigDecimal price = product != null ? product.get("price").getAsBigDecimal() : g.get("retailPrice").getAsBigDecimal();
                    for (int i = 0; i < cart.get("number").getAsInt(); i++) pieces.add(price);
                }
            }
        }
        pieces.sort(Collections.reverseOrder());
        int num = p.get("onePriceNum").getAsInt();
        int sets = pieces.size() / num;
        BigDecimal subtotal = p.get("onePrice").getAsBigDecimal().multiply(BigDecimal.valueOf(sets));
        for (BigDecimal piece : pieces.subList(sets * num, pieces.size())) subtotal = subtotal.add(piece);
        JsonObject o = new JsonObject();
        o.add("acGoodId", p.get("acGoodId"));
        o.addProperty("difference", pieces.size() % num == 0 && sets > 0 ? 0 : num - pieces.size() % num);
        o.addProperty("subtotal", subtotal);
        o.addProperty("hasDiscounts", sets > 0);
        return o;
    }

    // ---- activity rules of cart lines ----

    JsonObject cartRow(long cartId, JsonObject user) {
        JsonObject cart = s.row("cart", c -> c.get("id").getAsLong() == cartId && c.get("userId").getAsLong() == id(user));
        if (cart == null) throw new ShopServer.ApiError(402, "购物车商品不存在");
        return cart;
    }

    JsonObject activityPlan(JsonArray params, JsonObject user) {
        BigDecimal total = BigDecimal.ZERO;
        JsonArray rules = new JsonArray();
        for (JsonElement e : params) {
            JsonObject p = e.getAsJsonObject();
            JsonObject cart = cartRow(p.get("cartId").getAsLong(), user);
            JsonObject g = goods(cart.get("goodsId").getAsLong());
            JsonObject product = product(g, cart.get("productId").getAsLong());
            int number = cart.get("number").getAsInt();
            JsonObject checked = new JsonObject();
            checked.add("id", cart.get("id"));
            checked.add("goodsName", g.get("name"));
            checked.add("picUrl", product.get("url"));
            checked.add("specifications", product.get("specifications"));
            checked.add("price", product.get("price"));
            checked.addProperty("number", number);
            JsonElement chosen = p.has("ruleId") && !p.get("ruleId").isJsonNull() && (!p.has("selected") || p.get("selected").getAsBoolean())
                    ? p.get("ruleId") : JsonNull.INSTANCE;
            checked.add("activityRuleId", chosen);
            // A rule's amount is the unit price under it (the checkout row shows it as the price); a line's amount is what the
            // line costs under its chosen rule, and totalAmount the sum of the lines (the app adds it to the part outside them).
            JsonArray ruleList = new JsonArray();
            BigDecimal unit = product.get("price").getAsBigDecimal();
            for (JsonObject a : s.rows("activityGoods", a -> a.get("productId").getAsLong() == product.get("id").getAsLong()
                    && !a.get("activityPrice").isJsonNull())) {
                JsonObject r = new JsonObject();
                r.add("id", a.get("id"));
                r.addProperty("name", ruleName(a));
                r.add("amount", a.get("activityPrice"));
                r.add("activityId", a.get("activityId"));
                r.add("userType", a.get("userType"));
                ruleList.add(r);
                if (!chosen.isJsonNull() && chosen.getAsLong() == a.get("id").getAsLong()) unit = a.get("activityPrice").getAsBigDecimal();
            }
            BigDecimal amount = unit.multiply(BigDecimal.valueOf(number));
            JsonObject rule = new JsonObject();
            rule.add("cart", checked);
            rule.add("rules", ruleList);
            rule.addProperty("amount", amount);
            rules.add(rule);
            total = total.add(amount);
        }
        JsonObject out = new JsonObject();
        out.addProperty("totalAmount", total);
        out.add("cartRuleList", rules);
        return out;
    }

    private static String ruleName(JsonObject a) {
        switch (a.get("activityId").getAsInt()) {
            case 1:
                return "限时秒杀";
            case 1000:
                return "团购"; // the checkout screen knows a group-buy line by this rule name
            case 999:
                return a.get("userType").getAsInt() == 1 ? "新人专享" : "认证专享";
            default:
                return "活动优惠";
        }
    }

    // ---- group buy ----

    /** 1 going, 2 succeeded (enough members), 0 ended without enough members. */
    int groupStatus(JsonObject leader, JsonObject gb) {
        long groupId = leader.get("groupId").getAsLong();
        int members = s.rows("groupMembers", m -> m.get("groupId").getAsLong() == groupId).size();
        if (members >= gb.get("people").getAsInt()) return 2;
        Date start = time(Store.str(leader, "payTime"));
        return start.getTime() + gb.get("hours").getAsLong() * 3600_000L > System.currentTimeMillis() ? 1 : 0;
    }

    JsonObject groupDetail(long orderId, JsonObject user) {
        JsonObject m = s.row("groupMembers", o -> o.get("orderId").getAsLong() == orderId);
        if (m == null) throw new ShopServer.ApiError(402, "拼团不存在");
        long groupId = m.get("groupId").getAsLong();
        JsonObject gb = s.byId("groupBuys", m.get("groupBuyId").getAsLong());
        JsonObject leader = s.row("groupMembers", o -> o.get("orderId").getAsLong() == groupId);
        JsonObject mine = user == null ? null : s.row("groupMembers", o -> o.get("groupId").getAsLong() == groupId
                && o.get("userId").getAsLong() == id(user));
        JsonObject g = goods(gb.get("goodsId").getAsLong());
        int status = groupStatus(leader, gb);
        JsonObject shown = mine != null ? mine : leader;
        JsonObject out = new JsonObject();
        out.addProperty("end", status == 0);
        out.addProperty("member", mine != null);
        out.add("goodsId", g.get("id"));
        out.add("goodsName", g.get("name"));
        out.add("url", g.get("picUrl"));
        out.add("price", g.get("retailPrice"));
        out.add("amount", gb.get("amount"));
        out.add("consignee", shown.get("consignee"));
        out.add("address", shown.get("address"));
        JsonObject dto = new JsonObject();
        dto.addProperty("status", status == 0 ? 3 : status);
        dto.add("headAvatar", leader.get("avatar"));
        dto.addProperty("payTime", format(time(Store.str(leader, "payTime"))));
        out.add("orderGroupDetailDTO", dto);
        return out;
    }

    // ---- comments ----

    List<JsonObject> comments(long valueId, boolean withPictures) {
        List<JsonObject> list = s.rows("comments", c -> c.get("valueId").getAsLong() == valueId
                && (!withPictures || c.getAsJsonArray("picUrls").size() > 0));
        list.sort(Comparator.comparing((JsonObject c) -> Store.str(c, "addTime")).reversed());
        return list;
    }

    boolean liked(long uid, int type, long targetId) {
        return s.row("commentLikes", l -> l.get("userId").getAsLong() == uid && l.get("commentType").getAsInt() == type
                && l.get("targetId").getAsLong() == targetId) != null;
    }

    JsonObject comment(JsonObject c, JsonObject user) {
        JsonObject o = copy(c, "userId", "orderGoodsId", "nickname", "avatar", "content", "star", "addTime", "specifications", "picUrls",
                "hasVideo", "videoUrl", "likeNumber");
        long id = c.get("id").getAsLong();
        o.addProperty("commentId", id);
        o.addProperty("sonConment", s.rows("commentReplies", r -> r.get("commentId").getAsLong() == id).size());
        o.addProperty("like", user != null && liked(id(user), 0, id));
        return o;
    }

    JsonObject commentList(long valueId, List<JsonObject> all, List<JsonObject> shown, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject c : shown) list.add(comment(c, user));
        JsonObject out = new JsonObject();
        out.add("goodsBrief", goodsBriefDto(goods(valueId)));
        out.addProperty("count", all.size());
        out.add("commentList", list);
        return out;
    }

    /** A reply with, for a reply to the comment itself, the replies made to it. */
    JsonObject reply(JsonObject r, boolean withChildren) {
        JsonObject o = copy(r, "id", "commentId", "fromUid", "fromUserName", "fromUserAvatar", "toUserName", "content", "addTime", "likeNumber");
        JsonArray children = new JsonArray();
        if (withChildren && r.get("replyType").getAsInt() == 0) {
            long id = r.get("id").getAsLong();
            for (JsonObject child : s.rows("commentReplies", x -> x.get("replyType").getAsInt() == 1 && x.get("replyId").getAsLong() == id)) {
                children.add(reply(child, false));
            }
        }
        o.add("replyDTOS", children);
        return o;
    }

    // ---- collections, footprints ----

    boolean collected(long uid, int type, long valueId) {
        return s.row("collects", o -> o.get("userId").getAsLong() == uid && o.get("type").getAsInt() == type
                && o.get("valueId").getAsLong() == valueId) != null;
    }

    /** The user's footprints, newest first, a page of them grouped by day. */
    JsonObject footprints(JsonObject user, int page, int size) {
        List<JsonObject> mine = s.rows("footprints", f -> f.get("userId").getAsLong() == id(user));
        Collections.reverse(mine);
        size = Math.max(1, size);
        JsonArray groups = new JsonArray();
        String day = null;
        JsonArray data = null;
        for (JsonObject f : page(mine, page, size)) {
            String d = Store.str(f, "addTime").substring(0, 10);
            if (!d.equals(day)) {
                day = d;
                data = new JsonArray();
                JsonObject group = new JsonObject();
                group.add("data", data);
                groups.add(group);
            }
            JsonObject item = new JsonObject();
            item.add("id", f.get("id"));
            item.add("goodsId", f.get("goodsId"));
            item.add("goodsBrief", goodsBrief(goods(f.get("goodsId").getAsLong())));
            item.addProperty("state", false);
            data.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("totalPages", (mine.size() + size - 1) / size);
        out.add("footprintList", groups);
        return out;
    }
}
