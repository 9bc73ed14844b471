// Stands in for the app's backend (which cannot be had): the home lists, cities, likes, view quota, voucher (jobs B1-B7).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.Store.obj;
import static server.Store.s;

/** Index/index, Region/*, Mylike/*, Index/seeCount, Index/isLing, Index/drawAmount. */
public class HomeApi implements Api {

    /** A member as the list rows read it (HomeAdViewHolder), seen by the viewer. */
    public static JsonObject listRow(Store store, JsonObject viewer, JsonObject m) {
        return obj("id", s(m, "id"), "nickname", s(m, "nickname"), "head_pic", s(m, "head_pic"),
                "region_name", store.cityName(m), "is_like", liked(store, viewer, m) ? "1" : "2",
                "distance", distance(viewer, m), "online", online(m) ? "在线" : "离线", "sex", s(m, "sex"),
                "identification", s(m, "identification"), "vip", store.vip(m), "age", Store.age(s(m, "birthday")));
    }

    /** "1.2km" from the viewer, "保密" when the member hides it, "" when a position is unknown. */
    public static String distance(JsonObject viewer, JsonObject m) {
        if ("2".equals(s(m, "set_hidden_distance"))) return "保密";
        String d = Store.distance(s(viewer, "lat"), s(viewer, "lng"), s(m, "lat"), s(m, "lng"));
        return d.isEmpty() ? "" : d + "km";
    }

    static boolean online(JsonObject m) {
        String t = s(m, "active_time");
        return !t.isEmpty() && System.currentTimeMillis() - Long.parseLong(t) < 15 * 60 * 1000L;
    }

    static boolean liked(Store store, JsonObject viewer, JsonObject m) {
        return !store.where("mylike", "member_id", s(viewer, "id"), "cover_member_id", s(m, "id")).isEmpty();
    }

    /** Whether the member's profile views are counted: non-VIP men and unverified women. */
    public static boolean metered(Store store, JsonObject m) {
        return "1".equals(s(m, "sex")) ? !"2".equals(store.vip(m)) : !"2".equals(s(m, "identification"));
    }

    public static boolean seenToday(Store store, JsonObject viewer, String coverId) {
        return !store.where("see", "member_id", s(viewer, "id"), "cover_member_id", coverId, "date", Store.today()).isEmpty();
    }

    public static int quota(Store store) {
        return store.data.get("daily_view_quota").getAsInt();
    }

    /** The profiles a metered member may still open today. */
    public static int viewsLeft(Store store, JsonObject viewer) {
        return Math.max(0, quota(store) - store.where("see", "member_id", s(viewer, "id"), "date", Store.today()).size());
    }

    /** Counts a profile view of a metered member; false when none is left today. */
    public static boolean view(Store store, JsonObject viewer, String coverId) {
        if (!metered(store, viewer) || coverId.equals(s(viewer, "id")) || seenToday(store, viewer, coverId)) return true;
        if (viewsLeft(store, viewer) == 0) return false;
        store.insert("see", obj("member_id", s(viewer, "id"), "cover_member_id", coverId, "date", Store.today()));
        return true;
    }

    static JsonArray rows(Store store, JsonObject viewer, List<JsonObject> members) {
        JsonArray a = new JsonArray();
        for (JsonObject m : members) a.add(listRow(store, viewer, m));
        return a;
    }

    @Override
    public void register(AppServer s) {
        // type "1" nearby (by distance), "2" newest (or VIP men when men are listed), "3" verified;
        // city "10000" = nearby (no city filter), else a region id; nickname searches.
        s.on("Index/index", r -> {
            JsonObject viewer = r.member();
            r.store.located(viewer, r.field("lat"), r.field("lon"));
            String sex = r.field("sex");
            if (!sex.equals("1") && !sex.equals("2")) sex = "1".equals(s(viewer, "sex")) ? "2" : "1";
            String type = r.field("type"), city = r.field("city"), nickname = r.field("nickname");
            JsonObject region = city.isEmpty() || city.equals("10000") ? null : r.store.region(city);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject m : r.store.table("member")) {
                if (m == viewer || !sex.equals(s(m, "sex")) || "2".equals(s(m, "set_hidden_list"))) continue;
                if (region != null && !r.store.cityName(m).equals(s(region, "region_name"))) continue;
                if (!nickname.isEmpty() && !s(m, "nickname").contains(nickname)) continue;
                if (type.equals("3") && !"2".equals(s(m, "identification"))) continue;
                if (type.equals("2") && sex.equals("1") && !"2".equals(r.store.vip(m))) continue;
                found.add(m);
            }
            found.sort(Comparator.comparing((JsonObject m) -> -Integer.parseInt(s(m, "id"))));
            if (type.equals("1")) {
                found.sort(Comparator.comparing((JsonObject m) -> {
                    String d = Store.distance(s(viewer, "lat"), s(viewer, "lng"), s(m, "lat"), s(m, "lng"));
                    return d.isEmpty() || "2".equals(s(m, "set_hidden_distance")) ? Double.MAX_VALUE : Double.parseDouble(d);
                }));
            }
            return r.ok(rows(r.store, viewer, Store.page(found, r.field("page"), 10)));
        });

        s.on("Region/regionListAndroid", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : r.store.data.getAsJsonArray("regions")) a.add(Store.pick(e.getAsJsonObject(), "id", "region_name", "lat", "lng"));
            return r.ok(a);
        });

        s.on("Region/queryIdbyName", r -> {
            JsonObject region = r.store.regionByName(r.field("region_name"));
            return region == null ? r.fail("暂未开通该城市") : r.ok(obj("id", s(region, "id")));
        });

        s.on("Mylike/addMylike", r -> {
            JsonObject viewer = r.member(), m = r.store.member(r.field("cover_member_id"));
            if (m == null || m == viewer) return r.fail("该用户不存在");
            if (s(m, "sex").equals(s(viewer, "sex"))) return r.fail("不能收藏同性别的人");
            List<JsonObject> likes = r.store.where("mylike", "member_id", s(viewer, "id"), "cover_member_id", s(m, "id"));
            if (!likes.isEmpty()) {
                r.store.table("mylike").removeAll(likes);
                return r.msg("取消收藏");
            }
            r.store.insert("mylike", obj("member_id", s(viewer, "id"), "cover_member_id", s(m, "id")));
            return r.msg("收藏成功");
        });

        s.on("Mylike/likeList", r -> {
            JsonObject viewer = r.member();
            r.store.located(viewer, r.field("lat"), r.field("lon"));
            List<JsonObject> liked = new ArrayList<>();
            for (JsonObject like : r.store.where("mylike", "member_id", s(viewer, "id"))) {
                JsonObject m = r.store.member(s(like, "cover_member_id"));
                if (m != null) liked.add(0, m);
            }
            return r.ok(rows(r.store, viewer, Store.page(liked, r.field("page"), 10)));
        });

        s.on("Mylike/cancelMylike", r -> {
            r.store.table("mylike").removeAll(r.store.where("mylike", "member_id", s(r.member(), "id")));
            return r.msg("已清空收藏");
        });

        // look "1": opened today already (or not metered); count: profiles left today; total: the daily quota.
        s.on("Index/seeCount", r -> {
            JsonObject viewer = r.member(), m = r.store.member(r.field("cover_member_id"));
            if (m == null) return r.fail("该用户不存在");
            if (m != viewer && s(m, "sex").equals(s(viewer, "sex"))) return r.fail("不能查看同性别的人");
            int total = quota(r.store);
            boolean look = !metered(r.store, viewer) || m == viewer || seenToday(r.store, viewer, s(m, "id"));
            return r.ok(obj("look", look ? "1" : "2", "count", metered(r.store, viewer) ? viewsLeft(r.store, viewer) : total,
                    "total", total));
        });

        s.on("Index/isLing", r -> {
            List<JsonObject> v = r.store.where("voucher", "member_id", s(r.member(), "id"), "status", "0");
            return r.ok(obj("is_draw_amount", v.isEmpty() ? "2" : "1", "money", v.isEmpty() ? "0.00" : s(v.get(0), "money")));
        });

        s.on("Index/drawAmount", r -> {
            JsonObject m = r.member();
            List<JsonObject> v = r.store.where("voucher", "member_id", s(m, "id"), "status", "0");
            if (v.isEmpty()) return r.fail("暂无可领取的红包");
            v.get(0).addProperty("status", "1");
            r.store.addBalance(m, Store.money(s(v.get(0), "money")), "领取红包");
            return r.msg("领取成功，" + s(v.get(0), "money") + "元已存入钱包");
        });
    }
}
