package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Part of the stand-in shop server: the account side of the shop backend. Sign-in by password, by SMS code and by WeChat code,
 * the SMS codes themselves, the profile, login and pay passwords, the bound phone and WeChat binding, push and heartbeat
 * registration, the splash ad and the version check. Users come from seed-account.json; what the app writes (a new user, a
 * password, a nickname, a binding) is what it reads back. The credit checks, uploads and the auth module are in AccountApiAuth.
 * Passwords are kept as the app sends them (EncryptUtils.md5String) and compared as sent.
 */
final class AccountApi {
    static final int BAD_PARAM = 402;
    static final int BAD_CODE = 703;
    static final int BAD_PASSWORD = 704;
    static final int NO_USER = 705;
    static final int TAKEN = 706;
    static final int WECHAT_UNBOUND = 4072;

    private AccountApi() {
    }

    static void register(ShopServer server) {
        Store s = server.store;

        // ---- SMS codes and sign-in ----
        server.on("POST", "wx/auth/regCaptcha", c -> {
            String mobile = mobile(c);
            int scene = c.intParam("captchaScene", 0);
            // Codes to reset a password (login 3, pay 4) go to registered phones only.
            if ((scene == 3 || scene == 4) && s.userByPhone(mobile) == null) throw new ShopServer.ApiError(NO_USER, "该手机号未注册");
            s.sendCode(mobile);
            // The code goes by SMS, not in the answer.
            return new JsonObject();
        });
        server.on("POST", "api/v1/user/verifyCaptcha", c -> {
            checkCode(s, mobile(c), c.param("captcha"));
            return null;
        });
        server.on("POST", "wx/auth/login", c -> {
            JsonObject u = s.userByPhone(mobile(c));
            if (u == null) throw new ShopServer.ApiError(NO_USER, "该手机号未注册");
            String password = Store.str(u, "password");
            if (password == null || password.isEmpty()) {
                throw new ShopServer.ApiError(BAD_PASSWORD, "该账号未设置登录密码，请使用验证码登录");
            }
            if (!password.equals(c.param("password"))) throw new ShopServer.ApiError(BAD_PASSWORD, "账号或密码错误");
            return loginResult(s, u);
        });
        server.on("POST", "wx/auth/login_by_mobile", c -> {
            String mobile = mobile(c);
            checkCode(s, mobile, c.param("captcha"));
            JsonObject u = s.userByPhone(mobile);
            if (u == null) u = newUser(s, mobile);
            u.addProperty("deviceNo", c.param("deviceNo"));
            u.addProperty("imei", c.param("imei"));
            return loginResult(s, u);
        });
        // The stand-in's WeChat gives one code per WeChat account, so the code names the account.
        server.on("GET", "wx/auth/login_by_wechat", c -> {
            String code = c.param("code", "");
            JsonObject u = s.row("users", x -> code.equals(Store.str(x, "wechat")));
            if (code.isEmpty() || u == null) throw new ShopServer.ApiError(WECHAT_UNBOUND, "该微信尚未绑定手机号，请先绑定");
            return loginResult(s, u);
        });
        server.on("POST", "wx/auth/bind_mobile", c -> {
            String code = c.param("code", "");
            String mobile = mobile(c);
            if (code.isEmpty()) throw new ShopServer.ApiError(BAD_PARAM, "微信授权已失效，请重新授权");
            checkCode(s, mobile, c.param("captcha"));
            JsonObject other = s.row("users", x -> code.equals(Store.str(x, "wechat")));
            if (other != null && !mobile.equals(Store.str(other, "mobile"))) throw new ShopServer.ApiError(TAKEN, "该微信已绑定其他账号");
            JsonObject u = s.userByPhone(mobile);
            if (u == null) u = newUser(s, mobile);
            u.addProperty("wechat", code);
            return loginResult(s, u);
        });
        server.on("POST", "api/v1/user/logout", c -> {
            JsonObject u = c.userOrNull();
            if (u != null) u.remove("token");
            return null;
        });

        // ---- profile ----
        server.on("POST", "api/v1/user/detail", c -> {
            JsonObject u = c.user();
            JsonObject out = new JsonObject();
            out.add("userInfo", userInfo(s, u));
            out.add("ordersCount", ordersCount(s, u.get("id").getAsLong()));
            return out;
        });
        server.on("POST", "api/v1/user/update", c -> {
            JsonObject u = c.user();
            for (String f : new String[]{"nickname", "avatarUrl", "email", "profession", "company", "income"}) {
                String v = c.param(f);
                if (v != null) u.addProperty(f, v);
            }
            return null;
        });
        server.on("POST", "api/v1/user/bindMobile", c -> {
            JsonObject u = c.user();
            String mobile = mobile(c);
            checkCode(s, mobile, c.param("captcha"));
            JsonObject other = s.userByPhone(mobile);
            if (other != null && other != u) throw new ShopServer.ApiError(TAKEN, "该手机号已绑定其他账号");
            u.addProperty("mobile", mobile);
            return null;
        });

        // ---- passwords: "password" logs in, "payPassword" pays ----
        server.on("GET", "api/v1/user/password/{type}", c -> {
            JsonObject u = c.user();
            String v = Store.str(u, field(c.param("type")));
            JsonObject out = new JsonObject();
            out.addProperty("passwordEmpty", v == null || v.isEmpty());
            return out;
        });
        for (String type : new String[]{"login", "pay"}) {
            server.on("POST", "api/v1/user/password/" + type, c -> {
                JsonObject u = c.user();
                String f = field(type);
                String old = Store.str(u, f);
                if (old != null && !old.isEmpty()) {
                    throw new ShopServer.ApiError(BAD_PASSWORD, "pay".equals(type) ? "支付密码已设置，请修改支付密码" : "登录密码已设置，请修改登录密码");
                }
                u.addProperty(f, password(c, "password"));
                return null;
            });
            server.on("PUT", "api/v1/user/password/" + type, c -> {
                JsonObject u = c.user();
                String f = field(type);
                String password = password(c, "password");
                String stored = Store.str(u, f);
                if (stored == null || stored.isEmpty()) throw new ShopServer.ApiError(BAD_PASSWORD, "尚未设置密码，请先设置");
                if (!stored.equals(c.param("oldPassword"))) throw new ShopServer.ApiError(BAD_PASSWORD, "原密码错误");
                if (!password.equals(c.param("confirmPassword"))) throw new ShopServer.ApiError(BAD_PASSWORD, "两次输入的密码不一致");
                u.addProperty(f, password);
                return null;
            });
        }
        server.on("POST", "api/v1/user/password/verify", c -> {
            OrderApi.checkPayPassword(c.user(), c.param("password"));
            return null;
        });
        // Forgotten passwords, by the SMS code sent to the account's phone: reset is the login password, resetPassword the pay password.
        server.on("POST", "wx/auth/reset", c -> resetPassword(s, c, "password"));
        server.on("POST", "wx/auth/resetPassword", c -> resetPassword(s, c, "payPassword"));

        // ---- WeChat binding of the signed-in account (type 0 = WeChat) ----
        server.on("GET", "api/v1/user/bindinfo", c -> {
            JsonObject u = c.user();
            JsonObject wechat = new JsonObject();
            wechat.addProperty("type", 0);
            wechat.addProperty("state", Store.str(u, "wechat") != null);
            JsonArray list = new JsonArray();
            list.add(wechat);
            JsonObject out = new JsonObject();
            out.add("bindinfo", list);
            return out;
        });
        server.on("POST", "api/v1/user/bind", c -> {
            JsonObject u = c.user();
            wechatType(c);
            String code = c.param("code", "");
            if (code.isEmpty()) throw new ShopServer.ApiError(BAD_PARAM, "微信授权已失效，请重新授权");
            JsonObject other = s.row("users", x -> code.equals(Store.str(x, "wechat")));
            if (other != null && other != u) throw new ShopServer.ApiError(TAKEN, "该微信已绑定其他账号");
            u.addProperty("wechat", code);
            return null;
        });
        server.on("POST", "api/v1/user/removebind", c -> {
            JsonObject u = c.user();
            wechatType(c);
            if (Store.str(u, "wechat") == null) throw new ShopServer.ApiError(BAD_PARAM, "尚未绑定微信");
            u.add("wechat", com.google.gson.JsonNull.INSTANCE);
            return null;
        });

        // ---- device, push and customer service ----
        server.on("POST", "api/v1.0/message/push/registration", c -> {
            JsonObject u = c.user();
            JsonObject push = u.has("push") ? u.getAsJsonObject("push") : new JsonObject();
            for (String f : new String[]{"channel", "device_type", "device_model", "device_version", "registration_id"}) if (c.param(f) != null) push.addProperty(f, c.param(f));
            u.add("push", push);
            return null;
        });
        server.on("POST", "api/v1.0/heartbeat/heart", c -> {
            JsonObject u = c.userOrNull();
            if (u != null) u.addProperty("lastHeartbeat", System.currentTimeMillis());
            return null;
        });
        server.on("POST", "api/v1.0/heartbeat/channel", c -> {
            JsonObject u = c.userOrNull();
            if (u != null) u.addProperty("channel", c.param("channel"));
            return null;
        });
        server.on("POST", "api/v1.4/qiyucrm/userinfo", c -> {
            JsonObject u = c.user();
            // The app signs the JSON of the other fields (SignUtil: MD5, upper-case hex) and sends the signature as "sign".
            JsonObject signed = c.json().getAsJsonObject().deepCopy();
            JsonElement sign = signed.remove("sign");
            if (sign == null || !sign.getAsString().equals(md5(signed.toString()))) throw new ShopServer.ApiError(402, "签名错误");
            JsonArray info = new JsonArray();
            info.add(crmItem("real_name", Store.str(u, "nickname")));
            info.add(crmItem("mobile_phone", Store.str(u, "mobile")));
            info.add(crmItem("email", Store.str(u, "email")));
            JsonObject out = new JsonObject();
            out.addProperty("userIdMask", "U" + u.get("id").getAsLong());
            out.addProperty("userInfo", info.toString());
            return out;
        });

        // ---- start of the app ----
        server.on("GET", "api/v1/ad/random", c -> {
            JsonElement ads = s.seed("splashAds");
            if (ads == null || ads.getAsJsonArray().size() == 0) throw new ShopServer.ApiError(404, "暂无广告");
            JsonArray list = ads.getAsJsonArray();
            JsonObject ad = list.get((int) (Math.random() * list.size())).getAsJsonObject();
            JsonObject out = new JsonObject();
            out.add("url", ad.get("url"));
            return s.withBase(out);
        });
        // The newest version is the app's own (no update) unless a test set one (Store.setLatestVersion) or the system property
        // stub.update asks for a newer one: "offered" or "forced".
        server.on("POST", "api/v1/version/info/lastest", c -> {
            JsonObject set = s.row("versions", v -> true);
            String update = System.getProperty("stub.update", "");
            if (set == null && (update.equals("offered") || update.equals("forced"))) {
                set = new JsonObject();
                set.addProperty("appVersion", "9.9.9");
                set.addProperty("forceUpdating", update.equals("forced") ? 1 : 0);
            }
            String own = c.request.getHeader("version");
            JsonObject out = new JsonObject();
            out.addProperty("appVersion", set != null ? Store.str(set, "appVersion") : own == null || own.isEmpty() ? "1.0.0" : own);
            out.addProperty("downloadUrl", server.url() + "files/app-update.apk");
            out.addProperty("forceUpdating", set != null ? set.get("forceUpdating").getAsInt() : 0);
            out.addProperty("audit", 0);
            return out;
        });

        AccountApiAuth.register(server);
    }

    // ---- helpers shared with the other Api classes ----

    /** The UserInfo the app reads: the profile fields of a user row, picture links made absolute. */
    static JsonObject userInfo(Store s, JsonObject u) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "nickname", "mobile", "avatarUrl", "credit", "creditLine", "restLine", "email",
                "profession", "company", "income"}) {
            if (u.has(f)) o.add(f, u.get(f));
        }
        return s.withBase(o).getAsJsonObject();
    }

    static void checkCode(Store s, String mobile, String code) {
        if (!s.checkCode(mobile, code)) throw new ShopServer.ApiError(BAD_CODE, "验证码错误");
    }

    static String mobile(Call c) {
        String mobile = c.param("mobile", "").trim();
        if (!mobile.matches("1\\d{10}")) throw new ShopServer.ApiError(BAD_PARAM, "请输入正确的手机号");
        return mobile;
    }

    // ---- private helpers ----

    private static JsonObject loginResult(Store s, JsonObject u) {
        String password = Store.str(u, "password");
        JsonObject out = new JsonObject();
        out.addProperty("token", s.login(u));
        out.add("userInfo", userInfo(s, u));
        out.addProperty("passwordEmpty", password == null || password.isEmpty());
        return out;
    }

    /** A phone seen for the first time becomes a user with no passwords and credit not opened. */
    private static JsonObject newUser(Store s, String mobile) {
        JsonObject u = new JsonObject();
        u.addProperty("mobile", mobile);
        u.addProperty("nickname", "用户" + mobile.substring(mobile.length() - 4));
        u.addProperty("avatarUrl", "");
        u.addProperty("credit", false);
        u.addProperty("creditLine", 0);
        u.addProperty("restLine", 0);
        u.addProperty("livingCheck", 0);
        u.addProperty("bankCardCheck", 0);
        u.addProperty("operatorCheck", 0);
        u.addProperty("protocol", false);
        return s.insert("users", u);
    }

    private static String field(String type) {
        if ("login".equals(type)) return "password";
        if ("pay".equals(type)) return "payPassword";
        throw new ShopServer.ApiError(BAD_PARAM, "密码类型不正确");
    }

    private static String password(Call c, String name) {
        String p = c.param(name, "");
        if (p.isEmpty()) throw new ShopServer.ApiError(BAD_PARAM, "请输入密码");
        return p;
    }

    private static Object resetPassword(Store s, Call c, String field) {
        String mobile = mobile(c);
        JsonObject u = s.userByPhone(mobile);
        if (u == null) throw new ShopServer.ApiError(NO_USER, "该手机号未注册");
        checkCode(s, mobile, c.param("captcha"));
        u.addProperty(field, password(c, "password"));
        return null;
    }

    private static void wechatType(Call c) {
        if (c.intParam("type", 0) != 0) throw new ShopServer.ApiError(BAD_PARAM, "不支持的绑定类型");
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject crmItem(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("value", value);
        return o;
    }

    /** Order counts of the Mine page from the orders table: to pay 101, to ship 201, to receive 301, to comment 401. */
    private static JsonObject ordersCount(Store s, long userId) {
        List<JsonObject> orders = s.rows("orders", o -> o.has("userId") && o.get("userId").getAsLong() == userId && o.has("orderStatus"));
        int[] counts = new int[4];
        int[] statuses = {101, 201, 301, 401};
        for (JsonObject o : orders) {
            // An order a test marked paid is waiting for shipment (OrderApi moves it on when read).
            int status = o.get("orderStatus").getAsInt() == 101 && o.has("paid") && o.get("paid").getAsBoolean() ? 201 : o.get("orderStatus").getAsInt();
            for (int i = 0; i < statuses.length; i++) if (status == statuses[i]) counts[i]++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("payOrdersCount", counts[0]);
        out.addProperty("shipOrdersCount", counts[1]);
        out.addProperty("confirmOrdersCount", counts[2]);
        out.addProperty("commentOrdersCount", counts[3]);
        return out;
    }
}
