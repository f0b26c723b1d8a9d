/*
 * Registers handlers on ShopServer that read and change JSON rows in its Store, each limited to
 * the calling user by mine(), which matches a row's userId against the user's id. List endpoints
 * sort newest first by comparing timestamp strings, then page the result through
 * GoodsApiData.page. Saving an address checks the required fields and region ids, and makes the
 * address the default when asked or when the user has no other address. Messages with userId 0
 * reach every user, and whether each one has been read is kept in messageReads. Bill endpoints
 * count states 1, 3 and 5 as settled and round money half-up to two places.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in shop server: the Mine pages. Addresses and the region picker (wx/address/*, api/v1/region/list), messages,
 * the wallet, fans and finance, the help centre, the lottery, and the bills and installments of a credit user (api/v1/bill/*,
 * api/v1/billOrders/*, api/v1/installment/*), from seed-order.json and what the app wrote.
 */
final class MineApi {
    private MineApi() {
    }

    static void register(ShopServer server) {
        Store s = server.store;

        // ---- addresses and regions ----
        server.on("GET", "wx/address/list", c -> {
            JsonObject user = c.user();
            JsonArray out = new JsonArray();
            for (JsonObject a : s.rows("addresses", o -> mine(o, user))) out.add(addressBean(s, a));
            return out;
        });
        server.on("GET", "wx/address/detail", c -> addressDetail(s, address(s, c.user(), c.longParam("id", 0))));
        server.on("POST", "wx/address/save", c -> {
            JsonObject user = c.user();
            long id = c.longParam("id", 0);
            JsonObject a = id > 0 ? address(s, user, id) : new JsonObject();
            String name = c.param("name", "");
            String mobile = c.param("mobile", "");
            if (name.isEmpty() || mobile.isEmpty() || c.param("address", "").isEmpty()) throw new ShopServer.ApiError(402, "请填写完整的收货信息");
            for (String n : new String[]{"provinceId", "cityId", "areaId", "townId"}) {
                long rid = c.longParam(n, 0);
                if (rid > 0 && s.byId("regions", rid) == null) throw new ShopServer.ApiError(402, "地区不存在");
                a.addProperty(n, rid);
            }
            a.add("userId", user.get("id"));
            a.addProperty("name", name);
            a.addProperty("mobile", mobile);
            a.addProperty("address", c.param("address"));
            boolean makeDefault = Boolean.parseBoolean(c.param("isDefault", "false"))
                    || s.row("addresses", o -> mine(o, user) && o != a) == null;
            if (!a.has("idNo")) a.addProperty("idNo", "");
            if (id <= 0) s.insert("addresses", a);
            setDefault(s, user, a, makeDefault);
            return saved(s, a);
        });
        server.on("POST", "wx/address/delete", c -> {
            JsonObject user = c.user();
            JsonObject a = address(s, user, c.longParam("id", 0));
            s.remove("addresses", o -> o == a);
            if (a.get("isDefault").getAsBoolean()) {
                JsonObject next = s.row("addresses", o -> mine(o, user));
                if (next != null) next.addProperty("isDefault", true);
            }
            return null;
        });
        server.on("PUT", "wx/address/default", c -> {
            JsonObject user = c.user();
            JsonObject a = address(s, user, c.longParam("id", 0));
            setDefault(s, user, a, true);
            return saved(s, a);
        });
        server.on("GET", "api/v1/region/list/{pid}", c -> {
            long pid = c.longParam("pid", 0);
            JsonArray list = new JsonArray();
            for (JsonObject r : s.rows("regions", o -> o.get("pid").getAsLong() == pid)) {
                JsonObject o = new JsonObject();
                o.add("id", r.get("id"));
                o.add("name", r.get("name"));
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("regionList", list);
            return out;
        });

        // ---- messages ----
        server.on("GET", "api/v1.0/message/read/new", c -> {
            JsonObject user = c.user();
            JsonObject out = new JsonObject();
            for (String type : new String[]{"order", "benefit", "system"}) {
                int unread = 0;
                for (JsonObject m : messages(s, user, type)) if (!read(s, user, m)) unread++;
                out.addProperty(type, unread);
            }
            return out;
        });
        server.on("GET", "api/v1.0/message/{messageType}", c -> {
            JsonObject user = c.user();
            List<JsonObject> all = messages(s, user, c.param("messageType"));
            JsonArray list = new JsonArray();
            for (JsonObject m : GoodsApiData.page(all, c.intParam("page", 1), c.intParam("size", 10))) {
                list.add(GoodsApiData.copy(m, "id", "title", "content", "addTime"));
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        server.on("POST", "api/v1.0/message/{messageType}/read", c -> {
            JsonObject user = c.user();
            for (JsonObject m : messages(s, user, c.param("messageType"))) {
                if (read(s, user, m)) continue;
                JsonObject r = new JsonObject();
                r.add("userId", user.get("id"));
                r.add("messageId", m.get("id"));
                s.table("messageReads").add(r);
            }
            return null;
        });

        // ---- wallet, fans, finance ----
        server.on("GET", "api/v1/user/myAccount", c -> {
            JsonObject out = new JsonObject();
            out.add("balance", account(s, c.user()).get("balance"));
            return out;
        });
        server.on("GET", "api/v1/user/userAccountWithdraw", c -> {
            JsonObject user = c.user();
            JsonObject acc = account(s, user);
            List<JsonObject> all = newestFirst(s.rows("accountRecords", o -> mine(o, user)), "createTime");
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject r : all) if (r.get("incomeType").getAsInt() == 0) total = total.add(r.get("money").getAsBigDecimal());
            JsonArray data = new JsonArray();
            for (JsonObject r : GoodsApiData.page(all, c.intParam("page", 1), c.intParam("size", 10))) {
                data.add(GoodsApiData.copy(r, "tradeScene", "createTime", "incomeType", "money"));
            }
            JsonObject out = new JsonObject();
            out.addProperty("totalAmount", total);
            out.add("withdraw", acc.get("withdraw"));
            out.add("data", data);
            return out;
        });
        server.on("GET", "api/v1/user/userAccountStay", c -> {
            JsonObject user = c.user();
            List<JsonObject> all = newestFirst(s.rows("accountStays", o -> mine(o, user)), "addTime");
            BigDecimal amount = BigDecimal.ZERO;
            for (JsonObject r : all) { // the user's share in each row, as the rows show it: level one's when the user is its level one
                amount = amount.add(r.get(r.get("levelOneUid").getAsLong() == GoodsApiData.id(user) ? "levelOneAmount" : "levelTwoAmount").getAsBigDecimal());
            }
            JsonArray data = new JsonArray();
            for (JsonObject r : GoodsApiData.page(all, c.intParam("page", 1), c.intParam("size", 10))) {
                data.add(GoodsApiData.copy(r, "addTime", "levelOneUid", "levelOneAmount", "levelTwoAmount"));
            }
            JsonObject out = new JsonObject();
            out.addProperty("amount", amount);
            out.add("data", data);
            return out;
        });
        server.on("GET", "api/v1/user/alllCenter", c -> {
            JsonObject user = c.user();
            int coupons = 0;
            for (JsonObject uc : s.rows("userCoupons", o -> mine(o, user) && !o.get("used").getAsBoolean())) {
                JsonObject coupon = s.byId("coupons", uc.get("couponId").getAsLong());
                if (coupon != null && !GoodsApiData.expired(coupon)) coupons++;
            }
            JsonObject out = new JsonObject();
            out.addProperty("countByCoupon", coupons);
            return out;
        });
        server.on("GET", "api/v1/promote/myFan", c -> {
            JsonObject user = c.user();
            long uid = GoodsApiData.id(user);
            List<JsonObject> fans = s.rows("fans", o -> o.get("promoterId").getAsLong() == uid);
            String today = day(0);
            String yesterday = day(-1);
            int nowToday = 0;
            int yest = 0;
            int opened = 0;
            for (JsonObject f : fans) {
                String t = f.get("createTime").getAsString();
                if (t.startsWith(today)) nowToday++;
                if (t.startsWith(yesterday)) yest++;
                if (f.get("packetStatus").getAsInt() != 0) opened++;
            }
            JsonObject inviter = s.row("inviters", o -> mine(o, user));
            JsonObject out = new JsonObject();
            out.addProperty("count", fans.size());
            out.addProperty("nowToday", nowToday);
            out.addProperty("yesterday", yest);
            out.addProperty("openRedEnvelopeCount", opened);
            out.add("myInviter", inviter == null ? JsonNull.INSTANCE : s.withBase(GoodsApiData.copy(inviter, "time", "weiXinNickName", "avatar")));
            return out;
        });
        server.on("GET", "api/v1/promote/getPromoteRecord", c -> {
            long uid = GoodsApiData.id(c.user());
            List<JsonObject> fans = newestFirst(s.rows("fans", o -> o.get("promoterId").getAsLong() == uid), "createTime");
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject f : fans) if (f.get("packetStatus").getAsInt() != 0) total = total.add(f.get("redPacket").getAsBigDecimal());
            JsonArray list = new JsonArray();
            for (JsonObject f : GoodsApiData.page(fans, c.intParam("page", 1), c.intParam("size", 10))) {
                list.add(GoodsApiData.copy(f, "userId", "userName", "headPortrait", "createTime", "redPacket", "packetStatus"));
            }
            JsonObject page = new JsonObject();
            page.add("list", list);
            JsonObject out = new JsonObject();
            out.addProperty("count", fans.size());
            out.addProperty("totalAmount", total);
            out.add("pageData", page);
            return s.withBase(out);
        });
        server.on("PUT", "api/v1/promote/used/{id}", c -> {
            JsonObject user = c.user();
            long uid = GoodsApiData.id(user);
            long fanId = c.longParam("id", 0);
            JsonObject fan = s.row("fans", o -> o.get("promoterId").getAsLong() == uid && o.get("userId").getAsLong() == fanId);
            if (fan == null) throw new ShopServer.ApiError(402, "红包不存在");
            if (fan.get("packetStatus").getAsInt() != 0) throw new ShopServer.ApiError(402, "红包已领取");
            fan.addProperty("packetStatus", 1);
            JsonObject acc = account(s, user);
            acc.addProperty("balance", acc.get("balance").getAsBigDecimal().add(fan.get("redPacket").getAsBigDecimal()));
            JsonObject r = new JsonObject();
            r.add("userId", user.get("id"));
            r.addProperty("tradeScene", 1);
            r.addProperty("incomeType", 0);
            r.add("money", fan.get("redPacket"));
            r.addProperty("createTime", OrderApi.now());
            s.insert("accountRecords", r);
            return null;
        });
        server.on("GET", "api/v1/promote/getH5Url", c -> {
            JsonObject out = new JsonObject();
            out.addProperty("url", server.url() + "pages/promote?pid=" + c.intParam("pid", 0));
            return out;
        });
        server.on("GET", "api/v1/finance/financePage", c -> {
            JsonObject user = c.user();
            JsonObject f = s.row("finance", o -> mine(o, user));
            JsonObject out = new JsonObject();
            for (String n : new String[]{"monthSales", "totalAccount", "redToday", "totalRed", "totaySales", "totalSales", "redMonth", "withdraw"}) {
                out.add(n, f == null ? new com.google.gson.JsonPrimitive(0) : f.get(n));
            }
            return out;
        });
        server.on("GET", "api/v1/finance/withdrawRecord", c -> {
            JsonObject user = c.user();
            JsonArray out = new JsonArray();
            List<JsonObject> all = newestFirst(s.rows("withdrawRecords", o -> mine(o, user)), "createTime");
            for (JsonObject r : GoodsApiData.page(all, c.intParam("page", 1), c.intParam("size", 10))) out.add(GoodsApiData.copy(r, "createTime", "withdrawal"));
            return out;
        });

        // ---- help centre and lottery ----
        server.on("GET", "api/v1/issue/list", c -> {
            JsonObject out = new JsonObject();
            out.add("list", s.table("issues"));
            return out;
        });
        server.on("GET", "api/v1.6/lottery/getLotteryList", c -> {
            JsonObject user = c.userOrNull();
            JsonObject out = new JsonObject();
            out.addProperty("pending", user != null && s.row("lotteryRecords", o -> mine(o, user) && o.get("pending").getAsBoolean()) != null);
            return out;
        });
        server.on("POST", "api/v1.6/lottery/addWinningInformation", c -> {
            JsonObject user = c.user();
            long id = c.longParam("lotteryRecordId", 0);
            JsonObject r = s.row("lotteryRecords", o -> mine(o, user) && o.get("id").getAsLong() == id);
            if (r == null) throw new ShopServer.ApiError(402, "中奖记录不存在");
            if (c.param("shippingAddress", "").isEmpty() || c.param("consignee", "").isEmpty() || c.param("consigneePhone", "").isEmpty()) {
                throw new ShopServer.ApiError(402, "请填写完整的收货信息");
            }
            r.addProperty("shippingAddress", c.param("shippingAddress"));
            r.addProperty("consignee", c.param("consignee"));
            r.addProperty("consigneePhone", c.param("consigneePhone"));
            r.addProperty("pending", false);
            return null;
        });

        // ---- bills and installments of a credit user ----
        server.on("GET", "api/v1/bill/userBillInfo/", c -> {
            JsonObject user = c.user();
            List<JsonObject> open = s.rows("bills", o -> mine(o, user) && MineApi.open(o));
            BigDecimal interest = BigDecimal.ZERO;
            BigDecimal repay = BigDecimal.ZERO;
            JsonArray list = new JsonArray();
            for (JsonObject b : open) {
                interest = interest.add(b.get("currentInterest").getAsBigDecimal());
                repay = repay.add(b.get("currentAmount").getAsBigDecimal());
                list.add(billInfo(b));
            }
            JsonObject out = new JsonObject();
            out.addProperty("nowDate", Calendar.getInstance().get(Calendar.MONTH) + 1);
            out.addProperty("totalInterest", interest);
            out.addProperty("repayAmount", repay);
            out.add("billInfo", list);
            return out;
        });
        server.on("GET", "api/v1/bill/nextMonthRepay/", c -> {
            JsonObject user = c.user();
            List<JsonObject> open = newestFirst(s.rows("bills", o -> mine(o, user) && MineApi.open(o)), "addTime");
            return open.isEmpty() ? null : billInfo(open.get(0));
        });
        server.on("GET", "api/v1/bill/billInfo/{type}", c -> {
            JsonObject user = c.user();
            String type = c.param("type");
            JsonArray list = new JsonArray();
            for (JsonObject b : s.rows("bills", o -> mine(o, user) && o.get("billType").getAsString().equals(type))) list.add(billInfo(b));
            JsonObject out = new JsonObject();
            out.add("billInfo", list);
            return out;
        });
        server.on("GET", "api/v1/bill/queryBill/", c -> billInfo(bill(s, c.user(), c.param("billSn"))));
        server.on("GET", "api/v1/bill/billsHistory", c -> {
            JsonObject user = c.user();
            List<JsonObject> all = newestFirst(s.rows("bills", o -> mine(o, user)), "addTime");
            Map<String, JsonArray> months = new LinkedHashMap<>();
            for (JsonObject b : all) months.computeIfAbsent(b.get("addTime").getAsString().substring(0, 4), k -> new JsonArray()).add(billInfo(b));
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonArray> e : months.entrySet()) {
                JsonObject m = new JsonObject();
                m.addProperty("date", e.getKey());
                m.add("bills", e.getValue());
                list.add(m);
            }
            JsonObject out = new JsonObject();
            out.addProperty("count", all.size());
            out.add("billInfo", list);
            return out;
        });
        server.on("GET", "api/v1/billOrders/list/{billSn}", c -> {
            JsonObject user = c.user();
            JsonObject b = bill(s, user, c.param("billSn"));
            JsonArray orders = new JsonArray();
            for (JsonElement sn : b.getAsJsonArray("orderSns")) {
                JsonObject o = s.row("orders", x -> mine(x, user) && x.get("orderSn").getAsString().equals(sn.getAsString()));
                if (o != null) orders.add(GoodsApiData.copy(o, "id", "orderSn", "addTime", "actualPrice"));
            }
            JsonObject out = new JsonObject();
            out.add("billSn", b.get("billSn"));
            out.add("orders", orders);
            return s.withBase(out);
        });
        server.on("POST", "api/v1/billOrders/list/notChargeOff", c -> {
            JsonObject user = c.user();
            JsonArray out = new JsonArray();
            for (JsonObject b : s.rows("bills", o -> mine(o, user) && MineApi.open(o))) out.add(billInfo(b));
            return out;
        });
        server.on("GET", "api/v1/installment/calculateInstalmenti", c -> {
            JsonObject b = bill(s, c.user(), c.param("billSn"));
            BigDecimal capital = b.get("currentCapital").getAsBigDecimal();
            JsonArray info = new JsonArray();
            for (Map.Entry<String, JsonElement> rate : s.seed("instalmentRates").getAsJsonObject().entrySet()) {
                int nper = Integer.parseInt(rate.getKey());
                BigDecimal fee = capital.multiply(rate.getValue().getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP);
                BigDecimal per = capital.divide(BigDecimal.valueOf(nper), 2, RoundingMode.HALF_UP);
                JsonArray details = new JsonArray();
                for (int i = 1; i <= nper; i++) {
                    JsonObject d = new JsonObject();
                    d.addProperty("nper", i);
                    d.addProperty("repaymentDate", dueDate(b, i));
                    d.addProperty("perAmount", per.add(fee));
                    d.addProperty("perInterest", fee);
                    d.addProperty("installmentFee", fee);
                    details.add(d);
                }
                JsonObject o = new JsonObject();
                o.addProperty("nper", nper);
                o.addProperty("checked", info.size() == 0);
                o.add("instalmentDetails", details);
                info.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("instalmentInfo", info);
            return out;
        });
        server.on("GET", "api/v1/installment/instalmentDetail", c -> {
            JsonObject b = bill(s, c.user(), c.param("billSn"));
            int pers = b.get("installmentPers").getAsInt();
            JsonArray info = new JsonArray();
            if (pers > 0) {
                BigDecimal capital = b.get("totalCapital").getAsBigDecimal().divide(BigDecimal.valueOf(pers), 2, RoundingMode.HALF_UP);
                BigDecimal interest = b.get("totalInterest").getAsBigDecimal().divide(BigDecimal.valueOf(pers), 2, RoundingMode.HALF_UP);
                for (int i = 1; i <= pers; i++) {
                    JsonObject o = new JsonObject();
                    o.addProperty("repaymentDate", dueDate(b, i));
                    o.addProperty("perAmount", capital.add(interest));
                    o.addProperty("perCapital", capital);
                    o.addProperty("perInterest", interest);
                    info.add(o);
                }
            }
            JsonObject out = new JsonObject();
            out.add("instalmentInfo", info);
            return out;
        });
        server.on("GET", "api/v1/installment/prepayment", c -> {
            JsonObject user = c.user();
            BigDecimal repay = BigDecimal.ZERO;
            BigDecimal interest = BigDecimal.ZERO;
            BigDecimal installment = BigDecimal.ZERO;
            BigDecimal capital = BigDecimal.ZERO;
            for (JsonObject b : s.rows("bills", o -> mine(o, user) && MineApi.open(o))) {
                repay = repay.add(b.get("currentAmount").getAsBigDecimal());
                interest = interest.add(b.get("currentInterest").getAsBigDecimal());
                installment = installment.add(b.get("currentInstallment").getAsBigDecimal());
                capital = capital.add(b.get("currentCapital").getAsBigDecimal());
            }
            JsonObject out = new JsonObject();
            out.addProperty("repayAmount", repay);
            out.addProperty("currentInterest", interest);
            out.addProperty("currentInstallment", installment);
            out.addProperty("currentCaptial", capital);
            out.add("creditAmount", user.has("restLine") ? user.get("restLine") : new com.google.gson.JsonPrimitive(0));
            out.addProperty("nowDate", Calendar.getInstance().get(Calendar.MONTH) + 1);
            return out;
        });
        server.on("GET", "api/v1/installment/instalmentHistory", c -> {
            JsonObject user = c.user();
            Map<String, JsonArray> months = new LinkedHashMap<>();
            for (JsonObject b : newestFirst(s.rows("bills", o -> mine(o, user) && o.get("installmentPers").getAsInt() > 0), "addTime")) {
                JsonObject o = new JsonObject();
                o.add("billSn", b.get("billSn"));
                o.add("agingamount", b.get("instalmentsAmount"));
                o.add("repayingPer", b.get("repayingPer"));
                o.add("installmentPers", b.get("installmentPers"));
                o.add("billState", b.get("billState"));
                months.computeIfAbsent(b.get("addTime").getAsString().substring(0, 4), k -> new JsonArray()).add(o);
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonArray> e : months.entrySet()) {
                JsonObject m = new JsonObject();
                m.addProperty("date", e.getKey());
                m.add("bills", e.getValue());
                list.add(m);
            }
            JsonObject out = new JsonObject();
            out.add("billInfo", list);
            return out;
        });
    }

    // ---- helpers ----

    static boolean mine(JsonObject row, JsonObject user) {
        return row.has("userId") && row.get("userId").getAsLong() == GoodsApiData.id(user);
    }

    static List<JsonObject> newestFirst(List<JsonObject> list, String time) {
        list.sort((a, b) -> b.get(time).getAsString().compareTo(a.get(time).getAsString()));
        return list;
    }

    static String day(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(cal.getTime());
    }

    static JsonObject address(Store s, JsonObject user, long id) {
        JsonObject a = s.row("addresses", o -> mine(o, user) && o.get("id").getAsLong() == id);
        if (a == null) throw new ShopServer.ApiError(402, "地址不存在");
        return a;
    }

    static String regionName(Store s, JsonObject a, String field) {
        JsonObject r = a.has(field) ? s.byId("regions", a.get(field).getAsLong()) : null;
        return r == null ? "" : r.get("name").getAsString();
    }

    /** An address as the app's DetailAddressBean, with its region names and the full text as detailedAddress. */
    static JsonObject addressDetail(Store s, JsonObject a) {
        JsonObject o = GoodsApiData.copy(a, "id", "name", "mobile", "address", "provinceId", "cityId", "areaId", "townId", "isDefault", "idNo");
        String full = "";
        for (String[] n : new String[][]{{"provinceId", "provinceName"}, {"cityId", "cityName"}, {"areaId", "areaName"}, {"townId", "townName"}}) {
            String name = regionName(s, a, n[0]);
            o.addProperty(n[1], name);
            full += name;
        }
        o.addProperty("detailedAddress", full + a.get("address").getAsString());
        return o;
    }

    static JsonObject addressBean(Store s, JsonObject a) {
        JsonObject o = GoodsApiData.copy(a, "id", "name", "mobile", "isDefault", "idNo");
        o.add("detailedAddress", addressDetail(s, a).get("detailedAddress"));
        return o;
    }

    static void setDefault(Store s, JsonObject user, JsonObject a, boolean makeDefault) {
        if (makeDefault) for (JsonObject o : s.rows("addresses", o -> mine(o, user))) o.addProperty("isDefault", false);
        a.addProperty("isDefault", makeDefault);
    }

    static JsonObject saved(Store s, JsonObject a) {
        JsonObject out = new JsonObject();
        out.addProperty("addressId", a.get("id").getAsString());
        out.add("data", addressBean(s, a));
        return out;
    }

    static List<JsonObject> messages(Store s, JsonObject user, String type) {
        List<JsonObject> list = s.rows("messages", m -> m.get("messageType").getAsString().equals(type)
                && (m.get("userId").getAsLong() == 0 || m.get("userId").getAsLong() == GoodsApiData.id(user)));
        return newestFirst(list, "addTime");
    }

    static boolean read(Store s, JsonObject user, JsonObject m) {
        return s.row("messageReads", r -> mine(r, user) && r.get("messageId").getAsLong() == m.get("id").getAsLong()) != null;
    }

    static JsonObject account(Store s, JsonObject user) {
        JsonObject a = s.row("accounts", o -> mine(o, user));
        if (a == null) {
            a = new JsonObject();
            a.add("userId", user.get("id"));
            a.addProperty("balance", 0);
            a.addProperty("withdraw", 0);
            a.addProperty("stayAmount", 0);
            s.table("accounts").add(a);
        }
        return a;
    }

    static JsonObject bill(Store s, JsonObject user, String billSn) {
        JsonObject b = s.row("bills", o -> mine(o, user) && o.get("billSn").getAsString().equals(billSn));
        if (b == null) throw new ShopServer.ApiError(402, "账单不存在");
        return b;
    }

    /** A bill still to repay: not settled (1 settled early, 3 overdue and settled, 5 staged and settled, as the app names them). */
    static boolean open(JsonObject b) {
        int state = b.get("billState").getAsInt();
        return state != 1 && state != 3 && state != 5;
    }

    static JsonObject billInfo(JsonObject b) {
        JsonObject o = b.deepCopy();
        o.remove("orderSns");
        return o;
    }

    /** The repayment date of the i-th period: the bill's repayment day, i-1 months on. */
    static String dueDate(JsonObject b, int i) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Calendar cal = Calendar.getInstance();
            cal.setTime(f.parse(b.get("repayment").getAsString()));
            cal.add(Calendar.MONTH, i - 1);
            return f.format(cal.getTime());
        } catch (java.text.ParseException e) {
            return b.get("repayment").getAsString();
        }
    }
}
