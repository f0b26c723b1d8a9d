package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;

/**
 * Part of the stand-in shop server: after-sales (wx/aftersale/*). An after-sale ("refunds" rows) is what the app submitted for
 * one goods line of the user's paid order; its refund is the line's price times the pieces, at the share the order was paid
 * (coupon off); it is listed, detailed, edited and cancelled as the app asks, keeps the return's courier and number, and runs
 * out by its windows (72 h for the shop, the return address's hours for the user, 15 days for the shop's receipt). The shop's
 * own side (agreeing) is a test's call, Store.agreeRefund. States as the app reads them: 0 waiting for the shop, 3 shop's time
 * out, 4 cancelled, 5 user's return time out, 6 waiting for the return, 7 waiting for the shop's receipt, 8 refunded.
 */
final class RefundApi {
    private final Store s;

    private RefundApi(Store s) {
        this.s = s;
    }

    static void register(ShopServer server) {
        Store s = server.store;
        RefundApi a = new RefundApi(s);

        server.on("GET", "wx/aftersale/reasons", c -> {
            JsonElement reasons = s.seed("refundReasons").getAsJsonObject().get(c.param("refundState", ""));
            if (reasons == null) throw new ShopServer.ApiError(402, "售后类型不正确");
            return reasons;
        });
        server.on("GET", "wx/aftersale/refundAmount", c -> {
            JsonObject user = c.user();
            JsonObject order = a.orderOf(user, c.longParam("orderGoodsId", 0));
            JsonObject g = OrderApi.goodsOf(order, c.longParam("orderGoodsId", 0));
            JsonObject out = new JsonObject();
            out.addProperty("refundAmount", amount(order, g, a.pieces(g, c.intParam("number", 0))));
            out.addProperty("refundBalance", BigDecimal.ZERO);
            out.addProperty("refundRed", BigDecimal.ZERO);
            return out;
        });
        server.on("POST", "wx/aftersale/submit/{type}", c -> {
            JsonObject user = c.user();
            int type = c.intParam("type", -1);
            if (type != 0 && type != 1) throw new ShopServer.ApiError(402, "售后类型不正确");
            long goodsLine = c.longParam("orderGoodId", 0);
            JsonObject order = a.orderOf(user, goodsLine);
            int st = order.get("orderStatus").getAsInt() == 101 && order.get("paid").getAsBoolean() ? 201 : order.get("orderStatus").getAsInt();
            if (st != 201 && st != 301 && st != 401 && st != 402 || type == 1 && st == 201) {
                throw new ShopServer.ApiError(402, "订单当前状态不能申请售后");
            }
            if (s.row("refunds", o -> o.get("orderGoodId").getAsLong() == goodsLine && open(o)) != null) {
                throw new ShopServer.ApiError(402, "该商品已在售后中");
            }
            JsonObject row = new JsonObject();
            row.add("userId", user.get("id"));
            row.add("orderId", order.get("id"));
            row.addProperty("orderGoodId", goodsLine);
            row.addProperty("type", type);
            row.addProperty("asOrderState", 0);
            row.addProperty("addTime", OrderApi.now());
            row.add("rejectReason", JsonNull.INSTANCE);
            row.add("express", JsonNull.INSTANCE);
            a.fill(row, c, order);
            s.insert("refunds", row);
            JsonObject out = new JsonObject();
            out.add("id", row.get("id"));
            return out;
        });
        server.on("POST", "wx/aftersale/edit", c -> {
            JsonObject row = a.refund(c, c.user(), "id");
            if (!waiting(row)) throw new ShopServer.ApiError(402, "当前状态不能修改申请");
            a.fill(row, c, s.byId("orders", row.get("orderId").getAsLong()));
            return null;
        });
        server.on("GET", "wx/aftersale/list", c -> {
            JsonObject user = c.user();
            List<JsonObject> list = s.rows("refunds", o -> o.get("userId").getAsLong() == GoodsApiData.id(user));
            list.sort((x, y) -> Long.compare(y.get("id").getAsLong(), x.get("id").getAsLong()));
            JsonArray out = new JsonArray();
            for (JsonObject o : list) out.add(a.goodsInfo(a.timedOut(o)));
            return s.withBase(out);
        });
        server.on("GET", "wx/aftersale/detail/{id}", c -> s.withBase(a.detail(a.timedOut(a.refund(c, c.user(), "id")))));
        server.on("GET", "wx/aftersale/editInfo/{id}", c -> {
            JsonObject row = a.refund(c, c.user(), "id");
            if (!waiting(row)) throw new ShopServer.ApiError(402, "当前状态不能修改申请");
            JsonObject order = s.byId("orders", row.get("orderId").getAsLong());
            JsonObject g = OrderApi.goodsOf(order, row.get("orderGoodId").getAsLong());
            JsonObject out = new JsonObject();
            for (String n : new String[]{"id", "userId", "goodsId", "orderId", "orderGoodId", "productId", "num", "goodsState", "type",
                    "refundAmount", "refundBalanceAmount", "refundRedAmount", "refundReason", "refundInstruction", "ordinaryCredential"}) {
                out.add(n, row.get(n));
            }
            for (String n : PICS) out.add(n, row.get(n));
            out.add("buyNumber", g.get("number"));
            out.add("price", g.get("price"));
            out.add("goodsPicUrl", g.get("picUrl"));
            out.add("goodsName", g.get("goodsName"));
            out.add("goodsSpecification", g.get("specifications"));
            return s.withBase(out);
        });
        server.on("POST", "wx/aftersale/cancel/{id}", c -> {
            JsonObject row = a.refund(c, c.user(), "id");
            if (!waiting(row) && state(row) != 6) throw new ShopServer.ApiError(402, "当前状态不能撤销申请");
            setState(row, 4);
            return null;
        });
        server.on("POST", "wx/aftersale/countdownEnd/{id}", c -> {
            a.timedOut(a.refund(c, c.user(), "id"));
            return null;
        });
        server.on("POST", "wx/aftersale/express", c -> {
            JsonObject row = a.refund(c, c.user(), "asOrderRecordId");
            if (state(row) != 6) throw new ShopServer.ApiError(402, "当前状态不能填写退货物流");
            JsonObject courier = s.byId("couriers", c.longParam("courierId", 0));
            if (courier == null) throw new ShopServer.ApiError(402, "请选择物流公司");
            String shipSn = c.param("shipSn", "");
            if (shipSn.isEmpty()) throw new ShopServer.ApiError(402, "请输入物流单号");
            JsonObject express = row.getAsJsonObject("express");
            express.add("courierId", courier.get("id"));
            express.add("courierName", courier.get("name"));
            express.addProperty("shipSn", shipSn);
            express.addProperty("consignorPhone", c.param("consignorPhone", ""));
            express.addProperty("remark", c.param("remark", ""));
            JsonElement pics = c.json().getAsJsonObject().get("credentialPics");
            express.add("credentialPics", pics != null && pics.isJsonArray() ? pics : new JsonArray());
            express.addProperty("shipTime", OrderApi.now());
            setState(row, 7);
            return null;
        });
        server.on("GET", "wx/aftersale/couriers", c -> s.table("couriers"));
    }

    /** The pictures of a return application, by the slots the app fills. */
    private static final String[] PICS = {"expressPackageCourierReceiptPic", "goodsInExpressBoxPic", "goodsTroublePic",
            "goodsCourierReceiptPic", "goodsBatchCourierReceiptPic", "sourceTracingQrcodePic"};

    /** The shop agrees (a test's call, Store.agreeRefund): a return waits for the goods at the return address, a refund is paid. */
    static void agree(Store s, long id) {
        JsonObject row = s.byId("refunds", id);
        if (row == null || !waiting(row)) return;
        if (row.get("type").getAsInt() == 1) {
            JsonObject express = s.seed("refundAddress").getAsJsonObject().deepCopy();
            express.addProperty("addTime", OrderApi.now());
            express.add("shipTime", JsonNull.INSTANCE);
            row.add("express", express);
            setState(row, 6);
        } else {
            setState(row, 8);
        }
    }

    // ---- rows ----

    static int state(JsonObject row) {
        return row.get("asOrderState").getAsInt();
    }

    static boolean waiting(JsonObject row) {
        return state(row) == 0 || state(row) == 1;
    }

    static boolean open(JsonObject row) {
        int st = state(row);
        return st == 0 || st == 1 || st == 6 || st == 7 || st == 11;
    }

    static void setState(JsonObject row, int state) {
        row.addProperty("asOrderState", state);
        row.addProperty("updateTime", OrderApi.now());
    }

    /** The user's after-sale of the id in that parameter. */
    JsonObject refund(Call c, JsonObject user, String param) {
        long id = c.longParam(param, 0);
        JsonObject row = s.row("refunds", o -> o.get("id").getAsLong() == id && o.get("userId").getAsLong() == GoodsApiData.id(user));
        if (row == null) throw new ShopServer.ApiError(402, "售后单不存在");
        return row;
    }

    /** The user's order holding that goods line. */
    JsonObject orderOf(JsonObject user, long orderGoodsId) {
        JsonObject order = s.row("orders", o -> o.get("userId").getAsLong() == GoodsApiData.id(user)
                && OrderApi.goodsOf(o, orderGoodsId) != null);
        if (order == null) throw new ShopServer.ApiError(402, "订单商品不存在");
        return order;
    }

    int pieces(JsonObject g, int number) {
        if (number <= 0 || number > g.get("number").getAsInt()) throw new ShopServer.ApiError(402, "退款件数不正确");
        return number;
    }

    /** The refund of that many pieces of a goods line: their price at the share of the goods price the order was paid. */
    static BigDecimal amount(JsonObject order, JsonObject g, int number) {
        BigDecimal line = g.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(number));
        BigDecimal goods = order.get("goodsPrice").getAsBigDecimal();
        BigDecimal paid = order.get("actualPrice").getAsBigDecimal().subtract(order.get("freightPrice").getAsBigDecimal()).max(BigDecimal.ZERO);
        if (goods.signum() <= 0 || paid.compareTo(goods) >= 0) return line.setScale(2, RoundingMode.HALF_UP);
        return line.multiply(paid).divide(goods, 2, RoundingMode.HALF_UP);
    }

    /** What an application or its edit sends: the pieces, reason, remarks, goods state and pictures; the refund follows them. */
    void fill(JsonObject row, Call c, JsonObject order) {
        JsonObject g = OrderApi.goodsOf(order, row.get("orderGoodId").getAsLong());
        int num = pieces(g, c.intParam("num", 0));
        String reason = c.param("refundReason", "");
        if (row.get("type").getAsInt() == 1 && reason.isEmpty()) throw new ShopServer.ApiError(402, "请选择退款原因");
        row.add("goodsId", g.get("goodsId"));
        row.add("productId", g.get("productId"));
        row.addProperty("num", num);
        row.addProperty("refundReason", reason);
        row.addProperty("refundInstruction", c.param("refundInstruction", ""));
        String goodsState = c.param("goodsState");
        row.add("goodsState", goodsState == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(Integer.valueOf(goodsState)));
        JsonObject body = c.json().getAsJsonObject();
        for (String n : PICS) row.addProperty(n, c.param(n));
        JsonElement pics = body.get("ordinaryCredential");
        row.add("ordinaryCredential", pics != null && pics.isJsonArray() ? pics : new JsonArray());
        row.addProperty("refundAmount", amount(order, g, num));
        row.addProperty("refundBalanceAmount", BigDecimal.ZERO);
        row.addProperty("refundRedAmount", BigDecimal.ZERO);
        row.addProperty("updateTime", OrderApi.now());
    }

    /** The state after the open window of the after-sale's state has run out (the shop's 72 h, the user's return, the receipt). */
    JsonObject timedOut(JsonObject row) {
        JsonObject express = row.get("express").isJsonNull() ? null : row.getAsJsonObject("express");
        long now = new Date().getTime();
        if (waiting(row) && over(Store.str(row, "addTime"), 72, now)) setState(row, 3);
        else if (state(row) == 6 && over(Store.str(express, "addTime"), express.get("deliveryCountdown").getAsInt(), now)) setState(row, 5);
        else if (state(row) == 7 && over(Store.str(express, "shipTime"), 30 * 12, now)) setState(row, 8);
        return row;
    }

    static boolean over(String from, int hours, long now) {
        Date d = GoodsApiData.parse(from);
        return d != null && now - d.getTime() >= hours * 3600_000L;
    }

    /** The goods of an after-sale as the list and the detail show them. */
    JsonObject goodsInfo(JsonObject row) {
        JsonObject g = OrderApi.goodsOf(s.byId("orders", row.get("orderId").getAsLong()), row.get("orderGoodId").getAsLong());
        JsonObject o = new JsonObject();
        o.add("id", row.get("id"));
        o.add("asGoodsNumber", row.get("num"));
        o.add("asOrderState", row.get("asOrderState"));
        o.add("asOrderType", row.get("type"));
        o.add("productPrice", g.get("price"));
        o.add("addTime", row.get("addTime"));
        o.add("goodsPicUrl", g.get("picUrl"));
        o.add("goodsId", g.get("goodsId"));
        o.add("goodsName", g.get("goodsName"));
        o.add("goodsSpecifications", g.get("specifications"));
        return o;
    }

    JsonObject detail(JsonObject row) {
        JsonObject order = s.byId("orders", row.get("orderId").getAsLong());
        JsonObject info = new JsonObject();
        for (String n : new String[]{"id", "asOrderState", "addTime", "updateTime", "refundReason", "rejectReason"}) info.add(n, row.get(n));
        JsonObject coupon = s.byId("coupons", order.get("couponId").getAsLong());
        if (coupon != null) {
            JsonObject co = new JsonObject();
            co.add("couponName", coupon.get("name"));
            co.add("fullReduction", coupon.get("fullReduction"));
            co.add("money", coupon.get("money"));
            info.add("couponInfo", co);
        }
        boolean refunded = state(row) == 8;
        JsonObject money = new JsonObject();
        for (String n : new String[]{"refundAmount", "refundBalanceAmount", "refundRedAmount"}) {
            money.add(n, row.get(n));
            money.add("custom" + Character.toUpperCase(n.charAt(0)) + n.substring(1), row.get(n));
        }
        money.add("realRefundAmount", refunded ? row.get("refundAmount") : new com.google.gson.JsonPrimitive(BigDecimal.ZERO));
        money.add("realRefundBalanceAmount", refunded ? row.get("refundBalanceAmount") : new com.google.gson.JsonPrimitive(BigDecimal.ZERO));
        JsonObject out = new JsonObject();
        out.add("asOrderInfo", info);
        out.add("asRefundInfo", money);
        out.add("asGoodsInfo", goodsInfo(row));
        out.add("asExpressInfo", row.get("express"));
        return out;
    }
}
