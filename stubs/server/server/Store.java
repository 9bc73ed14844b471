// Stands in for the app's backend (which cannot be had): its data, kept in memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * The server's data: tables of JSON rows (all values strings), the reference data of data.json,
 * SMS codes, and the bookkeeping helpers other areas call (messages, bills, balance, payments).
 * Member rows ("member" table) hold: id, account (phone), password, token, sex ("0" unset, "1", "2"),
 * vip ("1"/"2"), vip_time (expiry, "" when none), identification ("1"/"2"), auth_status ("0" none,
 * "1" pending, "2" approved, "3" rejected), nickname, own_code (own invitation code), invite_code
 * (the inviter's code this member bound, "" when none), inviter_id, head_pic, head_pic_id, birthday,
 * city (region id), city_name, lat, lng, height, weight, description, qq, wx, expect_ids,
 * set_info ("1" open album, "2" paid), set_info_money, set_hidden_list/_distance/_account ("1" shown,
 * "2" hidden), new_yue, balance, alipay_account, alipay_name, openid, create_time.
 */
public class Store {
    public final JsonObject data = loadData();
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Integer> seq = new HashMap<>();
    private final Map<String, String[]> sms = new HashMap<>();
    private final Map<String, BiConsumer<JsonObject, JsonObject>> payEffects = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    // ---- tables ----

    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) tables.put(name, t = new ArrayList<>());
        return t;
    }

    /** Adds a row; gives it the next "id" of its table and a "create_time" unless it has them. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            int n = seq.containsKey(table) ? seq.get(table) + 1 : 1;
            seq.put(table, n);
            row.addProperty("id", String.valueOf(n));
        }
        if (!row.has("create_time")) row.addProperty("create_time", now());
        table(table).add(row);
        return row;
    }

    /** The first row whose key has the value, or null. */
    public synchronized JsonObject find(String table, String key, String value) {
        for (JsonObject r : table(table)) if (value != null && value.equals(s(r, key))) return r;
        return null;
    }

    /** The rows matching all key/value pairs given. */
    public synchronized List<JsonObject> where(String table, String... kv) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : table(table)) {
            boolean all = true;
            for (int i = 0; i < kv.length; i += 2) all &= kv[i + 1].equals(s(r, kv[i]));
            if (all) out.add(r);
        }
        return out;
    }

    public JsonObject byId(String table, String id) {
        return find(table, "id", id);
    }

    // ---- members ----

    public JsonObject member(String id) {
        return byId("member", id);
    }

    public JsonObject memberByToken(String token) {
        return token == null || token.isEmpty() ? null : find("member", "token", token);
    }

    public JsonObject memberByAccount(String account) {
        return account == null || account.isEmpty() ? null : find("member", "account", account);
    }

    /** A new member: no sex, not VIP, not verified, an invitation code of its own, a fresh token. */
    public synchronized JsonObject newMember(String account, String password) {
        JsonObject m = obj("account", account, "password", password, "token", newToken(), "sex", "0",
                "vip", "1", "vip_time", "", "identification", "1", "auth_status", "0", "nickname", "",
                "own_code", newInviteCode(), "invite_code", "", "inviter_id", "", "head_pic", "",
                "head_pic_id", "", "birthday", "", "city", "", "city_name", "", "lat", "", "lng", "",
                "height", "", "weight", "", "description", "", "qq", "", "wx", "", "expect_ids", "",
                "set_info", "1", "set_info_money", "0", "set_hidden_list", "1", "set_hidden_distance", "1",
                "set_hidden_account", "1", "new_yue", "1", "balance", "0.00", "alipay_account", "",
                "alipay_name", "", "openid", "");
        return insert("member", m);
    }

    public String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private String newInviteCode() {
        String c;
        do {
            c = String.valueOf(100000 + random.nextInt(900000));
        } while (find("member", "own_code", c) != null);
        return c;
    }

    /** The member's VIP state, "2" only while vip_time lies ahead; an expired VIP falls back to "1". */
    public synchronized String vip(JsonObject m) {
        if ("2".equals(s(m, "vip")) && s(m, "vip_time").compareTo(now()) < 0) m.addProperty("vip", "1");
        return s(m, "vip");
    }

    /** Age in whole years from a birthday "yyyy-MM-dd", "" when there is none. */
    public static String age(String birthday) {
        if (birthday == null || birthday.length() < 10) return "";
        try {
            String today = today();
            int a = Integer.parseInt(today.substring(0, 4)) - Integer.parseInt(birthday.substring(0, 4));
            if (today.substring(5).compareTo(birthday.substring(5, 10)) < 0) a--;
            return String.valueOf(Math.max(a, 0));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    // ---- reference data ----

    /** A row of data.json's "regions" {id, region_name, lat, lng}, or null. */
    public JsonObject region(String id) {
        for (JsonElement e : data.getAsJsonArray("regions")) if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** The region of a city name ("北京" or "北京市"), or null. */
    public JsonObject regionByName(String name) {
        String n = name == null ? "" : name.trim().replaceAll("市$", "");
        for (JsonElement e : data.getAsJsonArray("regions")) {
            if (!n.isEmpty() && s(e.getAsJsonObject(), "region_name").replaceAll("市$", "").equals(n)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The name of the region nearest to a position (within 100 km), "" when none or unknown. */
    public String nearestCity(String lat, String lng) {
        String best = "";
        double bestKm = 100;
        for (JsonElement e : data.getAsJsonArray("regions")) {
            JsonObject r = e.getAsJsonObject();
            String d = distance(lat, lng, s(r, "lat"), s(r, "lng"));
            if (!d.isEmpty() && Double.parseDouble(d) < bestKm) {
                bestKm = Double.parseDouble(d);
                best = s(r, "region_name");
            }
        }
        return best;
    }

    /** A member's city name: the region of its profile, else where it was last seen. */
    public String cityName(JsonObject m) {
        JsonObject r = region(s(m, "city"));
        return r != null ? s(r, "region_name") : s(m, "now_city");
    }

    /** Keeps a member's position (when the device gave one), its city there, and the time it was active. */
    public void located(JsonObject m, String lat, String lng) {
        if (!distance(lat, lng, lat, lng).isEmpty() && !(Double.parseDouble(lat) == 0 && Double.parseDouble(lng) == 0)) {
            m.addProperty("lat", lat);
            m.addProperty("lng", lng);
            m.addProperty("now_city", nearestCity(lat, lng));
        }
        m.addProperty("active_time", String.valueOf(System.currentTimeMillis()));
    }

    /** The names of comma-joined expectation ids (data.json "expects"), joined with spaces. */
    public String expectNames(String ids) {
        StringBuilder b = new StringBuilder();
        for (String id : ids.split(",")) {
            for (JsonElement e : data.getAsJsonArray("expects")) {
                if (s(e.getAsJsonObject(), "id").equals(id.trim())) b.append(b.length() > 0 ? " " : "").append(s(e.getAsJsonObject(), "name"));
            }
        }
        return b.toString();
    }

    // ---- SMS codes ----

    /** "Sends" a code: keeps it for the phone and send type and prints it to the console. */
    public synchronized String sendSms(String phone, String type) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        sms.put(phone + "|" + type, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("[server] SMS " + type + " code for " + phone + ": " + code);
        return code;
    }

    /** The last code sent to the phone for the type, or null. */
    public synchronized String smsCode(String phone, String type) {
        String[] c = sms.get(phone + "|" + type);
        return c == null ? null : c[0];
    }

    /** Checks a code (valid 10 minutes) and uses it up; returns the reason of a refusal, or null. */
    public synchronized String useSms(String phone, String type, String code) {
        String[] c = sms.get(phone + "|" + type);
        if (code == null || code.isEmpty()) return "请输入验证码";
        if (c == null || !c[0].equals(code)) return "验证码错误";
        if (System.currentTimeMillis() - Long.parseLong(c[1]) > 10 * 60 * 1000L) return "验证码已过期";
        sms.remove(phone + "|" + type);
        return null;
    }

    // ---- messages, bills, balance ----

    /** A message to a member; category "1" system, "2" broadcast, "3" evaluation, "4" payment reminder. */
    public JsonObject message(String memberId, String category, String title, String text) {
        return insert("msg", obj("member_id", memberId, "type", category, "msg_title", title,
                "msg_content", text, "is_read", "0"));
    }

    /** A bill row; type "income" or "expense". */
    public JsonObject bill(String memberId, String type, BigDecimal amount, String title) {
        return insert("bill", obj("member_id", memberId, "income", "income".equals(type) ? "1" : "2",
                "money", money(amount), "name", title));
    }

    /** Changes a member's balance by delta (negative = out) and writes the bill. */
    public synchronized void addBalance(JsonObject m, BigDecimal delta, String title) {
        m.addProperty("balance", money(money(s(m, "balance")).add(delta)));
        bill(s(m, "id"), delta.signum() < 0 ? "expense" : "income", delta.abs(), title);
    }

    // ---- payments ----

    /** Sets what a paid order of a pay type does (the order row has member_id, type, money, cover_member_id, meal_id). */
    public void onPaid(String payType, BiConsumer<JsonObject, JsonObject> effect) {
        payEffects.put(payType, effect);
    }

    /** A pending payment order of a member; status "0" until paid. */
    public JsonObject payOrder(JsonObject m, String channel, String type, String money, String coverMemberId, String mealId) {
        return insert("pay_order", obj("order_no", "P" + System.currentTimeMillis() + random.nextInt(1000),
                "member_id", s(m, "id"), "channel", channel, "type", type, "money", money,
                "cover_member_id", coverMemberId, "meal_id", mealId, "status", "0", "used", "0"));
    }

    /** Marks a pending order paid and makes it take effect; false when there is none or it is already paid. */
    public synchronized boolean settle(JsonObject order) {
        if (order == null || !"0".equals(s(order, "status"))) return false;
        order.addProperty("status", "1");
        order.addProperty("pay_time", now());
        JsonObject m = member(s(order, "member_id"));
        BiConsumer<JsonObject, JsonObject> effect = payEffects.get(s(order, "type"));
        if (effect != null) effect.accept(m, order);
        return true;
    }

    /** Uses up one paid, unused order of the pay type (e.g. a paid publication); false when there is none. */
    public synchronized boolean consumePaid(String memberId, String payType) {
        for (JsonObject o : where("pay_order", "member_id", memberId, "type", payType, "status", "1", "used", "0")) {
            o.addProperty("used", "1");
            return true;
        }
        return false;
    }

    // ---- helpers ----

    /** A JSON object of key/value pairs; values become strings (a JsonElement is kept as is). */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else o.addProperty((String) kv[i], v == null ? "" : String.valueOf(v));
        }
        return o;
    }

    /** A copy of the row with only the keys given ("" for missing ones). */
    public static JsonObject pick(JsonObject row, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            JsonElement v = row.get(k);
            if (v == null || v.isJsonNull()) o.addProperty(k, "");
            else o.add(k, v);
        }
        return o;
    }

    /** A string value of a row, "" when missing. */
    public static String s(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    /** Rows of a 1-based page. */
    public static <T> List<T> page(List<T> rows, String page, int size) {
        int p = 1;
        try {
            p = Math.max(1, Integer.parseInt(page.trim()));
        } catch (RuntimeException ignored) {
        }
        int from = Math.min(rows.size(), (p - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    public static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String today() {
        return now().substring(0, 10);
    }

    /** Distance in km between two positions, with one decimal; "" when one is unknown. */
    public static String distance(String lat1, String lng1, String lat2, String lng2) {
        try {
            double a1 = Math.toRadians(Double.parseDouble(lat1)), a2 = Math.toRadians(Double.parseDouble(lat2));
            double dl = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
            double h = Math.pow(Math.sin((a2 - a1) / 2), 2) + Math.cos(a1) * Math.cos(a2) * Math.pow(Math.sin(dl / 2), 2);
            return String.format("%.1f", 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(h))));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** data.json: -Dserver.data, or stubs/server/data.json of the working directory or of the project the classes were built in. */
    private static JsonObject loadData() {
        String beside = "";
        try {
            // target/test-classes/server/Store.class -> the project directory
            beside = new File(Store.class.getResource("Store.class").toURI()).getParentFile().getParentFile().getParentFile()
                    .getParent() + "/stubs/server/data.json";
        } catch (Exception ignored) {
        }
        String[] candidates = {System.getProperty("server.data", ""), "stubs/server/data.json", beside};
        for (String c : candidates) {
            File f = new File(c);
            if (!c.isEmpty() && f.isFile()) {
                try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), "UTF-8")) {
                    return new JsonParser().parse(r).getAsJsonObject();
                } catch (Exception e) {
                    throw new IllegalStateException("data.json: " + e, e);
                }
            }
        }
        throw new IllegalStateException("stubs/server/data.json not found from " + new File("").getAbsolutePath());
    }
}
