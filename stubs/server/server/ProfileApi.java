// Stands in for the app's backend (which cannot be had): a member's profile, unlocks, album, ratings, dynamics (jobs B8-B14).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static server.Store.obj;
import static server.Store.s;

/**
 * Index/memberInfo, Index/isPay, Index/chat, Index/lookImage, Comment/*, Dynamic/dynamicListAndroid,
 * OrderGood/addOrderGood. Unlocks of one member for another: table "unlock" {member_id, cover_member_id,
 * kind "chat"/"contact"/"album"}; VIP free uses "free_use" {member_id, type, date}; ratings "comment"
 * {member_id, cover_member_id, labels}.
 */
public class ProfileApi implements Api {
    static final String[] KINDS = {"", "chat", "contact", "album"};

    public static boolean unlocked(Store store, JsonObject viewer, JsonObject m, String kind) {
        return viewer == m || !store.where("unlock", "member_id", s(viewer, "id"), "cover_member_id", s(m, "id"), "kind", kind).isEmpty();
    }

    public static void unlock(Store store, JsonObject viewer, JsonObject m, String kind) {
        if (!unlocked(store, viewer, m, kind)) store.insert("unlock", obj("member_id", s(viewer, "id"), "cover_member_id", s(m, "id"), "kind", kind));
    }

    /** Whether the two have had a date: one signed up to a date the other published. */
    public static boolean dated(Store store, JsonObject a, JsonObject b) {
        return signedUp(store, a, b) || signedUp(store, b, a);
    }

    private static boolean signedUp(Store store, JsonObject who, JsonObject owner) {
        for (JsonObject e : store.where("order_enlist", "member_id", s(who, "id"))) {
            JsonObject o = store.byId("order", s(e, "order_id"));
            if (o != null && s(o, "member_id").equals(s(owner, "id")) && "1".equals(s(o, "kind"))) return true;
        }
        return false;
    }

    static int freeLeft(Store store, JsonObject m, String type) {
        JsonElement per = store.data.getAsJsonObject("vip_free_per_day").get(type);
        if (per == null || !"2".equals(store.vip(m))) return 0;
        return Math.max(0, per.getAsInt() - store.where("free_use", "member_id", s(m, "id"), "type", type, "date", Store.today()).size());
    }

    @Override
    public void register(AppServer s) {
        s.on("Index/memberInfo", r -> {
            JsonObject viewer = r.member(), m = r.store.member(r.field("member_id"));
            if (m == null) return r.fail("该用户不存在");
            r.store.located(viewer, r.field("lat"), r.field("lon"));
            if (!HomeApi.view(r.store, viewer, s(m, "id"))) return r.fail("您今天的查看次数已用完");
            boolean accounts = !"2".equals(s(m, "set_hidden_account"));
            JsonArray pics = new JsonArray();
            for (JsonObject img : r.store.where("image", "member_id", s(m, "id"))) {
                boolean burned = m != viewer && !r.store.where("image_see", "img_id", s(img, "id"), "member_id", s(viewer, "id")).isEmpty();
                pics.add(obj("id", s(img, "id"), "pic", burned ? "" : s(img, "pic"), "url", burned ? "" : s(img, "url"),
                        "is_video", s(img, "is_video"), "is_see", s(img, "is_see"), "have_see", burned ? "1" : "2"));
            }
            JsonObject region = r.store.region(s(m, "city"));
            JsonObject d = obj("id", s(m, "id"), "nickname", s(m, "nickname"), "head_pic", s(m, "head_pic"),
                    "age", Store.age(s(m, "birthday")), "sex", s(m, "sex"), "height", s(m, "height"), "weight", s(m, "weight"),
                    "city", region == null ? "" : s(region, "region_name"), "now_city", s(m, "now_city"),
                    "expect_ids", r.store.expectNames(s(m, "expect_ids")), "wx", accounts ? s(m, "wx") : "",
                    "qq", accounts ? s(m, "qq") : "", "description", s(m, "description"),
                    "distance", HomeApi.distance(viewer, m), "pics", pics, "is_like", HomeApi.liked(r.store, viewer, m) ? "1" : "2",
                    "vip", r.store.vip(m), "identification", s(m, "identification"), "set_info", s(m, "set_info"),
                    "set_info_money", s(m, "set_info_money"), "set_hidden_distance", s(m, "set_hidden_distance"),
                    "set_hidden_account", s(m, "set_hidden_account"),
                    "is_pay_sock", unlocked(r.store, viewer, m, "album") ? "2" : "1",
                    "is_pay_chat", unlocked(r.store, viewer, m, "chat") || unlocked(r.store, viewer, m, "contact") ? "2" : "1",
                    "account_money", s(r.store.data, "contact_price"),
                    "is_comment", r.store.where("comment", "member_id", s(viewer, "id"), "cover_member_id", s(m, "id")).isEmpty() ? "1" : "2",
                    "is_chat", dated(r.store, viewer, m) ? "2" : "1");
            return r.ok(d);
        });

        // type "1" chat, "2" contact, "3" album; do_type "1" asks the VIP's free uses left today, "2" spends one.
        s.on("Index/isPay", r -> {
            JsonObject viewer = r.member(), m = r.store.member(r.field("cover_member_id"));
            String type = r.field("type");
            if (m == null || m == viewer) return r.fail("该用户不存在");
            if (!Arrays.asList("1", "2", "3").contains(type)) return r.fail("类型错误");
            int left = freeLeft(r.store, viewer, type);
            if (!"2".equals(r.field("do_type"))) return r.ok(obj("vip_count", left));
            if (unlocked(r.store, viewer, m, KINDS[Integer.parseInt(type)])) return r.ok("已解锁", obj("vip_count", left));
            if (!"2".equals(r.store.vip(viewer))) return r.fail("开通会员后才能使用免费次数");
            if (left == 0) return r.fail("今天的免费次数已用完");
            r.store.insert("free_use", obj("member_id", s(viewer, "id"), "type", type, "date", Store.today()));
            unlock(r.store, viewer, m, KINDS[Integer.parseInt(type)]);
            return r.ok("解锁成功", obj("vip_count", left - 1));
        });

        // Chat opens for a verified woman, or once chat or the contact was unlocked (free use or payment).
        s.on("Index/chat", r -> {
            JsonObject viewer = r.member(), m = r.store.member(r.field("cover_member_id"));
            if (m == null || m == viewer) return r.fail("该用户不存在");
            boolean verifiedWoman = "2".equals(s(viewer, "sex")) && "2".equals(s(viewer, "identification"));
            if (!verifiedWoman && !unlocked(r.store, viewer, m, "chat") && !unlocked(r.store, viewer, m, "contact")) {
                return r.fail("请先解锁私聊");
            }
            return r.msg("可以私聊");
        });

        // A burn-after-reading photo opened by a viewer is burned for that viewer.
        s.on("Index/lookImage", r -> {
            JsonObject viewer = r.member(), img = r.store.byId("image", r.field("img_id"));
            if (img == null) return r.fail("照片不存在");
            JsonObject owner = r.store.member(s(img, "member_id"));
            if (owner != viewer && "2".equals(s(owner, "set_info")) && !unlocked(r.store, viewer, owner, "album")) {
                return r.fail("请先解锁相册");
            }
            if (owner != viewer && "2".equals(s(img, "is_see"))
                    && r.store.where("image_see", "img_id", s(img, "id"), "member_id", s(viewer, "id")).isEmpty()) {
                r.store.insert("image_see", obj("img_id", s(img, "id"), "owner_id", s(owner, "id"), "member_id", s(viewer, "id")));
            }
            return r.msg("已查看");
        });

        // The reference labels with how often the member got each, and the viewer's own choice (is_comment "2").
        s.on("Comment/commentList", r -> {
            JsonObject viewer = r.member();
            String id = r.field("member_id");
            List<String> mine = new ArrayList<>();
            for (JsonObject c : r.store.where("comment", "member_id", s(viewer, "id"), "cover_member_id", id)) mine.addAll(Arrays.asList(s(c, "labels").split(",")));
            JsonArray a = new JsonArray();
            for (JsonElement e : r.store.data.getAsJsonArray("comment_labels")) {
                String label = s(e.getAsJsonObject(), "id");
                int count = 0;
                for (JsonObject c : r.store.where("comment", "cover_member_id", id)) if (Arrays.asList(s(c, "labels").split(",")).contains(label)) count++;
                a.add(obj("label_id", label, "label_name", s(e.getAsJsonObject(), "name"), "count", count, "is_comment", mine.contains(label) ? "2" : "1"));
            }
            return r.ok(a);
        });

        s.on("Comment/addComment", r -> {
            JsonObject viewer = r.member(), m = r.store.member(r.field("cover_member_id"));
            if (m == null || m == viewer) return r.fail("该用户不存在");
            if (!dated(r.store, viewer, m)) return r.fail("约会后才能评价");
            if (!r.store.where("comment", "member_id", s(viewer, "id"), "cover_member_id", s(m, "id")).isEmpty()) return r.fail("您已经评价过了");
            List<String> labels = new ArrayList<>();
            for (String l : r.field("labels").split(",")) {
                for (JsonElement e : r.store.data.getAsJsonArray("comment_labels")) {
                    if (s(e.getAsJsonObject(), "id").equals(l.trim()) && !labels.contains(l.trim())) labels.add(l.trim());
                }
            }
            if (labels.isEmpty()) return r.fail("请选择评价标签");
            r.store.insert("comment", obj("member_id", s(viewer, "id"), "cover_member_id", s(m, "id"), "labels", String.join(",", labels)));
            r.store.message(s(m, "id"), "3", "收到新的评价", s(viewer, "nickname") + "对您进行了评价");
            return r.msg("评价成功");
        });

        s.on("Dynamic/dynamicListAndroid", r -> {
            JsonObject viewer = r.member();
            JsonArray a = new JsonArray();
            for (JsonObject o : r.store.where("order", "member_id", r.field("member_id"), "kind", "2")) a.add(DateApi.row(r.store, o, viewer));
            JsonArray newest = new JsonArray();
            for (int i = a.size() - 1; i >= 0; i--) newest.add(a.get(i));
            return r.ok(newest.size() == 0 ? "暂无动态" : "请求成功", newest);
        });

        // A like of a date or a dynamic (one id space, table "order"); once per member.
        s.on("OrderGood/addOrderGood", r -> {
            JsonObject viewer = r.member(), o = r.store.byId("order", r.field("order_id"));
            if (o == null) return r.fail("该内容不存在或已删除");
            if (!r.store.where("order_good", "member_id", s(viewer, "id"), "order_id", s(o, "id")).isEmpty()) return r.fail("您已经赞过了");
            r.store.insert("order_good", obj("member_id", s(viewer, "id"), "order_id", s(o, "id")));
            return r.msg("点赞成功");
        });
    }
}
