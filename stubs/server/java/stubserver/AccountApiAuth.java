package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Part of the stand-in shop server: the credit checks and uploads of the account side. The three credit checks (liveness with
 * its identity, bank card, carrier), the terms, the ID-number checks, contacts and device reports, the object-store uploads
 * (a signed form post and a direct put; the bytes are kept and served back under files/), and the auth module's own endpoints
 * (task token, liveness state, device upsert), which the module reaches through its auth.base.url setting.
 * The stand-in's liveness check recognises the person on file (realName/idNo of the user row) and its carrier check passes when
 * its task is issued; when all three checks pass, credit opens with the seed's creditLineOnAuth.
 */
final class AccountApiAuth {
    private AccountApiAuth() {
    }

    static void register(ShopServer server) {
        Store s = server.store;

        // ---- credit checks ----
        server.on("GET", "api/v1.4/checkStatus/getUserCheckStatus", c -> {
            JsonObject u = c.user();
            JsonObject out = new JsonObject();
            out.addProperty("hasAllPass", allPassed(u) ? 1 : 0);
            out.addProperty("livingCheck", num(u, "livingCheck"));
            out.addProperty("bankCardCheck", num(u, "bankCardCheck"));
            out.addProperty("operatorCheck", num(u, "operatorCheck"));
            out.addProperty("reason", Store.str(u, "reason"));
            out.addProperty("protocol", u.has("protocol") && u.get("protocol").getAsBoolean());
            out.addProperty("money", allPassed(u) ? u.get("creditLine").getAsBigDecimal() : BigDecimal.ZERO);
            return out;
        });
        // The user's credit state for the bridge pages, as one opaque string (Base64 of its JSON).
        server.on("GET", "api/v1.4/checkStatus/getUserStatusInfo", c -> {
            JsonObject u = c.user();
            JsonObject status = new JsonObject();
            status.addProperty("userId", u.get("id").getAsLong());
            status.addProperty("credit", u.get("credit").getAsBoolean());
            status.addProperty("hasAllPass", allPassed(u) ? 1 : 0);
            JsonObject out = new JsonObject();
            out.addProperty("sign", java.util.Base64.getEncoder().encodeToString(status.toString().getBytes(StandardCharsets.UTF_8)));
            return out;
        });
        server.on("POST", "api/v1.4/checkStatus/protocol", c -> {
            c.user().addProperty("protocol", true);
            return null;
        });
        server.on("GET", "api/v1.4/bankCardInfo/realNameAuthentication", c -> {
            JsonObject u = c.user();
            JsonObject out = new JsonObject();
            if (num(u, "livingCheck") == 1) {
                out.addProperty("name", Store.str(u, "realName"));
                out.addProperty("idNum", Store.str(u, "idNo"));
            }
            return out;
        });
        // A rejected card answers -1, which the app reads as "binding failed".
        server.on("POST", "api/v1.4/bankCardInfo/bindingBankCard", c -> {
            JsonObject u = c.user();
            if (num(u, "livingCheck") != 1) throw new ShopServer.ApiError(AccountApi.BAD_PARAM, "请先完成活体认证");
            String cardNo = c.param("cardNo", "").replace(" ", "");
            String cardPhone = c.param("cardPhone", "");
            if (!luhn(cardNo) || !cardPhone.matches("1\\d{10}")) throw new ShopServer.ApiError(-1, "银行卡信息校验未通过");
            u.addProperty("cardNo", cardNo);
            u.addProperty("cardPhone", cardPhone);
            u.addProperty("bankCardCheck", 1);
            return null;
        });
        // The ID photos after a failed liveness check: the identity they show becomes the one on file.
        server.on("POST", "rc/api/v1/realnamecertification/", c -> {
            JsonObject u = c.user();
            String name = c.param("name", "").trim();
            String idNo = c.param("idNum", "").trim().toUpperCase();
            if (name.isEmpty() || !idNoValid(idNo)) throw new ShopServer.ApiError(AccountApi.BAD_PARAM, "请填写正确的姓名和身份证号");
            for (String pic : new String[]{"idCardFrontPicName", "idCardBackPicName", "faceWithCardPicName"}) {
                if (c.param(pic, "").isEmpty()) throw new ShopServer.ApiError(AccountApi.BAD_PARAM, "请上传完整的身份证照片");
                u.addProperty(pic, c.param(pic));
            }
            u.addProperty("realName", name);
            u.addProperty("idNo", idNo);
            u.addProperty("livingCheck", 1);
            u.add("reason", com.google.gson.JsonNull.INSTANCE);
            return null;
        });
        server.on("GET", "api/v1/cerf/idCerf", c -> {
            JsonObject u = c.user();
            String realName = Store.str(u, "realName");
            String idNo = Store.str(u, "idNo");
            JsonObject out = new JsonObject();
            out.addProperty("hasMatch", realName != null && idNo != null && realName.equals(c.param("name", "").trim())
                    && idNo.equalsIgnoreCase(c.param("idNo", "").trim()));
            return out;
        });
        // The ID number an order of imported goods needs: checked and kept.
        server.on("GET", "api/v1/cerf/cerf", c -> {
            JsonObject u = c.user();
            String idNo = c.param("idNo", "").trim().toUpperCase();
            if (!idNoValid(idNo)) throw new ShopServer.ApiError(AccountApi.BAD_PARAM, "身份证号码有误");
            u.addProperty("customsIdNo", idNo);
            return null;
        });
        server.on("GET", "api/v1/user/relationlist", c -> {
            c.user();
            return new JsonObject();
        });
        server.on("POST", "api/v1/user/addemergencycontact", c -> report(s, c, "deviceReports"));
        server.on("POST", "api/v1/user/recordingequipment", c -> report(s, c, "equipment"));
        server.on("POST", "api/v1.6/contact/create", c -> report(s, c, "contacts"));

        // ---- uploads ----
        server.on("POST", "os/storage/ossUpload", c -> {
            JsonObject u = c.user();
            String type = c.param("type", "image/png");
            JsonObject upload = new JsonObject();
            upload.addProperty("userId", u.get("id").getAsLong());
            upload.addProperty("contentType", type);
            upload = s.insert("uploads", upload);
            String key = "u" + upload.get("id").getAsLong() + "-" + UUID.randomUUID().toString().substring(0, 8)
                    + (type.contains("mp4") ? ".mp4" : ".png");
            upload.addProperty("key", key);
            JsonObject out = new JsonObject();
            out.addProperty("OSSAccessKeyId", "stand-in");
            out.addProperty("signature", "stand-in");
            out.addProperty("callback", "");
            out.addProperty("key", key);
            out.addProperty("policy", "stand-in");
            out.addProperty("contentType", type);
            out.addProperty("url", server.url() + "oss/form");
            return out;
        });
        // The object store's form post: the file under a key the server issued; answers as the upload callback does.
        server.on("POST", "oss/form", c -> {
            String type = c.request.getHeader("Content-Type");
            int b = type == null ? -1 : type.indexOf("boundary=");
            if (b < 0) throw new ShopServer.ApiError(AccountApi.BAD_PARAM, "上传格式不正确");
            String boundary = "--" + type.substring(b + "boundary=".length()).replace("\"", "");
            String body = new String(c.rawBody(), StandardCharsets.ISO_8859_1);
            String key = null;
            byte[] file = null;
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                if (head.contains("name=\"key\"")) key = value;
                if (head.contains("name=\"file\"")) file = value.getBytes(StandardCharsets.ISO_8859_1);
            }
            String name = key;
            // Only the key is checked against the issued uploads; the policy and signature fields
            // are never read, whereas the object store rejects a form post whose signature does
            // not match its policy.
            if (name == null || file == null || s.row("uploads", o -> name.equals(Store.str(o, "key"))) == null) {
                throw new ShopServer.ApiError(AccountApi.BAD_PARAM, "上传凭证无效");
            }
            s.putFile(name, file);
            JsonObject data = new JsonObject();
            data.addProperty("url", server.url() + "files/" + name);
            return data;
        });
        // Temporary credentials for the direct put; OssUpload sends it to this server (bucket folder "oss/").
        server.on("GET", "rc/api/v1/photopath", c -> {
            c.user();
            JsonObject out = new JsonObject();
            out.addProperty("region", "oss-stand-in");
            out.addProperty("accessKeyId", "stand-in");
            out.addProperty("accessKeySecret", "stand-in");
            out.addProperty("securityToken", "stand-in");
            out.addProperty("bucket", "stand-in");
            out.addProperty("path", "oss/");
            return out;
        });
        server.on("PUT", "oss/{name}", c -> {
            // Stores the body under any name with no credentials checked, while the object store
            // accepts a put only with a signed request.
            s.putFile(c.param("name"), c.rawBody());
            return null;
        });

        // ---- the auth module (form posts to its own host, the same server) ----
        server.on("POST", "checkservice/permit/taskid", c -> {
            JsonObject u = s.byId("users", c.longParam("userid", -1));
            if (u == null) throw new ShopServer.ApiError(AccountApi.NO_USER, "用户不存在");
            String service = c.param("service", "");
            JsonObject task = new JsonObject();
            task.addProperty("userId", u.get("id").getAsLong());
            task.addProperty("service", service);
            task = s.insert("authTasks", task);
            if ("operator".equals(service)) {
                if (num(u, "livingCheck") != 1 || num(u, "bankCardCheck") != 1) {
                    throw new ShopServer.ApiError(AccountApi.BAD_PARAM, "请先完成活体认证和银行卡认证");
                }
                u.addProperty("operatorCheck", 1);
                openCredit(s, u);
            }
            JsonObject out = new JsonObject();
            out.addProperty("taskID", "T" + task.get("id").getAsLong());
            out.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            out.addProperty("moxieKey", "operator".equals(service) ? "stand-in" : null);
            return out;
        });
        server.on("POST", "checkservice/permit/realname/realnamestate", c -> {
            String taskId = c.param("taskid", "");
            JsonObject task = taskId.startsWith("T") ? s.byId("authTasks", parse(taskId.substring(1))) : null;
            if (task == null) throw new ShopServer.ApiError(AccountApi.BAD_PARAM, "任务不存在");
            JsonObject u = s.byId("users", task.get("userId").getAsLong());
            boolean known = Store.str(u, "realName") != null && Store.str(u, "idNo") != null;
            u.addProperty("livingCheck", known ? 1 : -1);
            if (known) {
                u.add("reason", com.google.gson.JsonNull.INSTANCE);
            } else {
                u.addProperty("reason", "未能识别您的身份信息，请上传身份证照片");
            }
            JsonObject out = new JsonObject();
            out.addProperty("state", known ? 1 : -1);
            return out;
        });
        server.on("POST", "venture/venture/device/upsert", c -> {
            JsonObject info = c.json().isJsonObject() ? c.json().getAsJsonObject() : new JsonObject();
            String deviceId = Store.str(info, "deviceId");
            s.remove("devices", d -> deviceId != null && deviceId.equals(Store.str(d, "deviceId")));
            s.insert("devices", info.deepCopy());
            return null;
        });
    }

    private static Object report(Store s, Call c, String table) {
        JsonObject u = c.user();
        JsonObject row = new JsonObject();
        row.addProperty("userId", u.get("id").getAsLong());
        row.addProperty("deviceNo", c.param("deviceNo"));
        JsonElement body = c.json();
        row.add("values", body.deepCopy());
        s.insert(table, row);
        return null;
    }

    private static boolean allPassed(JsonObject u) {
        return num(u, "livingCheck") == 1 && num(u, "bankCardCheck") == 1 && num(u, "operatorCheck") == 1;
    }

    private static void openCredit(Store s, JsonObject u) {
        if (!allPassed(u) || u.get("credit").getAsBoolean()) return;
        JsonElement line = s.seed("creditLineOnAuth");
        u.addProperty("credit", true);
        u.add("creditLine", line);
        u.add("restLine", line);
    }

    private static int num(JsonObject u, String name) {
        JsonElement e = u.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** An 18-character resident ID number with its check character. */
    static boolean idNoValid(String idNo) {
        if (!idNo.matches("\\d{17}[\\dX]")) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (idNo.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == idNo.charAt(17);
    }

    /** A bank card number: 16 to 19 digits passing the Luhn check. */
    private static boolean luhn(String cardNo) {
        if (!cardNo.matches("\\d{16,19}")) return false;
        int sum = 0;
        for (int i = 0; i < cardNo.length(); i++) {
            int d = cardNo.charAt(cardNo.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }
}
