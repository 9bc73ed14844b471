// Stands in for the app's backend (which cannot be had): dates and dynamics (jobs C1-C10).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.Store.obj;
import static server.Store.s;

/**
 * Order/*, OrderEnlist/addEnlist, OrderComment/addOrderComment, Dynamic/addDynamic, dynamicInfo, delDynamic,
 * Index/moneyOfYue, Expect/index. Dates and dynamics share table "order" {member_id, kind "1" date / "2" dynamic,
 * remarks, can_comment "1" allowed / "2" not, pics [{pic}], status "1" open / "2" sign-up ended, city (region id),
 * city_name, appointment_time, appointment_am (slot number), expect_ids}; sign-ups "order_enlist" {order_id,
 * member_id, pic}; comments "order_comment" {order_id, member_id, content}; likes "order_good" {member_id, order_id}.
 */
public class DateApi implements Api {

    @Override
    public void register(AppServer s) {
        s.on("Index/moneyOfYue", r -> {
            r.member();
            return r.ok(obj("money", price(r.store, "2".equals(r.field("type")) ? "7" : "2")));
        });
        s.on("Expect/index", r -> r.ok(r.store.data.getAsJsonArray("expects")));
        s.on("Order/addOrder", r -> {
            JsonObject m = r.member();
            JsonObject region = r.store.region(r.field("city"));
            String city = region == null ? "" : s(region, "region_name");
            if (r.field("expect_ids").isEmpty()) return r.fail("期望对象不能为空！");
            if (city.isEmpty()) return r.fail("请选择约会城市");
            if (r.field("appointment_time").isEmpty()) return r.fail("请选择日期！");
            if (slot(r.store, r.field("appointment_am")).isEmpty()) return r.fail("请选择时间！");
            if (r.field("remarks").isEmpty()) return r.fail("请输入备注说明！");
            JsonObject o = publish(r, m, "1", "7");
            o.addProperty("city", r.field("city"));
            o.addProperty("city_name", city);
            o.addProperty("appointment_time", r.field("appointment_time"));
            o.addProperty("appointment_am", r.field("appointment_am"));
            o.addProperty("expect_ids", r.field("expect_ids"));
            for (JsonObject other : r.store.table("member"))
                if ("1".equals(s(other, "new_yue")) && !s(other, "sex").equals(s(m, "sex")) && !s(other, "sex").equals("0"))
                    r.store.message(s(other, "id"), "2", "新的约会", s(m, "nickname") + "发布了" + city + "的约会：" + r.field("remarks"));
            return r.msg("发布成功");
        });
        s.on("Dynamic/addDynamic", r -> {
            JsonObject m = r.member();
            if (r.field("remarks").isEmpty()) return r.fail("发布内容不能为空");
            publish(r, m, "2", "2");
            return r.msg("发布成功");
        });
        s.on("Order/orderList", r -> {
            JsonObject me = r.member();
            String sort = r.field("type"), city = r.field("city");
            JsonObject region = r.store.region(city) != null ? r.store.region(city) : r.store.regionByName(city);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : r.store.table("order")) {
                boolean date = "1".equals(s(o, "kind"));
                if ((!city.isEmpty() || "2".equals(sort)) && !date) continue;
                if (!city.isEmpty() && (region == null || !s(region, "id").equals(s(o, "city")))) continue;
                rows.add(o);
            }
            rows.sort("2".equals(sort) ? Comparator.comparing((JsonObject o) -> s(o, "appointment_time") + s(o, "appointment_am"))
                    : Comparator.comparing((JsonObject o) -> Integer.parseInt(s(o, "id"))).reversed());
            return rows(r, rows, me);
        });
        s.on("Order/myOrderList", r -> {
            JsonObject me = r.member();
            List<JsonObject> rows = r.store.where("order", "member_id", s(me, "id"), "kind", "1".equals(r.field("type")) ? "2" : "1");
            rows.sort(Comparator.comparing((JsonObject o) -> Integer.parseInt(s(o, "id"))).reversed());
            return rows(r, rows, me);
        });
        s.on("OrderEnlist/addEnlist", r -> {
            JsonObject m = r.member(), o = order(r, "1");
            if (s(o, "member_id").equals(s(m, "id"))) return r.fail("不能报名自己的约会");
            if ("2".equals(s(o, "status"))) return r.fail("报名已结束");
            JsonObject owner = r.store.member(s(o, "member_id"));
            if (s(owner, "sex").equals(s(m, "sex"))) return r.fail("不能报名同性别的约会");
            if (!r.store.where("order_enlist", "order_id", s(o, "id"), "member_id", s(m, "id")).isEmpty()) return r.fail("您已报名");
            String pic = r.saveFile("img");
            if (pic == null) return r.fail("报名需要上传您的正脸照片");
            r.store.insert("order_enlist", obj("order_id", s(o, "id"), "member_id", s(m, "id"), "pic", pic));
            r.store.message(s(owner, "id"), "1", "报名通知", s(m, "nickname") + "报名了您" + s(o, "appointment_time") + "的约会");
            return r.msg("报名成功");
        });
        s.on("Order/endOrder", r -> {
            JsonObject m = r.member(), o = order(r, "1");
            if (!s(o, "member_id").equals(s(m, "id"))) return r.fail("只能结束自己的约会");
            if ("2".equals(s(o, "status"))) return r.fail("报名已结束");
            o.addProperty("status", "2");
            for (JsonObject e : r.store.where("order_enlist", "order_id", s(o, "id")))
                r.store.message(s(e, "member_id"), "1", "报名结束", "您报名的" + s(o, "appointment_time") + "的约会已结束报名");
            return r.msg("已结束报名");
        });
        s.on("Order/orderInfo", r -> r.ok(info(r, order(r, "1"))));
        s.on("Dynamic/dynamicInfo", r -> r.ok(info(r, order(r, null))));
        s.on("OrderComment/addOrderComment", r -> {
            JsonObject m = r.member(), o = order(r, null);
            if ("2".equals(s(o, "can_comment"))) return r.fail("禁止评论");
            if (r.field("content").trim().isEmpty()) return r.fail("评论内容不能为空");
            r.store.insert("order_comment", obj("order_id", s(o, "id"), "member_id", s(m, "id"), "content", r.field("content").trim()));
            if (!s(o, "member_id").equals(s(m, "id")))
                r.store.message(s(o, "member_id"), "3", "新的评论", s(m, "nickname") + "评论了您的" + ("1".equals(s(o, "kind")) ? "约会" : "动态") + "：" + r.field("content").trim());
            return r.msg("评论成功");
        });
        s.on("Dynamic/delDynamic", r -> {
            JsonObject m = r.member(), o = order(r, null);
            if (!s(o, "member_id").equals(s(m, "id"))) return r.fail("只能删除自己发布的内容");
            r.store.table("order").remove(o);
            for (String t : new String[]{"order_good", "order_enlist", "order_comment"})
                r.store.table(t).removeAll(r.store.where(t, "order_id", s(o, "id")));
            return r.msg("删除成功");
        });
    }

    /** Stores a publication of the member: a non-VIP man or an unverified woman must have paid for it (pay type). */
    private static JsonObject publish(Req r, JsonObject m, String kind, String payType) {
        String sex = s(m, "sex");
        if (!"1".equals(sex) && !"2".equals(sex)) r.fail("请先选择性别");
        boolean free = "1".equals(sex) ? "2".equals(r.store.vip(m)) : "2".equals(s(m, "identification"));
        if (!free && !r.store.consumePaid(s(m, "id"), payType))
            r.fail(("1".equals(sex) ? "非会员" : "未认证") + "需支付" + price(r.store, payType) + "元后才能发布");
        JsonArray pics = new JsonArray();
        for (int i = 1; i <= 4; i++) {
            String url = r.saveFile("img" + i);
            if (url != null) pics.add(obj("pic", url));
        }
        return r.store.insert("order", obj("member_id", s(m, "id"), "kind", kind, "remarks", r.field("remarks"),
                "can_comment", "2".equals(r.field("can_comment")) ? "2" : "1", "pics", pics, "status", "1",
                "city", "", "city_name", "", "appointment_time", "", "appointment_am", "", "expect_ids", ""));
    }

    /** The publication of field order_id (of the kind, when given), or a refusal. */
    private static JsonObject order(Req r, String kind) {
        JsonObject o = r.store.byId("order", r.field("order_id"));
        if (o == null || kind != null && !kind.equals(s(o, "kind"))) r.fail("该内容不存在或已删除");
        return o;
    }

    /** A page of rows; a later page past the end has no data, which the lists take as "no more". */
    private static JsonObject rows(Req r, List<JsonObject> orders, JsonObject viewer) {
        List<JsonObject> page = Store.page(orders, r.field("page"), 10);
        if (page.isEmpty() && !r.field("page").matches("0*1?")) return r.msg("没有更多数据了");
        JsonArray a = new JsonArray();
        for (JsonObject o : page) a.add(row(r.store, o, viewer));
        return r.ok(a);
    }

    /** A list row as RadioStationViewHolder and DynameicAdViewHolder read it, seen by the viewer. */
    public static JsonObject row(Store store, JsonObject o, JsonObject viewer) {
        String id = s(o, "id"), vid = s(viewer, "id");
        JsonObject m = store.member(s(o, "member_id"));
        JsonArray pics = o.getAsJsonArray("pics");
        return obj("id", id, "member_id", s(m, "id"), "nickname", s(m, "nickname"), "head_pic", s(m, "head_pic"),
                "sex", s(m, "sex"), "vip", store.vip(m), "identification", s(m, "identification"),
                "type", "1".equals(s(o, "kind")) ? "2" : "1", "city", s(o, "city_name"),
                "appointment_time", s(o, "appointment_time"), "appointment_am", slot(store, s(o, "appointment_am")),
                "expect_ids", store.expectNames(s(o, "expect_ids")), "remarks", s(o, "remarks"),
                "pic", pics.size() > 0 ? s(pics.get(0).getAsJsonObject(), "pic") : "", "pics", pics,
                "create_time", s(o, "create_time"), "status", s(o, "status"),
                "baoming", store.where("order_enlist", "order_id", id, "member_id", vid).isEmpty() ? "2" : "1",
                "baoming_count", store.where("order_enlist", "order_id", id).size(),
                "good", store.where("order_good", "order_id", id, "member_id", vid).isEmpty() ? "1" : "2",
                "good_count", store.where("order_good", "order_id", id).size(),
                "can_comment", s(o, "can_comment"), "guanfang", "2", "myself", s(m, "id").equals(vid) ? "1" : "2");
    }

    /** The details DateDetailsActivity reads: the row, likers, comments, and (for the owner only) the sign-ups. */
    private static JsonObject info(Req r, JsonObject o) {
        JsonObject me = r.member(), d = row(r.store, o, me);
        String id = s(o, "id");
        JsonArray good = new JsonArray(), comments = new JsonArray(), enlist = new JsonArray();
        for (JsonObject g : r.store.where("order_good", "order_id", id)) {
            JsonObject m = r.store.member(s(g, "member_id"));
            good.add(obj("id", s(m, "id"), "pic", s(m, "head_pic"), "sex", s(m, "sex")));
        }
        for (JsonObject c : r.store.where("order_comment", "order_id", id)) {
            JsonObject m = r.store.member(s(c, "member_id"));
            comments.add(obj("id", s(c, "id"), "member_id", s(m, "id"), "nickname", s(m, "nickname"), "sex", s(m, "sex"), "content", s(c, "content")));
        }
        if (s(o, "member_id").equals(s(me, "id"))) for (JsonObject e : r.store.where("order_enlist", "order_id", id)) {
            JsonObject m = r.store.member(s(e, "member_id"));
            boolean paid = ProfileApi.unlocked(r.store, me, m, "chat") || ProfileApi.unlocked(r.store, me, m, "contact");
            enlist.add(obj("id", s(m, "id"), "nickname", s(m, "nickname"), "head_pic", s(m, "head_pic"), "pic", s(e, "pic"),
                    "sex", s(m, "sex"), "money", s(r.store.data, "contact_price"), "chat", paid ? "2" : "1", "uuid", s(m, "id") + "m",
                    "create_time", s(e, "create_time")));
        }
        d.add("head_pic_good", good);
        d.add("pingjia", comments);
        d.add("enlist", enlist);
        return d;
    }

    /** The price of a publication of a pay type ("2" dynamic, "7" date) from data.json "money_of_yue" ("1" dynamic, "2" date). */
    static String price(Store store, String payType) {
        return s(store.data.getAsJsonObject("money_of_yue"), "7".equals(payType) ? "2" : "1");
    }

    /** The name of a time slot number ("1" 上午 ...), "" when out of range. */
    private static String slot(Store store, String n) {
        JsonArray slots = store.data.getAsJsonArray("time_slots");
        try {
            return slots.get(Integer.parseInt(n) - 1).getAsString();
        } catch (RuntimeException e) {
            return "";
        }
    }
}
