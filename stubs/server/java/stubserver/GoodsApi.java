package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Part of the stand-in shop server: the goods side of the shop backend. Goods lists and search, goods detail, categories, brands,
 * the home sections, activities (seckill, one price, group buy, new-user and auth-user goods), comments and replies, collections,
 * footprints and the user's coupons, answered from seed-goods.json and from what the app wrote (search history, comments, replies,
 * likes, collections, footprints).
 */
final class GoodsApi {
    private GoodsApi() {
    }

    static void register(ShopServer server) {
        Store s = server.store;
        GoodsApiData d = new GoodsApiData(s);

        // ---- goods ----
        server.on("GET", "wx/goods/list", c -> {
            long categoryId = c.longParam("categoryId", 0);
            List<String> brandIds = c.request.getRequestUrl().queryParameterValues("brandIds");
            String keyword = c.param("keyword", "").trim();
            JsonObject user = c.userOrNull();
            if (user != null && !keyword.isEmpty()) d.recordSearch(user, keyword);
            List<JsonObject> found = s.rows("goods", g -> d.onSale(g)
                    && (keyword.isEmpty() || d.matches(g, keyword))
                    && (brandIds.isEmpty() || brandIds.contains(String.valueOf(g.get("brandId").getAsLong())))
                    && (!"true".equals(c.param("isHot")) || g.get("isHot").getAsBoolean())
                    && (!"true".equals(c.param("isNew")) || g.get("isNew").getAsBoolean()));
            Set<Long> cats = new LinkedHashSet<>();
            for (JsonObject g : found) cats.add(g.get("categoryId").getAsLong());
            List<JsonObject> inCategory = new ArrayList<>();
            for (JsonObject g : found) if (categoryId == 0 || d.inCategory(g, categoryId)) inCategory.add(g);
            d.sort(inCategory, c.param("sort"), c.param("order"));
            JsonObject out = new JsonObject();
            out.addProperty("count", inCategory.size());
            out.add("goodsList", d.goodsBriefs(GoodsApiData.page(inCategory, c.intParam("page", 1), c.intParam("size", 10))));
            JsonArray categoryList = new JsonArray();
            for (long id : cats) categoryList.add(d.category(s.byId("categories", id)));
            out.add("categoryList", categoryList);
            return s.withBase(out);
        });
        server.on("GET", "wx/goods/goodsDetail/{goodsId}", c -> s.withBase(d.goodsDetail(d.goods(c.longParam("goodsId", 0)), c.userOrNull())));
        server.on("POST", "wx/goods/shareearn", c -> {
            List<JsonObject> list = s.rows("goods", g -> d.onSale(g) && g.has("shareEarn"));
            boolean top5 = c.param("size") == null;
            d.sort(list, top5 ? "sales" : c.param("sort"), top5 ? "desc" : c.param("order"));
            if (top5) list = list.subList(0, Math.min(5, list.size()));
            else list = GoodsApiData.page(list, c.intParam("page", 1), c.intParam("size", 10));
            JsonArray items = new JsonArray();
            for (JsonObject g : list) {
                JsonObject o = GoodsApiData.copy(g, "id", "name", "brief", "picUrl", "retailPrice", "counterPrice");
                o.add("maxAmount", g.get("shareEarn"));
                items.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("list", items);
            return s.withBase(out);
        });
        server.on("GET", "wx/goods/choiceness", c -> {
            int type = c.intParam("type", 1);
            long categoryId = c.longParam("categoryId", 0);
            List<JsonObject> list = s.rows("goods", g -> d.onSale(g)
                    && g.getAsJsonArray("choiceness").contains(new JsonPrimitive(type))
                    && (categoryId == 0 || d.inCategory(g, categoryId)));
            d.sort(list, c.param("sort"), c.param("order"));
            JsonObject out = new JsonObject();
            out.add("goods", d.goodsBriefs(GoodsApiData.page(list, c.intParam("page", 1), c.intParam("size", 10))));
            return s.withBase(out);
        });
        server.on("GET", "wx/goods/brandListByCid", c -> {
            long cid = c.longParam("cid", 0);
            Set<Long> ids = new LinkedHashSet<>();
            for (JsonObject g : s.rows("goods", g -> d.onSale(g) && d.inCategory(g, cid))) ids.add(g.get("brandId").getAsLong());
            List<JsonObject> brands = s.rows("brands", b -> ids.contains(b.get("id").getAsLong()));
            return s.withBase(d.brandList(brands, 1));
        });

        // ---- catalog and brands ----
        server.on("GET", "wx/catalog/index", c -> {
            List<JsonObject> top = s.rows("categories", o -> o.get("pid").getAsLong() == 0);
            return s.withBase(d.catalog(top.isEmpty() ? null : top.get(0)));
        });
        server.on("GET", "wx/catalog/current", c -> {
            JsonObject current = s.byId("categories", c.longParam("id", 0));
            if (current == null) throw new ShopServer.ApiError(402, "分类不存在");
            return s.withBase(d.catalog(current));
        });
        server.on("GET", "wx/catalog/specialCategory", c -> {
            int type = c.intParam("type", 1);
            JsonArray items = new JsonArray();
            for (JsonObject o : s.rows("categories", o -> o.has("special") && o.get("special").getAsInt() == type)) {
                items.add(GoodsApiData.copy(o, "id", "name"));
            }
            JsonObject out = new JsonObject();
            out.add("currentSubCategory", items);
            return out;
        });
        server.on("GET", "wx/brand/list", c -> {
            List<JsonObject> all = s.rows("brands", b -> true);
            int size = Math.max(1, c.intParam("size", 10));
            return s.withBase(d.brandList(GoodsApiData.page(all, c.intParam("page", 1), size), (all.size() + size - 1) / size));
        });
        server.on("GET", "wx/brand/detail", c -> {
            JsonObject brand = s.byId("brands", c.longParam("id", 0));
            if (brand == null) throw new ShopServer.ApiError(402, "品牌不存在");
            JsonObject out = new JsonObject();
            out.add("brand", d.brand(brand));
            return s.withBase(out);
        });

        // ---- search ----
        server.on("GET", "wx/search/index", c -> {
            JsonObject out = new JsonObject();
            out.add("defaultKeyword", GoodsApiData.keyword(s.seed("defaultKeyword").getAsString()));
            JsonArray hot = new JsonArray();
            for (JsonElement e : s.seed("hotKeywords").getAsJsonArray()) hot.add(GoodsApiData.keyword(e.getAsString()));
            out.add("hotKeywordList", hot);
            JsonArray history = new JsonArray();
            JsonObject user = c.userOrNull();
            if (user != null) {
                List<JsonObject> mine = s.rows("searchHistory", h -> h.get("userId").getAsLong() == GoodsApiData.id(user));
                for (int i = mine.size() - 1; i >= 0; i--) history.add(GoodsApiData.keyword(Store.str(mine.get(i), "keyword")));
            }
            out.add("historyKeywordList", history);
            return out;
        });
        server.on("GET", "wx/search/helper", c -> {
            String keyword = c.param("keyword", "").trim();
            Set<String> hints = new LinkedHashSet<>();
            if (!keyword.isEmpty()) {
                for (JsonElement e : s.seed("hotKeywords").getAsJsonArray()) if (e.getAsString().contains(keyword)) hints.add(e.getAsString());
                for (JsonObject g : s.rows("goods", g -> d.onSale(g) && d.matches(g, keyword))) hints.add(Store.str(g, "name"));
            }
            return new ArrayList<>(hints);
        });
        server.on("POST", "wx/search/clearhistory", c -> {
            long uid = GoodsApiData.id(c.user());
            s.remove("searchHistory", h -> h.get("userId").getAsLong() == uid);
            return null;
        });

        // ---- home ----
        server.on("GET", "wx/home/banner", c -> {
            JsonObject out = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonObject b : s.rows("banners", b -> true)) list.add(GoodsApiData.copy(b, "url", "link", "color"));
            out.add("bannerList", list);
            return s.withBase(out);
        });
        server.on("GET", "wx/home/newHotGoodsList", c -> {
            List<JsonObject> list = s.rows("goods", g -> d.onSale(g) && g.get("isHot").getAsBoolean());
            d.sort(list, "sales", "desc");
            JsonObject out = new JsonObject();
            out.add("hotGoods", d.goodsBriefs(GoodsApiData.page(list, c.intParam("page", 1), c.intParam("limit", 10))));
            return s.withBase(out);
        });
        server.on("GET", "wx/home/hotGoodsList", c -> {
            List<JsonObject> list = s.rows("goods", g -> d.onSale(g) && g.get("isHot").getAsBoolean());
            d.sort(list, "sales", "desc");
            JsonObject out = new JsonObject();
            out.add("hotGoodsList", d.goodsBriefs(list));
            return s.withBase(out);
        });
        server.on("GET", "wx/home/brandList", c -> s.withBase(d.brandList(s.rows("brands", b -> true), 1)));
        server.on("GET", "wx/home/recommendGoods", c -> {
            JsonObject out = new JsonObject();
            out.add("outfits", d.recommendItems(2));
            out.add("choiceness", d.recommendItems(1));
            return s.withBase(out);
        });

        // ---- activities ----
        server.on("GET", "api/v1/activity/spikeTime", c -> {
            JsonArray list = new JsonArray();
            for (GoodsApiData.Slot slot : d.slots()) {
                JsonObject o = new JsonObject();
                o.addProperty("startTime", GoodsApiData.format(slot.start));
                o.addProperty("endTime", GoodsApiData.format(slot.end));
                o.addProperty("spikeTime", new SimpleDateFormat("HH:mm", Locale.CHINA).format(slot.start));
                o.addProperty("activityId", 1);
                o.addProperty("limitNum", d.slotLimit(slot.index));
                long now = System.currentTimeMillis();
                o.addProperty("state", now < slot.start.getTime() ? 2 : now < slot.end.getTime() ? 1 : 0);
                o.addProperty("userType", 0);
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        server.on("GET", "api/v1/activity/spikeGoods", c -> {
            GoodsApiData.Slot slot = d.currentSlot();
            JsonObject out = new JsonObject();
            out.addProperty("startTime", GoodsApiData.format(slot.start));
            out.addProperty("endTime", GoodsApiData.format(slot.end));
            out.add("seckillGoodsList", d.slotGoods(slot));
            return s.withBase(out);
        });
        server.on("POST", "api/v1/activity/spikeGoodsList", c -> {
            Date start = GoodsApiData.parse(c.param("startTime"));
            GoodsApiData.Slot found = null;
            for (GoodsApiData.Slot slot : d.slots()) if (start != null && slot.start.getTime() == start.getTime()) found = slot;
            JsonArray all = found == null ? new JsonArray() : d.slotGoods(found);
            JsonObject out = new JsonObject();
            out.add("activityGoodsList", GoodsApiData.page(all, c.intParam("page", 1), c.intParam("size", 10)));
            return s.withBase(out);
        });
        server.on("GET", "api/v1/activity/newExclusive", c -> {
            int userType = c.intParam("userType", 1);
            JsonArray all = new JsonArray();
            for (JsonObject a : s.rows("activityGoods", a -> a.get("activityId").getAsInt() == 999 && a.get("userType").getAsInt() == userType)) {
                all.add(d.activityGoods(a, null));
            }
            JsonObject out = new JsonObject();
            out.add("activityGoodsList", GoodsApiData.page(all, c.intParam("page", 1), c.intParam("size", 10)));
            return s.withBase(out);
        });
        server.on("GET", "api/v1/activity/onePriceList", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("onePrices")) list.add(GoodsApiData.copy(e.getAsJsonObject(), "acGoodId", "name"));
            JsonObject out = new JsonObject();
            out.add("activityList", list);
            return out;
        });
        server.on("GET", "api/v1/activity/getIndexOnePriceGoodsList/v1.7", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("onePrices")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject o = GoodsApiData.copy(p, "onePrice", "onePriceNum", "acGoodId");
                o.add("goods", d.goodsBriefs(d.onePriceGoods(p.get("acGoodId").getAsInt())));
                list.add(o);
            }
            return s.withBase(list);
        });
        server.on("GET", "api/v1/activity/onePriceGoodsList", c -> {
            int acGoodId = c.intParam("acGoodsId", 0);
            JsonObject p = s.row("onePrices", o -> o.get("acGoodId").getAsInt() == acGoodId);
            if (p == null) throw new ShopServer.ApiError(402, "活动不存在");
            List<JsonObject> goods = d.onePriceGoods(acGoodId);
            JsonArray list = new JsonArray();
            for (JsonObject g : GoodsApiData.page(goods, c.intParam("page", 1), c.intParam("size", 10))) list.add(d.goodsInfo(g));
            JsonObject out = new JsonObject();
            out.add("onePriceCart", d.onePriceCart(p, goods, c.userOrNull()));
            out.add("goodsList", list);
            return s.withBase(out);
        });
        server.on("POST", "api/v1/activity/getGroupBuyGoodsList", c -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : s.table("groupBuys")) {
                JsonObject gb = e.getAsJsonObject();
                JsonObject g = d.goods(gb.get("goodsId").getAsLong());
                JsonObject o = new JsonObject();
                o.add("goodsId", g.get("id"));
                o.add("goodsName", g.get("name"));
                o.add("picUrl", g.get("picUrl"));
                o.add("retailPrice", g.get("retailPrice"));
                o.add("amount", gb.get("amount"));
                all.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("list", GoodsApiData.page(all, c.intParam("page", 1), c.intParam("size", 10)));
            return s.withBase(out);
        });
        server.on("POST", "api/v1/activity/activityplan", c -> s.withBase(d.activityPlan(c.json().getAsJsonArray(), c.user())));
        server.on("POST", "api/v1/activity/activitySelected", c -> {
            JsonObject user = c.user();
            for (JsonElement e : c.json().getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                JsonObject cart = d.cartRow(p.get("cartId").getAsLong(), user);
                boolean selected = !p.has("selected") || p.get("selected").getAsBoolean();
                JsonElement rule = p.get("ruleId");
                cart.add("activityRuleId", selected && rule != null ? rule : JsonNull.INSTANCE);
            }
            return null;
        });

        // ---- group buy ----
        server.on("GET", "wx/groupBuy/judge/{groupBuyId}", c -> {
            long id = c.longParam("groupBuyId", 0);
            JsonObject rule = s.row("activityGoods", a -> a.get("activityId").getAsInt() == 1000
                    && (a.get("id").getAsLong() == id || a.get("groupBuyId").getAsLong() == id));
            if (rule == null) throw new ShopServer.ApiError(402, "团购活动不存在");
            long groupBuyId = rule.get("groupBuyId").getAsLong();
            JsonObject user = c.user();
            int mine = s.rows("groupMembers", m -> m.get("groupBuyId").getAsLong() == groupBuyId
                    && m.get("userId").getAsLong() == GoodsApiData.id(user)).size();
            JsonObject data = new JsonObject();
            data.addProperty("salesCap", rule.get("sold").getAsInt() >= rule.get("totalNum").getAsInt());
            data.addProperty("personalSalesCap", rule.get("limitNum").getAsInt() > 0 && mine >= rule.get("limitNum").getAsInt());
            return data;
        });
        server.on("GET", "wx/groupBuy/group/{orderId}", c -> s.withBase(d.groupDetail(c.longParam("orderId", 0), c.userOrNull())));

        // ---- v1.7 home sections ----
        server.on("GET", "api/v1.7/efficacy/getEfficacyList", c -> s.withBase(s.table("efficacies")));
        server.on("GET", "api/v1.7/efficacy/getEfficacyDetails", c -> {
            long efficacyId = c.longParam("efficacyId", 0);
            List<JsonObject> list = s.rows("goods", g -> d.onSale(g) && g.getAsJsonArray("efficacyIds").contains(new JsonPrimitive(efficacyId)));
            d.sort(list, c.param("orderBy"), c.param("sort"));
            JsonArray items = new JsonArray();
            for (JsonObject g : GoodsApiData.page(list, c.intParam("page", 1), c.intParam("size", 10))) {
                JsonObject b = d.goodsBrief(g);
                JsonObject o = new JsonObject();
                o.add("goodsId", g.get("id"));
                o.add("goodsName", g.get("name"));
                o.add("url", g.get("picUrl"));
                o.add("minActivityPrice", b.get("minActivityPrice"));
                o.add("counterPrice", g.get("counterPrice"));
                o.add("retailPrice", g.get("retailPrice"));
                o.add("coupons", b.get("coupons"));
                items.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("list", items);
            return s.withBase(out);
        });
        server.on("GET", "api/v1.7/todaySpecialOffer/getTodaySpecialOffer", c -> {
            JsonObject out = new JsonObject();
            out.add("list", GoodsApiData.page(d.uniqueList(), c.intParam("page", 1), c.intParam("size", 10)));
            return s.withBase(out);
        });
        server.on("GET", "api/v1.7/todaySpecialOffer/getIndexTodaySpecialOffer", c -> s.withBase(d.uniqueList()));
        server.on("GET", "api/v1.7/couponDiscount/getCouponDiscount", c -> {
            JsonArray all = new JsonArray();
            for (JsonObject g : s.rows("goods", d::onSale)) {
                JsonObject best = d.bestCoupon(g);
                if (best == null) continue;
                JsonObject o = new JsonObject();
                o.add("goodsId", g.get("id"));
                o.add("goodsName", g.get("name"));
                o.add("picUrl", g.get("picUrl"));
                o.add("money", best.get("money"));
                o.addProperty("discountedPrice", g.get("retailPrice").getAsBigDecimal().subtract(best.get("money").getAsBigDecimal()));
                o.add("retailPrice", g.get("retailPrice"));
                all.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("list", GoodsApiData.page(all, c.intParam("page", 1), c.intParam("size", 10)));
            return s.withBase(out);
        });
        server.on("GET", "api/v1.4/headlines/active", c -> {
            JsonObject row = new JsonObject();
            row.addProperty("imei", c.param("imei", ""));
            row.addProperty("addTime", GoodsApiData.format(new Date()));
            s.insert("launches", row);
            return null;
        });

        // ---- comments ----
        server.on("GET", "wx/comment/count", c -> {
            long valueId = c.longParam("valueId", 0);
            List<JsonObject> all = d.comments(valueId, false);
            JsonObject out = new JsonObject();
            out.addProperty("allCount", all.size());
            out.addProperty("hasPicCount", d.comments(valueId, true).size());
            return out;
        });
        server.on("GET", "wx/comment/commentList", c -> {
            long valueId = c.longParam("valueId", 0);
            List<JsonObject> list = d.comments(valueId, "true".equals(c.param("hasPicture")));
            return s.withBase(d.commentList(valueId, list, GoodsApiData.page(list, c.intParam("page", 1), c.intParam("size", 10)), c.userOrNull()));
        });
        server.on("GET", "wx/comment/commentDetails", c -> {
            JsonObject comment = s.byId("comments", c.longParam("commentId", 0));
            if (comment == null) throw new ShopServer.ApiError(402, "评论不存在");
            List<JsonObject> top = s.rows("commentReplies", r -> r.get("commentId").getAsLong() == comment.get("id").getAsLong()
                    && r.get("replyType").getAsInt() == 0);
            JsonArray replies = new JsonArray();
            JsonObject user = c.userOrNull();
            for (JsonObject r : GoodsApiData.page(top, c.intParam("page", 1), c.intParam("size", 10))) replies.add(d.reply(r, true));
            JsonObject out = new JsonObject();
            out.add("comment", d.comment(comment, user));
            out.add("goodsBriefDTO", d.goodsBriefDto(d.goods(comment.get("valueId").getAsLong())));
            out.addProperty("count", top.size());
            out.add("commentReplyDTOS", replies);
            return s.withBase(out);
        });
        server.on("POST", "api/v1.7/commentReply/addCommentReply", c -> {
            JsonObject user = c.user();
            long commentId = c.longParam("commentId", 0);
            if (s.byId("comments", commentId) == null) throw new ShopServer.ApiError(402, "评论不存在");
            String content = c.param("content", "").trim();
            if (content.isEmpty()) throw new ShopServer.ApiError(402, "回复内容不能为空");
            JsonObject row = new JsonObject();
            row.addProperty("commentId", commentId);
            row.addProperty("replyId", c.longParam("replyId", commentId));
            row.addProperty("replyType", c.intParam("replyType", 0));
            row.addProperty("fromUid", GoodsApiData.id(user));
            row.addProperty("fromUserName", GoodsApiData.userName(user));
            row.add("fromUserAvatar", GoodsApiData.avatar(user));
            String toUid = c.param("toUid");
            if (toUid != null) {
                row.addProperty("toUid", Long.parseLong(toUid));
                JsonObject to = s.byId("users", Long.parseLong(toUid));
                JsonObject toMember = to != null ? null : s.row("comments", o -> o.get("userId").getAsString().equals(toUid));
                if (toMember == null && to == null) toMember = s.row("commentReplies", o -> o.get("fromUid").getAsString().equals(toUid));
                row.addProperty("toUserName", to != null ? GoodsApiData.userName(to)
                        : toMember == null ? "" : toMember.has("nickname") ? Store.str(toMember, "nickname") : Store.str(toMember, "fromUserName"));
            }
            row.addProperty("content", content);
            row.addProperty("addTime", GoodsApiData.format(new Date()));
            row.addProperty("likeNumber", 0);
            s.insert("commentReplies", row);
            return s.withBase(d.reply(row, true));
        });
        server.on("POST", "api/v1.7/commentReply/like", c -> {
            JsonObject user = c.user();
            long targetId = c.longParam("commentId", 0);
            int type = c.intParam("commentType", 0);
            JsonObject target = s.byId(type == 0 ? "comments" : "commentReplies", targetId);
            if (target == null) throw new ShopServer.ApiError(402, "评论不存在");
            long uid = GoodsApiData.id(user);
            boolean liked = d.liked(uid, type, targetId);
            if (liked) {
                s.remove("commentLikes", l -> l.get("userId").getAsLong() == uid && l.get("commentType").getAsInt() == type
                        && l.get("targetId").getAsLong() == targetId);
            } else {
                JsonObject row = new JsonObject();
                row.addProperty("userId", uid);
                row.addProperty("commentType", type);
                row.addProperty("targetId", targetId);
                s.insert("commentLikes", row);
            }
            target.addProperty("likeNumber", Math.max(0, target.get("likeNumber").getAsInt() + (liked ? -1 : 1)));
            JsonObject out = new JsonObject();
            out.addProperty("like", !liked);
            return out;
        });

        // ---- collections and footprints ----
        server.on("GET", "wx/collect/list", c -> {
            long uid = GoodsApiData.id(c.user());
            int type = c.intParam("type", 0);
            List<JsonObject> mine = s.rows("collects", o -> o.get("userId").getAsLong() == uid && o.get("type").getAsInt() == type);
            Collections.reverse(mine);
            int size = Math.max(1, c.intParam("size", 10));
            JsonArray list = new JsonArray();
            for (JsonObject o : GoodsApiData.page(mine, c.intParam("page", 1), size)) {
                JsonObject g = d.goods(o.get("valueId").getAsLong());
                JsonObject b = d.goodsBrief(g);
                JsonObject item = GoodsApiData.copy(b, "name", "picUrl", "sales", "minActivityPrice", "counterPrice", "retailPrice", "coupons", "onSale");
                item.add("valueId", g.get("id"));
                item.addProperty("state", false);
                list.add(item);
            }
            JsonObject out = new JsonObject();
            out.addProperty("totalPages", (mine.size() + size - 1) / size);
            out.add("collectList", list);
            return s.withBase(out);
        });
        server.on("POST", "wx/collect/add", c -> {
            long uid = GoodsApiData.id(c.user());
            int type = c.intParam("type", 0);
            long valueId = c.longParam("valueId", 0);
            if (s.byId("goods", valueId) == null) throw new ShopServer.ApiError(402, "商品不存在");
            if (d.collected(uid, type, valueId)) return null;
            JsonObject row = new JsonObject();
            row.addProperty("userId", uid);
            row.addProperty("type", type);
            row.addProperty("valueId", valueId);
            row.addProperty("addTime", GoodsApiData.format(new Date()));
            s.insert("collects", row);
            return null;
        });
        server.on("DELETE", "wx/collect/delete/{type}/{valueId}", c -> {
            long uid = GoodsApiData.id(c.user());
            int type = c.intParam("type", 0);
            long valueId = c.longParam("valueId", 0);
            s.remove("collects", o -> o.get("userId").getAsLong() == uid && o.get("type").getAsInt() == type
                    && o.get("valueId").getAsLong() == valueId);
            return null;
        });
        server.on("GET", "wx/footprint/list", c -> s.withBase(d.footprints(c.user(), c.intParam("page", 1), c.intParam("size", 10))));
        server.on("POST", "wx/footprint/delete", c -> {
            long uid = GoodsApiData.id(c.user());
            long id = c.longParam("footprintId", c.longParam("id", 0));
            s.remove("footprints", f -> f.get("userId").getAsLong() == uid && f.get("id").getAsLong() == id);
            return null;
        });

        // ---- the user's coupons ----
        server.on("GET", "api/v1/coupon/getCoupon", c -> {
            long uid = GoodsApiData.id(c.user());
            int employ = c.intParam("couponEmploy", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject uc : s.rows("userCoupons", o -> o.get("userId").getAsLong() == uid)) {
                JsonObject coupon = s.byId("coupons", uc.get("couponId").getAsLong());
                if (coupon == null) continue;
                boolean used = uc.has("used") && uc.get("used").getAsBoolean();
                boolean expired = GoodsApiData.expired(coupon);
                int state = used ? 1 : expired ? 2 : 0;
                if (state == employ) list.add(coupon);
            }
            JsonArray out = new JsonArray();
            for (JsonObject o : GoodsApiData.page(list, c.intParam("page", 1), c.intParam("size", 20))) out.add(o);
            JsonObject data = new JsonObject();
            data.add("couponList", out);
            return s.withBase(data);
        });
    }
}
