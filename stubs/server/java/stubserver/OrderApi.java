/*
 * Registers handlers that read and change the Store's rows in place: cart lines feed checkout and
 * submit, and submit turns them into an order, lowers product stock, marks the coupon used and
 * removes the lines. An order's state moves only when a handler rewrites orderStatus, or when
 * status() reads a paid flag on an unpaid order and turns it into 201.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in shop server: the cart, checkout, orders, order comments, logistics, payment and the user's coupons
 * (wx/cart/*, wx/order/*, wx/comment/publish, wx/express/*, wx/pay/*, api/v1/coupon/* but getCoupon). Carts ("cart" rows, one per
 * user and product; buy-now rows are kept apart as "fast") and orders ("orders" rows with their goods) are what the app wrote;
 * prices come from the goods of seed-goods.json and the activity rule a cart line carries. Payment answers unpaid: the Alipay and
 * WeChat answers carry the order string the app hands to the SDKs, and only a test's Store.markPaid makes an order paid.
 */
final class OrderApi {
    private final Store s;
    private final GoodsApiData d;

    private OrderApi(Store s) {
        this.s = s;
        this.d = new GoodsApiData(s);
    }

    static void register(ShopServer server) {
        OrderApi a = new OrderApi(server.store);
        Store s = server.store;

        // ---- cart ----
        server.on("POST", "wx/cart/add", c -> s.withBase(a.add(c)));
        server.on("POST", "wx/cart/fastadd", c -> {
            JsonObject user = c.user();
            s.remove("cart", o -> a.mine(o, user) && a.fast(o));
            JsonObject row = a.newCartRow(c, user, true);
            JsonObject out = new JsonObject();
            out.add("cartId", row.get("id"));
            return out;
        });
        server.on("GET", "wx/cart/index/{goodsType}", c -> s.withBase(a.cartAll(c.user())));
        server.on("POST", "wx/cart/checked/{goodsType}", c -> {
            JsonObject user = c.user();
            List<Long> ids = longs(c.json().getAsJsonObject().get("productIds"));
            boolean checked = Boolean.parseBoolean(c.param("isChecked", "false"));
            for (JsonObject o : a.carts(user)) if (ids.contains(o.get("productId").getAsLong())) o.addProperty("checked", checked);
            return s.withBase(a.cartAll(user));
        });
        server.on("POST", "wx/cart/goodscount", c -> {
            JsonObject user = c.userOrNull();
            JsonObject out = new JsonObject();
            out.addProperty("cartCount", user == null ? 0 : a.count(user));
            return out;
        });
        server.on("POST", "wx/cart/delete/{goodsType}", c -> {
            JsonObject user = c.user();
            List<Long> ids = longs(c.json().getAsJsonObject().get("productIds"));
            s.remove("cart", o -> a.mine(o, user) && !a.fast(o) && ids.contains(o.get("productId").getAsLong()));
            return s.withBase(a.cartAll(user));
        });
        server.on("POST", "wx/cart/update", c -> {
            JsonObject user = c.user();
            JsonObject row = s.row("cart", o -> a.mine(o, user) && o.get("id").getAsLong() == c.longParam("id", 0));
            if (row == null) throw new ShopServer.ApiError(402, "购物车商品不存在");
            JsonObject g = a.d.goods(c.longParam("goodsId", row.get("goodsId").getAsLong()));
            JsonObject p = a.productOf(g, c.longParam("productId", row.get("productId").getAsLong()));
            int number = c.intParam("number", row.get("number").getAsInt());
            if (number <= 0) throw new ShopServer.ApiError(402, "商品数量不正确");
            if (number > p.get("number").getAsInt()) throw new ShopServer.ApiError(711, "库存不足");
            long rule = c.longParam("activity_rule_id", 0);
            row.add("goodsId", g.get("id"));
            row.add("productId", p.get("id"));
            row.addProperty("number", number);
            if (rule > 0) row.addProperty("activityRuleId", rule);
            else row.add("activityRuleId", JsonNull.INSTANCE);
            return null;
        });
        server.on("GET", "wx/cart/v1.4/checkout/{goodsType}", c -> s.withBase(a.checkout(c)));

        // ---- orders ----
        server.on("GET", "wx/order/list", c -> {
            JsonObject user = c.user();
            int showType = c.intParam("showType", 0);
            List<JsonObject> list = s.rows("orders", o -> a.mine(o, user) && (showType == 0 || a.status(o) == TAB_STATUS[showType]));
            list.sort((x, y) -> Long.compare(y.get("id").getAsLong(), x.get("id").getAsLong()));
            JsonArray data = new JsonArray();
            for (JsonObject o : GoodsApiData.page(list, c.intParam("page", 1), c.intParam("size", 10))) data.add(a.listItem(o));
            JsonObject out = new JsonObject();
            out.addProperty("count", list.size());
            out.add("data", data);
            return s.withBase(out);
        });
        server.on("DELETE", "wx/order/delete/{orderId}", c -> {
            JsonObject order = a.order(c, c.user());
            int st = a.status(order);
            if (st == 101 || st == 201 || st == 301 || st == 202) throw new ShopServer.ApiError(402, "订单当前状态不能删除");
            s.remove("orders", o -> o == order);
            return null;
        });
        server.on("GET", "wx/order/v1.6/detail/{orderId}", c -> s.withBase(a.detail(a.order(c, c.user()))));
        server.on("GET", "wx/express/getLogistics", c -> {
            JsonObject order = a.order(c, c.user());
            JsonObject out = new JsonObject();
            if (!order.get("shipSn").isJsonNull()) {
                JsonArray items = new JsonArray();
                for (JsonElement e : order.getAsJsonArray("goods")) {
                    JsonObject item = new JsonObject();
                    item.add("picUrl", e.getAsJsonObject().get("picUrl"));
                    item.add("shipChannel", order.get("shipChannel"));
                    item.add("shipSn", order.get("shipSn"));
                    item.addProperty("state", 0);
                    items.add(item);
                }
                out.add(order.get("shipSn").getAsString(), items);
            }
            return s.withBase(out);
        });
        server.on("GET", "wx/express/getShipLogistics", c -> {
            JsonObject user = c.user();
            String shipSn = c.param("shipSn", "");
            JsonObject order = s.row("orders", o -> a.mine(o, user) && shipSn.equals(Store.str(o, "shipSn")));
            if (order == null) throw new ShopServer.ApiError(402, "物流单号不存在");
            JsonArray trace = new JsonArray();
            if (a.status(order) == 401 || a.status(order) == 402) trace.add(shipItem(order.get("endTime"), "快件已签收，签收人：" + order.get("consignee").getAsString(), "签收"));
            trace.add(shipItem(order.get("shipTime"), order.get("shipChannel").getAsString() + " 已揽收，运单号 " + shipSn, "揽收"));
            return trace;
        });
        server.on("POST", "wx/order/submit/{goodsType}", c -> a.submit(c));
        server.on("POST", "wx/order/cancel", c -> {
            JsonObject order = a.order(c, c.user());
            if (a.status(order) != 101) throw new ShopServer.ApiError(402, "订单当前状态不能取消");
            order.addProperty("orderStatus", 102);
            order.addProperty("endTime", now());
            long couponId = order.get("couponId").getAsLong();
            JsonObject uc = s.row("userCoupons", o -> a.mine(o, c.user()) && o.get("couponId").getAsLong() == couponId
                    && o.has("orderId") && o.get("orderId").getAsLong() == order.get("id").getAsLong());
            if (uc != null) {
                uc.addProperty("used", false);
                uc.remove("orderId");
            }
            return null;
        });
        server.on("POST", "wx/order/confirm", c -> {
            JsonObject user = c.user();
            JsonObject order = a.order(c, user);
            // Only an order paid on credit (payType 3) is confirmed with the pay password; the app sends it empty for the others.
            if (order.get("payType").getAsInt() == 3) checkPayPassword(user, c.param("payPassword"));
            if (a.status(order) != 301) throw new ShopServer.ApiError(402, "订单当前状态不能确认收货");
            order.addProperty("orderStatus", 401);
            order.addProperty("endTime", now());
            return null;
        });
        server.on("GET", "wx/order/comment", c -> s.withBase(a.toComment(a.order(c, c.user()))));
        server.on("POST", "wx/comment/publish", c -> a.publish(c));

        // ---- payment: answers unpaid ----
        server.on("POST", "wx/pay/v1.5/aliyPay", c -> {
            String tradeNo = c.param("out_trade_no");
            BigDecimal amount = a.payAmount(c.user(), tradeNo);
            JsonObject out = new JsonObject();
            out.addProperty("resData", "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + tradeNo
                    + "&total_amount=" + amount.toPlainString() + "&sign=stand-in");
            return out;
        });
        server.on("POST", "wx/pay/v1.5/wechatPay", c -> {
            String tradeNo = c.param("out_trade_no");
            a.payAmount(c.user(), tradeNo);
            JsonObject out = new JsonObject();
            out.addProperty("partnerId", "stand-in");
            out.addProperty("prepareId", "wx" + tradeNo);
            out.addProperty("wxPackage", "Sign=WXPay");
            out.addProperty("nonceStr", Long.toHexString(tradeNo.hashCode() * 7919L + System.nanoTime()));
            out.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            out.addProperty("sign", "stand-in");
            return out;
        });
        server.on("POST", "wx/pay/whitePay", c -> {
            JsonObject user = c.user();
            checkPayPassword(user, c.param("payPassword"));
            JsonObject order = a.payable(user, c.param("orderSn"));
            if (!user.has("credit") || !user.get("credit").getAsBoolean()) throw new ShopServer.ApiError(402, "白条额度未开通");
            if (user.get("restLine").getAsBigDecimal().compareTo(order.get("actualPrice").getAsBigDecimal()) < 0) {
                throw new ShopServer.ApiError(402, "白条额度不足");
            }
            throw new ShopServer.ApiError(402, "支付未完成");
        });

        // ---- coupons (the user's list, getCoupon, is GoodsApi's) ----
        server.on("GET", "api/v1/coupon/getByPage", c -> {
            JsonObject out = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonObject o : s.rows("coupons", o -> !GoodsApiData.expired(o))) list.add(o);
            out.add("couponList", list);
            return s.withBase(out);
        });
        server.on("POST", "api/v1/coupon/levelCoupon", c -> {
            Map<Long, JsonObject> found = new LinkedHashMap<>();
            for (JsonElement id : c.json().getAsJsonArray()) {
                for (JsonElement e : a.d.coupons(a.d.goods(id.getAsLong()))) found.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
            }
            JsonArray list = new JsonArray();
            for (JsonObject o : found.values()) list.add(o);
            JsonObject out = new JsonObject();
            out.add("couponList", list);
            return s.withBase(out);
        });
        server.on("GET", "api/v1/coupon/newUserCoupon", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : s.rows("coupons", o -> o.get("userType").getAsInt() == 1 && !GoodsApiData.expired(o))) list.add(o);
            return s.withBase(list);
        });
        server.on("POST", "api/v1/coupon/receiveNewUserCoupon", c -> {
            JsonObject user = c.user();
            for (JsonObject coupon : s.rows("coupons", o -> o.get("userType").getAsInt() == 1 && !GoodsApiData.expired(o))) {
                if (s.row("userCoupons", o -> a.mine(o, user) && o.get("couponId").getAsLong() == coupon.get("id").getAsLong()) != null) continue;
                JsonObject row = new JsonObject();
                row.add("userId", user.get("id"));
                row.add("couponId", coupon.get("id"));
                row.addProperty("used", false);
                row.addProperty("addTime", now());
                s.insert("userCoupons", row);
            }
            return null;
        });
        server.on("POST", "api/v1/coupon/receiveCoupon", c -> {
            JsonObject user = c.user();
            long couponId = c.longParam("couponId", 0);
            JsonObject coupon = s.byId("coupons", couponId);
            if (coupon == null || GoodsApiData.expired(coupon)) throw new ShopServer.ApiError(402, "优惠券不存在或已过期");
            if (s.row("userCoupons", o -> a.mine(o, user) && o.get("couponId").getAsLong() == couponId && !o.get("used").getAsBoolean()) != null) {
                throw new ShopServer.ApiError(402, "您已领取过该优惠券");
            }
            JsonObject row = new JsonObject();
            row.add("userId", user.get("id"));
            row.addProperty("couponId", couponId);
            row.addProperty("used", false);
            row.addProperty("addTime", now());
            s.insert("userCoupons", row);
            return null;
        });
    }

    /** Order state of each order-list tab (全部, 待付款, 待发货, 待收货, 待评价). */
    private static final int[] TAB_STATUS = {0, 101, 201, 301, 401};

    // ---- small helpers ----

    static String now() {
        return GoodsApiData.format(new Date());
    }

    static JsonObject shipItem(JsonElement time, String context, String status) {
        JsonObject o = new JsonObject();
        o.add("ftime", time);
        o.addProperty("context", context);
        o.addProperty("status", status);
        return o;
    }

    static List<Long> longs(JsonElement e) {
        List<Long> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsLong());
        return out;
    }

    /** The pay password as the app sends it must be the user's; else the code the app answers with the pay-password screen. */
    static void checkPayPassword(JsonObject user, String sent) {
        String mine = Store.str(user, "payPassword");
        if (mine == null || sent == null || !mine.equalsIgnoreCase(sent)) throw new ShopServer.ApiError(4041, "支付密码错误");
    }

    boolean mine(JsonObject row, JsonObject user) {
        return row.has("userId") && row.get("userId").getAsLong() == GoodsApiData.id(user);
    }

    boolean fast(JsonObject cart) {
        return cart.has("fast") && cart.get("fast").getAsBoolean();
    }

    JsonObject productOf(JsonObject g, long productId) {
        JsonObject p = d.product(g, productId);
        if (p == null) throw new ShopServer.ApiError(402, "商品规格不存在");
        return p;
    }

    /** The activity rule (an activityGoods row) the cart line carries, or null. */
    JsonObject rule(JsonObject cart) {
        JsonElement id = cart.get("activityRuleId");
        if (id == null || id.isJsonNull()) return null;
        return s.row("activityGoods", a -> a.get("id").getAsLong() == id.getAsLong() && a.get("productId").getAsLong() == cart.get("productId").getAsLong());
    }

    /** The one-price group (onePrices row) of a cart line: that of its goods, unless the line carries another activity's rule. */
    JsonObject onePrice(JsonObject cart) {
        JsonObject r = rule(cart);
        if (r != null && !r.has("acGoodId")) return null;
        JsonObject a = r != null ? r : s.row("activityGoods", x -> x.has("acGoodId") && x.get("goodsId").getAsLong() == cart.get("goodsId").getAsLong());
        if (a == null) return null;
        return s.row("onePrices", o -> o.get("acGoodId").getAsInt() == a.get("acGoodId").getAsInt());
    }

    BigDecimal unitPrice(JsonObject cart) {
        JsonObject r = rule(cart);
        if (r != null && !r.get("activityPrice").isJsonNull()) return r.get("activityPrice").getAsBigDecimal();
        return productOf(d.goods(cart.get("goodsId").getAsLong()), cart.get("productId").getAsLong()).get("price").getAsBigDecimal();
    }

    // ---- cart ----

    List<JsonObject> carts(JsonObject user) {
        return s.rows("cart", o -> mine(o, user) && !fast(o));
    }

    int count(JsonObject user) {
        int n = 0;
        for (JsonObject o : carts(user)) n += o.get("number").getAsInt();
        return n;
    }

    JsonObject newCartRow(Call c, JsonObject user, boolean fast) {
        JsonObject g = d.goods(c.longParam("goodsId", 0));
        JsonObject p = productOf(g, c.longParam("productId", 0));
        int number = c.intParam("number", 1);
        if (!d.onSale(g)) throw new ShopServer.ApiError(711, "商品已下架");
        if (number <= 0) throw new ShopServer.ApiError(402, "商品数量不正确");
        if (number > p.get("number").getAsInt()) throw new ShopServer.ApiError(711, "库存不足");
        JsonObject row = new JsonObject();
        row.add("userId", user.get("id"));
        row.add("goodsId", g.get("id"));
        row.add("productId", p.get("id"));
        row.addProperty("number", number);
        row.addProperty("checked", true);
        row.addProperty("fast", fast);
        long rule = c.longParam("activityRuleId", 0);
        if (rule > 0) row.addProperty("activityRuleId", rule);
        else row.add("activityRuleId", JsonNull.INSTANCE);
        checkLimit(row);
        return s.insert("cart", row);
    }

    void checkLimit(JsonObject cart) {
        JsonObject r = rule(cart);
        if (r != null && r.get("limitNum").getAsInt() > 0 && cart.get("number").getAsInt() > r.get("limitNum").getAsInt()) {
            throw new ShopServer.ApiError(402, "超出限购数量");
        }
    }

    JsonObject add(Call c) {
        JsonObject user = c.user();
        long productId = c.longParam("productId", 0);
        JsonObject same = s.row("cart", o -> mine(o, user) && !fast(o) && o.get("productId").getAsLong() == productId);
        JsonObject row;
        if (same == null) {
            row = newCartRow(c, user, false);
        } else {
            int number = same.get("number").getAsInt() + c.intParam("number", 1);
            JsonObject p = productOf(d.goods(same.get("goodsId").getAsLong()), productId);
            if (number > p.get("number").getAsInt()) throw new ShopServer.ApiError(711, "库存不足");
            JsonElement oldRule = same.get("activityRuleId");
            long rule = c.longParam("activityRuleId", 0);
            same.addProperty("number", number);
            if (rule > 0) same.addProperty("activityRuleId", rule);
            try {
                checkLimit(same);
            } catch (ShopServer.ApiError e) {
                same.addProperty("number", number - c.intParam("number", 1));
                same.add("activityRuleId", oldRule);
                throw e;
            }
            same.addProperty("checked", true);
            row = same;
        }
        JsonObject out = new JsonObject();
        out.addProperty("cartCount", count(user));
        JsonObject group = onePrice(row);
        out.add("onePriceCart", group == null ? JsonNull.INSTANCE : d.onePriceCart(group, d.onePriceGoods(group.get("acGoodId").getAsInt()), user));
        return out;
    }

    JsonObject product(JsonObject cart) {
        JsonObject g = d.goods(cart.get("goodsId").getAsLong());
        JsonObject p = productOf(g, cart.get("productId").getAsLong());
        JsonObject r = rule(cart);
        JsonObject o = new JsonObject();
        o.add("id", p.get("id"));
        o.add("goodsId", g.get("id"));
        o.add("specificationList", p.get("specifications"));
        o.add("price", p.get("price"));
        o.add("number", p.get("number"));
        o.add("url", p.get("url"));
        o.addProperty("limitNum", r == null ? 0 : r.get("limitNum").getAsInt());
        o.addProperty("activityRuleId", r == null ? 0 : r.get("id").getAsLong());
        o.add("activityPrice", r == null ? JsonNull.INSTANCE : r.get("activityPrice"));
        return o;
    }

    JsonObject cartBean(JsonObject cart) {
        JsonObject g = d.goods(cart.get("goodsId").getAsLong());
        JsonObject r = rule(cart);
        JsonObject o = new JsonObject();
        o.add("id", cart.get("id"));
        o.add("userId", cart.get("userId"));
        o.add("goodsId", g.get("id"));
        o.addProperty("goodsSn", "G" + g.get("id").getAsLong());
        o.add("goodsName", g.get("name"));
        o.add("picUrl", g.get("picUrl"));
        o.add("number", cart.get("number"));
        o.add("checked", cart.get("checked"));
        o.addProperty("deleted", !d.onSale(g));
        o.add("activityPrice", r == null ? JsonNull.INSTANCE : r.get("activityPrice"));
        o.addProperty("perLimit", r == null ? 0 : r.get("limitNum").getAsInt());
        o.add("product", product(cart));
        return o;
    }

    /** The sum of the lines: a one-price group costs its subtotal, every other line its (activity) price times number. */
    BigDecimal total(List<JsonObject> lines, JsonObject user) {
        BigDecimal total = BigDecimal.ZERO.setScale(2); // a money sum: "0.00" when nothing is checked
        Map<Integer, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject cart : lines) {
            JsonObject group = onePrice(cart);
            if (group != null) {
                groups.computeIfAbsent(group.get("acGoodId").getAsInt(), k -> new ArrayList<>()).add(cart);
            } else {
                total = total.add(unitPrice(cart).multiply(BigDecimal.valueOf(cart.get("number").getAsInt())));
            }
        }
        for (Map.Entry<Integer, List<JsonObject>> e : groups.entrySet()) total = total.add(groupSubtotal(e.getKey(), e.getValue()));
        return total;
    }

    /** Each full set of onePriceNum pieces (dearest first) costs onePrice, the other pieces their price. */
    BigDecimal groupSubtotal(int acGoodId, List<JsonObject> lines) {
        JsonObject group = s.row("onePrices", o -> o.get("acGoodId").getAsInt() == acGoodId);
        List<BigDecimal> pieces = new ArrayList<>();
        for (JsonObject cart : lines) for (int i = 0; i < cart.get("number").getAsInt(); i++) pieces.add(unitPrice(cart));
        pieces.sort(java.util.Collections.reverseOrder());
        int num = group.get("onePriceNum").getAsInt();
        int sets = pieces.size() / num;
        BigDecimal subtotal = group.get("onePrice").getAsBigDecimal().multiply(BigDecimal.valueOf(sets));
        for (BigDecimal piece : pieces.subList(sets * num, pieces.size())) subtotal = subtotal.add(piece);
        return subtotal;
    }

    JsonObject cartAll(JsonObject user) {
        JsonArray list = new JsonArray();
        Map<Integer, List<JsonObject>> groups = new LinkedHashMap<>();
        List<JsonObject> checked = new ArrayList<>();
        for (JsonObject cart : carts(user)) {
            JsonObject group = onePrice(cart);
            if (group != null) groups.computeIfAbsent(group.get("acGoodId").getAsInt(), k -> new ArrayList<>()).add(cart);
            else list.add(cartBean(cart));
            if (cart.get("checked").getAsBoolean() && d.onSale(d.goods(cart.get("goodsId").getAsLong()))) checked.add(cart);
        }
        JsonArray onePriceCarts = new JsonArray();
        for (Map.Entry<Integer, List<JsonObject>> e : groups.entrySet()) {
            JsonObject group = s.row("onePrices", o -> o.get("acGoodId").getAsInt() == e.getKey());
            int pieces = 0;
            boolean all = true;
            JsonArray carts = new JsonArray();
            BigDecimal full = BigDecimal.ZERO;
            for (JsonObject cart : e.getValue()) {
                JsonObject bean = cartBean(cart);
                JsonObject t = new JsonObject();
                for (String n : new String[]{"id", "userId", "goodsId", "goodsSn", "goodsName", "deleted", "number", "checked", "picUrl"}) t.add(n, bean.get(n));
                t.add("productId", cart.get("productId"));
                t.add("specificationList", bean.getAsJsonObject("product").get("specificationList"));
                t.add("price", bean.getAsJsonObject("product").get("price"));
                carts.add(t);
                pieces += cart.get("number").getAsInt();
                all &= cart.get("checked").getAsBoolean();
                full = full.add(unitPrice(cart).multiply(BigDecimal.valueOf(cart.get("number").getAsInt())));
            }
            int num = group.get("onePriceNum").getAsInt();
            int sets = pieces / num;
            BigDecimal subtotal = groupSubtotal(e.getKey(), e.getValue());
            BigDecimal preferential = group.get("onePrice").getAsBigDecimal().multiply(BigDecimal.valueOf(sets));
            JsonObject o = new JsonObject();
            o.add("acGoodsId", group.get("acGoodId"));
            o.add("onePrice", group.get("onePrice"));
            o.add("onePriceNum", group.get("onePriceNum"));
            o.addProperty("flag", all);
            o.addProperty("preferentialNum", sets * num);
            o.addProperty("preferentialPrice", preferential);
            o.add("name", group.get("name"));
            o.addProperty("beyondPrice", subtotal.subtract(preferential));
            o.add("carts", carts);
            onePriceCarts.add(o);
        }
        JsonObject total = new JsonObject();
        total.addProperty("checkedGoodsAmount", total(checked, user));
        JsonObject out = new JsonObject();
        out.add("cartList", list);
        out.add("onePriceCarts", onePriceCarts);
        out.add("cartTotal", total);
        return out;
    }

    // ---- checkout and submit ----

    /** The lines of a checkout: the buy-now line of cartId, or the checked lines of the cart. */
    List<JsonObject> lines(JsonObject user, long cartId) {
        List<JsonObject> lines = cartId > 0
                ? s.rows("cart", o -> mine(o, user) && o.get("id").getAsLong() == cartId)
                : s.rows("cart", o -> mine(o, user) && !fast(o) && o.get("checked").getAsBoolean());
        lines.removeIf(o -> !d.onSale(d.goods(o.get("goodsId").getAsLong())));
        if (lines.isEmpty()) throw new ShopServer.ApiError(4001, "请选择要结算的商品");
        return lines;
    }

    JsonObject address(JsonObject user, long addressId) {
        if (addressId > 0) return s.row("addresses", o -> mine(o, user) && o.get("id").getAsLong() == addressId);
        JsonObject def = s.row("addresses", o -> mine(o, user) && o.get("isDefault").getAsBoolean());
        return def != null ? def : s.row("addresses", o -> mine(o, user));
    }

    /** The coupons the user holds, unused and unexpired, whose threshold the lines their type takes in reach. */
    List<JsonObject> usableCoupons(JsonObject user, List<JsonObject> lines) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject uc : s.rows("userCoupons", o -> mine(o, user) && !o.get("used").getAsBoolean())) {
            JsonObject coupon = s.byId("coupons", uc.get("couponId").getAsLong());
            if (coupon == null || GoodsApiData.expired(coupon) || out.contains(coupon)) continue;
            List<JsonObject> in = new ArrayList<>();
            for (JsonObject cart : lines) if (d.takesIn(coupon, d.goods(cart.get("goodsId").getAsLong()))) in.add(cart);
            if (!in.isEmpty() && total(in, user).compareTo(coupon.get("fullReduction").getAsBigDecimal()) >= 0) out.add(coupon);
        }
        return out;
    }

    BigDecimal freight(BigDecimal goods) {
        JsonObject f = s.seed("freight").getAsJsonObject();
        return goods.compareTo(f.get("freeFrom").getAsBigDecimal()) >= 0 ? BigDecimal.ZERO : f.get("price").getAsBigDecimal();
    }

    JsonObject checkout(Call c) {
        JsonObject user = c.user();
        List<JsonObject> lines = lines(user, c.longParam("cartId", 0));
        JsonObject addr = address(user, c.longParam("addressId", 0));
        List<JsonObject> coupons = usableCoupons(user, lines);
        long couponId = c.longParam("couponId", 0);
        BigDecimal couponPrice = BigDecimal.ZERO;
        for (JsonObject coupon : coupons) if (coupon.get("id").getAsLong() == couponId) couponPrice = coupon.get("money").getAsBigDecimal();
        BigDecimal goods = total(lines, user);
        BigDecimal freight = freight(goods);
        JsonArray checked = new JsonArray();
        boolean clearGate = false;
        for (JsonObject cart : lines) {
            JsonObject g = d.goods(cart.get("goodsId").getAsLong());
            JsonObject p = productOf(g, cart.get("productId").getAsLong());
            JsonObject o = new JsonObject();
            o.add("id", cart.get("id"));
            o.add("goodsName", g.get("name"));
            o.add("picUrl", p.get("url"));
            o.add("specifications", p.get("specifications"));
            o.add("price", p.get("price")); // the goods' own price: the screen shows the rule's price in its place when one applies
            o.add("number", cart.get("number"));
            o.add("activityRuleId", cart.get("activityRuleId"));
            checked.add(o);
            clearGate |= g.has("globalPurchasing") && g.get("globalPurchasing").getAsBoolean();
        }
        JsonArray couponList = new JsonArray();
        for (JsonObject coupon : coupons) couponList.add(coupon);
        JsonObject out = new JsonObject();
        out.addProperty("goodsTotalPrice", goods);
        out.addProperty("freightPrice", freight);
        out.addProperty("orderTotalPrice", goods.add(freight));
        out.addProperty("couponPrice", couponPrice);
        out.addProperty("actualPrice", goods.add(freight).subtract(couponPrice).max(BigDecimal.ZERO));
        out.addProperty("checkedCoupon", couponId);
        out.addProperty("clearGate", clearGate && (addr == null || Store.str(addr, "idNo") == null || Store.str(addr, "idNo").isEmpty()));
        JsonObject none = new JsonObject();
        none.addProperty("id", 0); // no address yet: id 0, which the checkout screen reads as "add an address"
        out.add("checkedAddress", addr == null ? none : MineApi.addressDetail(s, addr));
        out.add("checkedGoodsList", checked);
        out.add("couponList", couponList);
        return out;
    }

    JsonObject submit(Call c) {
        JsonObject user = c.user();
        List<JsonObject> lines = lines(user, c.longParam("cartId", 0));
        JsonObject addr = address(user, c.longParam("addressId", 0));
        if (addr == null || c.longParam("addressId", 0) <= 0) throw new ShopServer.ApiError(402, "请选择收货地址");
        long couponId = c.longParam("couponId", 0);
        JsonObject coupon = null;
        if (couponId > 0) {
            for (JsonObject o : usableCoupons(user, lines)) if (o.get("id").getAsLong() == couponId) coupon = o;
            if (coupon == null) throw new ShopServer.ApiError(402, "优惠券不可用");
        }
        for (JsonObject cart : lines) {
            JsonObject p = productOf(d.goods(cart.get("goodsId").getAsLong()), cart.get("productId").getAsLong());
            if (cart.get("number").getAsInt() > p.get("number").getAsInt()) throw new ShopServer.ApiError(711, "库存不足");
        }
        BigDecimal goods = total(lines, user);
        BigDecimal freight = freight(goods);
        BigDecimal couponPrice = coupon == null ? BigDecimal.ZERO : coupon.get("money").getAsBigDecimal();
        JsonObject order = new JsonObject();
        order.add("userId", user.get("id"));
        order.addProperty("orderStatus", 101);
        order.addProperty("orderType", c.intParam("orderType", 0));
        order.addProperty("payType", 0);
        order.add("consignee", addr.get("name"));
        order.add("mobile", addr.get("mobile"));
        order.addProperty("address", MineApi.addressDetail(s, addr).get("detailedAddress").getAsString());
        order.addProperty("remarks", c.param("remark", ""));
        order.addProperty("goodsPrice", goods);
        order.addProperty("freightPrice", freight);
        order.addProperty("couponPrice", couponPrice);
        order.addProperty("orderPrice", goods.add(freight));
        order.addProperty("actualPrice", goods.add(freight).subtract(couponPrice).max(BigDecimal.ZERO));
        order.addProperty("couponId", couponId);
        order.addProperty("addTime", now());
        for (String n : new String[]{"payTime", "shipTime", "endTime", "shipChannel", "shipSn"}) order.add(n, JsonNull.INSTANCE);
        order.addProperty("paid", false);
        s.insert("orders", order);
        long id = order.get("id").getAsLong();
        order.addProperty("orderSn", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + String.format("%04d", id % 10000));
        JsonArray items = new JsonArray();
        int i = 0;
        for (JsonObject cart : lines) {
            JsonObject g = d.goods(cart.get("goodsId").getAsLong());
            JsonObject p = productOf(g, cart.get("productId").getAsLong());
            JsonObject item = new JsonObject();
            item.addProperty("id", id * 100 + (++i));
            item.add("goodsId", g.get("id"));
            item.add("productId", p.get("id"));
            item.add("goodsName", g.get("name"));
            item.add("picUrl", p.get("url"));
            item.add("specifications", p.get("specifications"));
            item.addProperty("price", unitPrice(cart));
            item.add("number", cart.get("number"));
            item.addProperty("commented", false);
            items.add(item);
            p.addProperty("number", p.get("number").getAsInt() - cart.get("number").getAsInt());
            JsonObject r = rule(cart);
            if (r != null && r.get("activityId").getAsInt() == 1000 && r.has("groupBuyId")) joinGroup(c, user, order, addr, r);
        }
        order.add("goods", items);
        if (coupon != null) {
            long cid = couponId;
            JsonObject uc = s.row("userCoupons", o -> mine(o, user) && o.get("couponId").getAsLong() == cid && !o.get("used").getAsBoolean());
            uc.addProperty("used", true);
            uc.addProperty("orderId", id);
        }
        s.remove("cart", lines::contains);
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.add("orderSn", order.get("orderSn"));
        JsonObject out = new JsonObject();
        out.add("orderInfo", info);
        return out;
    }

    /** A group-buy line: the order joins the group whose row (groupMembers id) groupBuyPid names, or leads a new one. */
    void joinGroup(Call c, JsonObject user, JsonObject order, JsonObject addr, JsonObject rule) {
        JsonObject joined = s.byId("groupMembers", c.longParam("groupBuyPid", 0));
        JsonObject m = new JsonObject();
        m.add("groupId", joined != null ? joined.get("groupId") : order.get("id"));
        m.add("orderId", order.get("id"));
        m.add("userId", user.get("id"));
        m.add("groupBuyId", rule.get("groupBuyId"));
        m.addProperty("nickname", GoodsApiData.userName(user));
        m.add("avatar", GoodsApiData.avatar(user));
        m.add("payTime", order.get("addTime"));
        m.add("consignee", order.get("consignee"));
        m.add("address", order.get("address"));
        s.insert("groupMembers", m);
    }

    // ---- orders ----

    /** The order's state; an unpaid order a test marked paid (Store.markPaid) reads paid. */
    int status(JsonObject order) {
        if (order.get("orderStatus").getAsInt() == 101 && order.get("paid").getAsBoolean()) {
            order.addProperty("orderStatus", 201);
            order.addProperty("payTime", now());
        }
        return order.get("orderStatus").getAsInt();
    }

    JsonObject order(Call c, JsonObject user) {
        long id = c.longParam("orderId", 0);
        JsonObject order = s.row("orders", o -> mine(o, user) && o.get("id").getAsLong() == id);
        if (order == null) throw new ShopServer.ApiError(402, "订单不存在");
        return order;
    }

    static String statusName(int status) {
        switch (status) {
            case 101: return "待付款";
            case 102: return "已取消";
            case 103: return "已取消(系统)";
            case 201: return "待发货";
            case 202: return "退款中";
            case 301: return "待收货";
            case 401: return "待评价";
            case 402: return "已完成";
            default: return "";
        }
    }

    JsonObject handleOption(JsonObject order) {
        int st = status(order);
        JsonObject o = new JsonObject();
        o.addProperty("express", st == 301 || st == 401 || st == 402);
        o.addProperty("delete", st == 102 || st == 103 || st == 401 || st == 402);
        o.addProperty("cancel", st == 101);
        o.addProperty("pay", st == 101);
        o.addProperty("comment", st == 401);
        o.addProperty("confirm", st == 301);
        o.addProperty("share", order.get("orderType").getAsInt() == 1 && st == 201);
        o.addProperty("remind", st == 201);
        return o;
    }

    /** The group-buy state of a group order as the order list shows it (0 none, 1 going, 2 succeeded, 4 failed). */
    int groupStatus(JsonObject order) {
        JsonObject m = s.row("groupMembers", o -> o.get("orderId").getAsLong() == order.get("id").getAsLong());
        if (m == null) return 0;
        JsonObject leader = s.row("groupMembers", o -> o.get("orderId").getAsLong() == m.get("groupId").getAsLong());
        JsonObject gb = s.byId("groupBuys", m.get("groupBuyId").getAsLong());
        if (leader == null || gb == null) return 0;
        int st = d.groupStatus(leader, gb);
        return st == 0 ? 4 : st;
    }

    JsonObject listItem(JsonObject order) {
        int st = status(order);
        JsonObject o = new JsonObject();
        o.add("orderId", order.get("id"));
        o.add("orderSn", order.get("orderSn"));
        o.add("addTime", order.get("addTime"));
        o.addProperty("orderStatus", st);
        o.addProperty("orderStatusName", statusName(st));
        o.add("orderType", order.get("orderType"));
        o.add("payType", order.get("payType"));
        o.addProperty("groupBuyStatus", groupStatus(order));
        o.add("groupBuyAmount", order.get("orderType").getAsInt() == 1 ? order.get("actualPrice") : JsonNull.INSTANCE);
        o.add("actualPrice", order.get("actualPrice"));
        o.addProperty("redEenvelope", false);
        JsonArray goods = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject x = new JsonObject();
            x.add("goodsName", g.get("goodsName"));
            x.add("picUrl", g.get("picUrl"));
            x.add("goodsSpecifications", g.get("specifications"));
            x.add("goodsPrice", g.get("price"));
            x.add("number", g.get("number"));
            goods.add(x);
        }
        o.add("goodsList", goods);
        o.add("handleOption", handleOption(order));
        return o;
    }

    JsonObject detail(JsonObject order) {
        int st = status(order);
        JsonObject info = new JsonObject();
        for (String n : new String[]{"id", "orderSn", "orderType", "payType", "consignee", "mobile", "address", "remarks", "actualPrice",
                "orderPrice", "couponPrice", "addTime", "payTime", "shipTime", "endTime"}) {
            info.add(n, order.get(n));
        }
        info.addProperty("orderStatus", st);
        info.addProperty("orderStatusName", statusName(st));
        info.addProperty("balanceBreak", 0);
        info.addProperty("singleDiscout", order.get("goodsPrice").getAsBigDecimal().add(order.get("freightPrice").getAsBigDecimal())
                .subtract(order.get("orderPrice").getAsBigDecimal()));
        info.add("handleOption", handleOption(order));
        JsonArray goods = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject x = new JsonObject();
            for (String n : new String[]{"goodsId", "goodsName", "picUrl", "specifications", "price", "number"}) x.add(n, g.get(n));
            goods.add(x);
        }
        JsonObject out = new JsonObject();
        out.add("orderInfo", info);
        out.add("orderGoods", goods);
        JsonObject m = s.row("groupMembers", o -> o.get("orderId").getAsLong() == order.get("id").getAsLong());
        if (m != null) {
            JsonObject leader = s.row("groupMembers", o -> o.get("orderId").getAsLong() == m.get("groupId").getAsLong());
            JsonObject player = s.row("groupMembers", o -> o.get("groupId").getAsLong() == m.get("groupId").getAsLong() && o != leader);
            JsonObject dto = new JsonObject();
            dto.addProperty("status", groupStatus(order));
            dto.add("headAvatar", leader == null ? JsonNull.INSTANCE : leader.get("avatar"));
            dto.add("playerAvatar", player == null ? JsonNull.INSTANCE : player.get("avatar"));
            dto.add("payTime", leader == null ? JsonNull.INSTANCE : leader.get("payTime"));
            out.add("groupDetailDTO", dto);
        } else {
            out.add("groupDetailDTO", JsonNull.INSTANCE);
        }
        return out;
    }

    /**
     * What a payment of that trade number asks for: a repayment (the user's id and "N", as the repay screen sends it) is the
     * sum of the user's open bills; else the actual price of the unpaid order of that number.
     */
    BigDecimal payAmount(JsonObject user, String tradeNo) {
        if (!(user.get("id").getAsLong() + "N").equals(tradeNo)) return payable(user, tradeNo).get("actualPrice").getAsBigDecimal();
        BigDecimal due = BigDecimal.ZERO;
        for (JsonObject b : s.rows("bills", o -> mine(o, user) && MineApi.open(o))) {
            due = due.add(b.get("currentAmount").getAsBigDecimal());
        }
        if (due.signum() <= 0) throw new ShopServer.ApiError(402, "没有待还账单");
        return due;
    }

    /** An unpaid order of the user by its order number: what a payment is asked for. */
    JsonObject payable(JsonObject user, String orderSn) {
        JsonObject order = s.row("orders", o -> mine(o, user) && o.get("orderSn").getAsString().equals(orderSn));
        if (order == null) throw new ShopServer.ApiError(402, "订单不存在");
        if (status(order) != 101) throw new ShopServer.ApiError(402, "订单当前状态不能支付");
        return order;
    }

    // ---- comments of an order ----

    JsonObject toComment(JsonObject order) {
        JsonArray items = new JsonArray();
        JsonArray commented = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("id", g.get("id"));
            item.add("goodsId", g.get("goodsId"));
            item.addProperty("goodsSn", "G" + g.get("goodsId").getAsLong());
            item.add("goodsName", g.get("goodsName"));
            item.add("picUrl", g.get("picUrl"));
            item.add("pics", new JsonArray());
            item.add("video", JsonNull.INSTANCE);
            items.add(item);
            JsonObject c = s.row("comments", o -> o.has("orderGoodsId") && o.get("orderGoodsId").getAsLong() == g.get("id").getAsLong());
            if (c != null) {
                JsonObject x = new JsonObject();
                x.add("commentId", c.get("id"));
                for (String n : new String[]{"userId", "orderGoodsId", "nickname", "avatar", "content", "star", "addTime", "specifications",
                        "picUrls", "hasVideo", "videoUrl", "likeNumber"}) {
                    x.add(n, c.get(n));
                }
                commented.add(x);
            }
        }
        JsonObject out = new JsonObject();
        out.add("comments", items);
        out.add("commented", commented);
        return out;
    }

    Object publish(Call c) {
        JsonObject user = c.user();
        long orderGoodsId = c.longParam("orderGoodsId", 0);
        JsonObject order = s.row("orders", o -> mine(o, user) && goodsOf(o, orderGoodsId) != null);
        if (order == null) throw new ShopServer.ApiError(402, "订单商品不存在");
        if (status(order) != 401) throw new ShopServer.ApiError(402, "订单当前状态不能评价");
        JsonObject g = goodsOf(order, orderGoodsId);
        if (g.get("commented").getAsBoolean()) throw new ShopServer.ApiError(402, "该商品已评价");
        String content = c.param("content", "");
        if (content.isEmpty()) throw new ShopServer.ApiError(402, "评论不能为空");
        JsonObject body = c.json().getAsJsonObject();
        JsonArray pics = body.has("picUrls") && body.get("picUrls").isJsonArray() ? body.getAsJsonArray("picUrls") : new JsonArray();
        String video = c.param("videoUrl", "");
        JsonObject row = new JsonObject();
        row.add("valueId", g.get("goodsId"));
        row.addProperty("type", c.intParam("type", 0));
        row.add("userId", user.get("id"));
        row.addProperty("nickname", GoodsApiData.userName(user));
        row.add("avatar", GoodsApiData.avatar(user));
        row.addProperty("content", content);
        row.addProperty("star", c.intParam("star", 5));
        row.addProperty("addTime", now());
        row.add("specifications", g.get("specifications"));
        row.add("picUrls", pics);
        row.addProperty("hasVideo", !video.isEmpty());
        row.addProperty("videoUrl", video);
        row.addProperty("likeNumber", 0);
        row.addProperty("orderGoodsId", orderGoodsId);
        s.insert("comments", row);
        g.addProperty("commented", true);
        boolean all = true;
        for (JsonElement e : order.getAsJsonArray("goods")) all &= e.getAsJsonObject().get("commented").getAsBoolean();
        if (all) order.addProperty("orderStatus", 402);
        return null;
    }

    static JsonObject goodsOf(JsonObject order, long orderGoodsId) {
        for (JsonElement e : order.getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("id").getAsLong() == orderGoodsId) return e.getAsJsonObject();
        }
        return null;
    }
}
