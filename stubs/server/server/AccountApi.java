// Stands in for the app's backend (which cannot be had): accounts, SMS codes, sex, invitations (jobs A1-A11).
package server;

import com.google.gson.JsonObject;

import static server.Store.obj;
import static server.Store.s;

/** Member/login, Sms/sendVerify, Member/register and the other account paths. */
public class AccountApi implements Api {

    /** What the login screens read: id, account, token, sex, vip, nickname, invite_code (the bound inviter's code), identification. */
    public static JsonObject loginData(Store store, JsonObject m) {
        return obj("id", s(m, "id"), "account", s(m, "account"), "token", s(m, "token"), "sex", s(m, "sex"),
                "vip", store.vip(m), "nickname", s(m, "nickname"), "invite_code", s(m, "invite_code"),
                "identification", s(m, "identification"), "head_pic", s(m, "head_pic"));
    }

    @Override
    public void register(AppServer s) {
        s.on("Member/login", r -> {
            String account = r.field("account"), password = r.field("password");
            if (account.isEmpty() || password.isEmpty()) return r.fail("请输入账号和密码");
            JsonObject m = r.store.memberByAccount(account);
            if (m == null) return r.fail("该账号不存在");
            if (!password.equals(s(m, "password"))) return r.fail("密码错误");
            return r.ok("登录成功", loginData(r.store, m));
        });

        s.on("Sms/sendVerify", r -> {
            String phone = r.field("account"), type = r.field("send_type");
            if (!phone.matches("1\\d{10}")) return r.fail("请输入正确的手机号");
            JsonObject owner = r.store.memberByAccount(phone);
            switch (type) {
                case "register":
                    if (owner != null) return r.fail("该手机号已注册");
                    break;
                case "retrieve":
                case "mod_bind":
                    if (owner == null) return r.fail("该手机号未注册");
                    break;
                case "mod_pass":
                    if (owner == null || owner != r.member()) return r.fail("该手机号不是您绑定的手机号");
                    break;
                case "re_bind":
                    break;
                default:
                    return r.fail("发送类型错误");
            }
            r.store.sendSms(phone, type);
            return r.msg("验证码已发送");
        });

        s.on("Member/register", r -> {
            String phone = r.field("account"), password = r.field("password");
            if (!phone.matches("1\\d{10}")) return r.fail("请输入正确的手机号");
            if (password.length() < 6) return r.fail("密码至少6位");
            if (r.store.memberByAccount(phone) != null) return r.fail("该手机号已注册");
            String bad = r.store.useSms(phone, "register", r.field("verify"));
            if (bad != null) return r.fail(bad);
            JsonObject m = r.store.newMember(phone, password);
            r.store.message(s(m, "id"), "1", "欢迎注册", "欢迎加入，完善资料后即可开始约会");
            return r.ok("注册成功", loginData(r.store, m));
        });

        s.on("Member/resetPassword", r -> {
            String phone = r.field("account"), password = r.field("password");
            JsonObject m = r.store.memberByAccount(phone);
            if (m == null) return r.fail("该手机号未注册");
            if (password.length() < 6) return r.fail("密码至少6位");
            String bad = r.store.useSms(phone, "2".equals(r.field("type")) ? "mod_pass" : "retrieve", r.field("verify"));
            if (bad != null) return r.fail(bad);
            m.addProperty("password", password);
            return r.msg("密码修改成功");
        });

        s.on("Member/bindPhone1", r -> {
            JsonObject m = r.member();
            if (!r.field("account").equals(s(m, "account"))) return r.fail("手机号与当前绑定的不一致");
            String bad = r.store.useSms(r.field("account"), "mod_bind", r.field("verify"));
            if (bad != null) return r.fail(bad);
            m.addProperty("rebind_time", String.valueOf(System.currentTimeMillis()));
            return r.msg("验证成功");
        });

        s.on("Member/bindPhone2", r -> {
            JsonObject m = r.member();
            String phone = r.field("account"), verified = s(m, "rebind_time");
            if (verified.isEmpty() || System.currentTimeMillis() - Long.parseLong(verified) > 10 * 60 * 1000L) {
                return r.fail("请先验证原手机号");
            }
            if (!phone.matches("1\\d{10}")) return r.fail("请输入正确的手机号");
            if (r.store.memberByAccount(phone) != null) return r.fail("该手机号已被绑定");
            String bad = r.store.useSms(phone, "re_bind", r.field("verify"));
            if (bad != null) return r.fail(bad);
            m.addProperty("account", phone);
            m.remove("rebind_time");
            return r.msg("绑定成功");
        });

        // A third-party login: a known openid bound to a member logs in; an unknown one gets a
        // pending token and bind_id (account "") until Member/threeLoginBind binds a phone.
        s.on("Member/threeLogin", r -> {
            String openid = r.field("openid"), type = r.field("type");
            if (openid.isEmpty()) return r.fail("授权失败");
            JsonObject row = null;
            for (JsonObject x : r.store.where("three_login", "openid", openid, "type", type)) row = x;
            if (row == null) {
                row = r.store.insert("three_login", obj("openid", openid, "type", type,
                        "nickname", r.field("nickname"), "token", r.store.newToken(), "member_id", ""));
            }
            JsonObject m = r.store.member(s(row, "member_id"));
            JsonObject data = m != null ? loginData(r.store, m) : obj("id", "", "account", "", "token", s(row, "token"),
                    "sex", "", "vip", "1", "nickname", "", "invite_code", "", "identification", "1");
            data.addProperty("bind_id", s(row, "id"));
            return r.ok("登录成功", data);
        });

        s.on("Member/threeLoginBind", r -> {
            JsonObject row = r.store.byId("three_login", r.field("bind_id"));
            if (row == null || !s(row, "token").equals(r.field("token"))) return r.fail("授权已失效，请重新登录");
            String phone = r.field("account");
            if (!phone.matches("1\\d{10}")) return r.fail("请输入正确的手机号");
            String bad = r.store.useSms(phone, "re_bind", r.field("verify"));
            if (bad != null) return r.fail(bad);
            JsonObject m = r.store.memberByAccount(phone);
            if (m == null) {
                m = r.store.newMember(phone, "");
                r.store.message(s(m, "id"), "1", "欢迎注册", "欢迎加入，完善资料后即可开始约会");
            }
            m.addProperty("openid", s(row, "openid"));
            row.addProperty("member_id", s(m, "id"));
            return r.ok("绑定成功", loginData(r.store, m));
        });

        s.on("Member/editSex", r -> {
            JsonObject m = r.member();
            String sex = r.field("sex"), old = s(m, "sex");
            if (!sex.equals("1") && !sex.equals("2")) return r.fail("请选择性别");
            if ((old.equals("1") || old.equals("2")) && !old.equals(sex)) return r.fail("性别设置后不能修改");
            m.addProperty("sex", sex);
            return r.msg("设置成功");
        });

        s.on("Index/isVip", r -> r.ok(obj("vip", r.store.vip(r.member()))));

        s.on("Member/bindInviteCode", r -> bind(r, r.member(), r.field("invite_code")));

        // An empty code asks which code is bound (no data when none); a code binds it.
        s.on("Member/whoInviteMe", r -> {
            JsonObject m = r.member();
            if (!r.field("invite_code").isEmpty()) return bind(r, m, r.field("invite_code"));
            if (s(m, "invite_code").isEmpty()) return r.msg("暂未绑定邀请码");
            return r.ok(obj("invite_code", s(m, "invite_code")));
        });

        s.on("Apply/addApply", r -> {
            JsonObject m = r.member();
            if (r.field("city").isEmpty() || r.field("where").isEmpty() || r.field("phone").isEmpty()) {
                return r.fail("请填写完整信息");
            }
            if (!r.store.where("apply", "member_id", s(m, "id"), "status", "0").isEmpty()) {
                return r.fail("您已提交过申请，请耐心等待");
            }
            r.store.insert("apply", obj("member_id", s(m, "id"), "city", r.field("city"), "where", r.field("where"),
                    "phone", r.field("phone"), "parent", r.field("parent"), "status", "0"));
            return r.msg("提交成功，请等待审核");
        });

        // The invitation code an operator granted on the member's application, if any.
        s.on("Apply/lookInvication", r -> {
            JsonObject m = r.member(), last = null;
            for (JsonObject x : r.store.where("invitation", "member_id", s(m, "id"))) last = x;
            if (last == null) return r.msg("暂无邀请码，请先申请");
            return r.ok(Store.pick(last, "invite_code", "invite_time"));
        });

        s.on("SystemSet/agreement", r -> r.ok(obj("registration_agreement", r.store.data.get("registration_agreement"))));
    }

    /** Binds an inviter's code: another member's own code, or a code an operator granted to this member. */
    private static JsonObject bind(Req r, JsonObject m, String code) {
        if (code.isEmpty()) return r.fail("请输入邀请码");
        if (!s(m, "invite_code").isEmpty()) return r.fail("您已绑定邀请码");
        if (code.equals(s(m, "own_code"))) return r.fail("不能绑定自己的邀请码");
        JsonObject owner = r.store.find("member", "own_code", code), granted = null;
        for (JsonObject x : r.store.where("invitation", "member_id", s(m, "id"), "invite_code", code, "used", "0")) granted = x;
        if (owner == null && granted == null) return r.fail("邀请码不存在");
        if (granted != null) granted.addProperty("used", "1");
        m.addProperty("invite_code", code);
        m.addProperty("inviter_id", owner == null ? "" : s(owner, "id"));
        if (owner != null) r.store.message(s(owner, "id"), "1", "邀请通知", "有新用户绑定了您的邀请码");
        return r.msg("绑定成功");
    }
}
