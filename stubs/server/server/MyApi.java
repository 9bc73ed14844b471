// Stands in for the app's backend (which cannot be had): my page, album, profile, verification, settings, help (jobs D1-D14).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static server.Store.obj;
import static server.Store.s;

/**
 * Member/memberBaseData, uploadImgLook, delImage, ImageMember/replyImage, Member/modBaseData, modBaseDataHead,
 * Authentication/center, editVideo, Member/systemSet, SetPush/setPush, Feedback/addFeedBack, SystemSet/aboutUs,
 * activityRule, ProblemWallet/*, Member/inviteFriends, inviteNow, Agent/addAgent.
 * Album table "image" {member_id, pic, url (the video of a video), is_video "1"/"0", is_see "2" burn after reading /
 * "1" not}; photos burned by viewers "image_see" {img_id, owner_id, member_id (the viewer)}; avatars "avatar"
 * {member_id, pic}; "feedback" {member_id, content, phone}; "agent" {member_id, tel, name, information}.
 * Member fields added here: verify_code (said in the verification video), video_path, qr_code (upload name).
 */
public class MyApi implements Api {

    @Override
    public void register(AppServer s) {
        s.on("Member/memberBaseData", r -> {
            JsonObject m = r.member();
            String id = s(m, "id");
            Set<String> burners = new HashSet<>();
            for (JsonObject b : r.store.where("image_see", "owner_id", id)) burners.add(s(b, "member_id"));
            return r.ok(obj("id", id, "nickname", s(m, "nickname"), "sex", s(m, "sex"), "age", Store.age(s(m, "birthday")),
                    "head_pic", s(m, "head_pic"), "vip", r.store.vip(m), "vip_time", "2".equals(r.store.vip(m)) ? s(m, "vip_time") : "",
                    "identification", s(m, "identification"), "city_name", s(m, "city_name"), "birthday", s(m, "birthday"),
                    "expect_ids", s(m, "expect_ids"), "expect_ids_name", r.store.expectNames(s(m, "expect_ids")),
                    "wx", s(m, "wx"), "qq", s(m, "qq"), "height", s(m, "height"), "weight", s(m, "weight"),
                    "description", s(m, "description"), "set_hidden_account", s(m, "set_hidden_account"),
                    "pics", album(r.store, m), "see", burners.size()));
        });
        s.on("Member/uploadImgLook", r -> {
            JsonObject m = r.member();
            String isSee = "2".equals(r.field("is_see")) ? "2" : "1";
            if ("2".equals(r.field("type"))) {
                JsonObject img = r.store.byId("image", r.field("id"));
                if (img == null || !s(img, "member_id").equals(s(m, "id"))) return r.fail("照片不存在");
                img.addProperty("is_see", isSee);
                return r.msg("设置成功");
            }
            boolean video = "1".equals(r.field("file_type"));
            if (video ? r.file("video") == null : r.file("img") == null) return r.fail(video ? "请选择视频" : "请选择照片");
            String url = video ? r.saveFile("video") : "", pic = r.saveFile("img");
            r.store.insert("image", obj("member_id", s(m, "id"), "pic", pic, "url", url, "is_video", video ? "1" : "0", "is_see", isSee));
            return r.msg("上传成功");
        });
        s.on("Member/delImage", r -> {
            JsonObject m = r.member(), img = r.store.byId("image", r.field("img_id"));
            if (img == null || !s(img, "member_id").equals(s(m, "id"))) return r.fail("照片不存在");
            r.store.table("image").remove(img);
            r.store.table("image_see").removeAll(r.store.where("image_see", "img_id", s(img, "id")));
            return r.msg("删除成功");
        });
        s.on("ImageMember/replyImage", r -> {
            JsonObject m = r.member();
            r.store.table("image_see").removeAll(r.store.where("image_see", "owner_id", s(m, "id")));
            return r.msg("恢复成功");
        });
        s.on("Member/modBaseData", r -> {
            JsonObject m = r.member();
            JsonObject region = r.store.region(r.field("city"));
            String city = region == null ? "" : s(region, "region_name");
            if (r.field("nickname").isEmpty()) return r.fail("昵称不能为空");
            if (city.isEmpty()) return r.fail("城市不能为空");
            if (r.field("birthday").isEmpty()) return r.fail("请选择生日");
            for (String k : new String[]{"nickname", "expect_ids", "qq", "wx", "height", "weight", "description"})
                m.addProperty(k, r.field(k).trim());
            m.addProperty("city", r.field("city"));
            m.addProperty("city_name", city);
            m.addProperty("birthday", r.field("birthday").replace('/', '-'));
            m.addProperty("set_hidden_account", "2".equals(r.field("set_hidden_account")) ? "2" : "1");
            return r.msg("保存成功");
        });
        s.on("Member/modBaseDataHead", r -> {
            JsonObject m = r.member();
            if ("1".equals(r.field("type"))) {
                if (r.field("nickname").isEmpty()) return r.fail("昵称不能为空");
                String pic = r.saveFile("img");
                if (pic != null) {
                    JsonObject a = r.store.insert("avatar", obj("member_id", s(m, "id"), "pic", pic));
                    m.addProperty("head_pic", pic);
                    m.addProperty("head_pic_id", s(a, "id"));
                }
                m.addProperty("nickname", r.field("nickname"));
                if (!r.field("birthday").isEmpty()) m.addProperty("birthday", r.field("birthday").replace('/', '-'));
                return r.msg("保存成功");
            }
            return r.ok(Store.pick(m, "head_pic", "nickname", "birthday", "head_pic_id"));
        });
        s.on("Authentication/center", r -> {
            JsonObject m = r.member();
            if (s(m, "verify_code").isEmpty()) m.addProperty("verify_code", String.valueOf(1000 + new java.util.Random().nextInt(9000)));
            return r.ok(obj("status", s(m, "auth_status"), "have", r.store.where("image", "member_id", s(m, "id")).isEmpty() ? "2" : "1",
                    "verify_code", s(m, "verify_code"), "condition", s(r.store.data, "auth_condition"), "advantage", s(r.store.data, "auth_advantage"),
                    "video_path", s(m, "video_path")));
        });
        s.on("Authentication/editVideo", r -> {
            JsonObject m = r.member();
            if ("1".equals(s(m, "auth_status"))) return r.fail("认证视频正在审核中");
            if ("2".equals(s(m, "auth_status"))) return r.fail("您已通过认证");
            if (r.store.where("image", "member_id", s(m, "id")).isEmpty()) return r.fail("最少在相册上传一张照片才能认证");
            String video = r.saveFile("video");
            if (video == null) return r.fail("请录制认证视频");
            m.addProperty("video_path", video);
            m.addProperty("auth_status", "1");
            r.store.message(s(m, "id"), "1", "认证审核", "您的认证视频已提交，请等待审核");
            return r.msg("提交成功，请等待审核");
        });
        s.on("Member/systemSet", r -> {
            JsonObject m = r.member();
            if ("1".equals(r.field("type"))) return r.ok(Store.pick(m, "set_info", "set_info_money", "set_hidden_list", "set_hidden_distance"));
            BigDecimal money = Store.money(r.field("set_info_money"));
            boolean paid = "2".equals(r.field("set_info"));
            if (paid && (money == null || money.signum() <= 0)) return r.fail("请设置相册查看费用");
            m.addProperty("set_info", paid ? "2" : "1");
            if (paid) m.addProperty("set_info_money", Store.money(money));
            m.addProperty("set_hidden_list", "2".equals(r.field("set_hidden_list")) ? "2" : "1");
            m.addProperty("set_hidden_distance", "2".equals(r.field("set_hidden_distance")) ? "2" : "1");
            return r.msg("保存成功");
        });
        s.on("SetPush/setPush", r -> {
            JsonObject m = r.member();
            String v = r.field("new_yue");
            if ("1".equals(r.field("type")) || v.isEmpty()) return r.ok(Store.pick(m, "new_yue"));
            m.addProperty("new_yue", "2".equals(v) ? "2" : "1");
            return r.msg("设置成功");
        });
        s.on("Feedback/addFeedBack", r -> {
            JsonObject m = r.member();
            if (r.field("content").trim().isEmpty()) return r.fail("请输入内容");
            if (r.field("phone").trim().isEmpty()) return r.fail("请输入您的联系方式");
            r.store.insert("feedback", obj("member_id", s(m, "id"), "content", r.field("content").trim(), "phone", r.field("phone").trim()));
            return r.msg("提交成功，感谢您的反馈");
        });
        s.on("SystemSet/aboutUs", r -> r.ok(r.store.data.getAsJsonObject("about_us")));
        s.on("SystemSet/activityRule", r -> r.ok(Store.pick(r.store.data, "activity_rule")));
        s.on("ProblemWallet/problemList", r -> {
            List<JsonElement> all = new java.util.ArrayList<>();
            for (JsonElement e : r.store.data.getAsJsonArray("faq")) all.add(e);
            JsonArray a = new JsonArray();
            for (JsonElement e : Store.page(all, r.field("page"), 10)) a.add(Store.pick(e.getAsJsonObject(), "id", "title"));
            return a.size() == 0 ? r.msg("没有更多数据了") : r.ok(a);
        });
        s.on("ProblemWallet/problemInfo", r -> {
            for (JsonElement e : r.store.data.getAsJsonArray("faq"))
                if (r.field("id").equals(s(e.getAsJsonObject(), "id"))) return r.ok(Store.pick(e.getAsJsonObject(), "id", "title", "content"));
            return r.msg("此问题没有详情");
        });
        s.on("Member/inviteFriends", r -> {
            JsonObject m = r.member();
            int effective = 0;
            List<JsonObject> invited = r.store.where("member", "inviter_id", s(m, "id"));
            for (JsonObject f : invited)
                if ("1".equals(s(f, "sex")) ? "2".equals(r.store.vip(f)) : "2".equals(s(f, "identification"))) effective++;
            JsonObject reward = r.store.data.getAsJsonObject("invite_reward");
            return r.ok(obj("identification", s(reward, "identification"), "vip", s(reward, "vip"), "have", invited.size(), "effective", effective));
        });
        s.on("Member/inviteNow", r -> {
            JsonObject m = r.member();
            String link = "http://" + r.host + "/Share/invite?invite_code=" + s(m, "own_code");
            if (s(m, "qr_code").isEmpty()) m.addProperty("qr_code", r.server.saveUpload("qr.png", QrCode.png(link)));
            return r.ok(obj("invite_code", s(m, "own_code"), "qr_code", r.url(s(m, "qr_code")), "qr_url", link));
        });
        s.on("Agent/addAgent", r -> {
            JsonObject m = r.member(), a = r.store.find("agent", "member_id", s(m, "id"));
            if ("1".equals(r.field("type"))) return a == null ? r.msg("暂无申请") : r.ok(Store.pick(a, "tel", "name", "information"));
            if (a != null) return r.fail("您已提交过申请");
            if ("1".equals(s(m, "sex")) ? !"2".equals(r.store.vip(m)) : !"2".equals(s(m, "identification")))
                return r.fail("1".equals(s(m, "sex")) ? "请先成为会员" : "请先认证");
            if (r.field("tel").trim().isEmpty()) return r.fail("联系方式不能为空");
            if (r.field("name").trim().isEmpty()) return r.fail("名字不能为空");
            if (r.field("information").trim().isEmpty()) return r.fail("申请区域不能为空");
            r.store.insert("agent", obj("member_id", s(m, "id"), "tel", r.field("tel").trim(), "name", r.field("name").trim(),
                    "information", r.field("information").trim()));
            return r.msg("申请已提交");
        });
    }

    /** A member's album as the owner sees it: have_see "1" when a viewer has burned the photo. */
    static JsonArray album(Store store, JsonObject m) {
        JsonArray a = new JsonArray();
        for (JsonObject img : store.where("image", "member_id", s(m, "id")))
            a.add(obj("id", s(img, "id"), "pic", s(img, "pic"), "url", s(img, "url"), "is_video", s(img, "is_video"),
                    "is_see", s(img, "is_see"), "have_see", store.where("image_see", "img_id", s(img, "id")).isEmpty() ? "2" : "1"));
        return a;
    }
}
