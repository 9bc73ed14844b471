// Stands in for the app's backend (which cannot be had): wallet, bills, withdrawals, VIP meals and payments (jobs B12, E1-E6).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import static server.Store.obj;
import static server.Store.s;

/**
 * Member/myWallet, Member/bindAlipay, MemberBill/billList, MemberWithdraw/*, VipMeal/mealList, Pay/*.
 * Pay types: "1" chat and contact of member_id, "4" album of member_id, "5" VIP meal meal_id, "2" publishing a
 * dynamic, "7" publishing a date. The server prices every payment itself. Alipay and WeChat orders stay unpaid
 * until AppServer.confirmPayment; a wallet payment is paid at once. Withdrawals: table "withdraw".
 */
public class WalletApi implements Api {

    static JsonObject meal(Store store, String id) {
        for (JsonElement e : store.data.getAsJsonArray("vip_meals")) if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** Checks a payment and returns its price; refuses what cannot be paid for. */
    static BigDecimal price(Req r, JsonObject m, String type) {
        JsonObject cover = r.store.member(r.field("member_id"));
        if (type.equals("1") || type.equals("4")) {
            if (cover == null || cover == m) r.fail("该用户不存在");
            if (type.equals("1") && (ProfileApi.unlocked(r.store, m, cover, "chat") || ProfileApi.unlocked(r.store, m, cover, "contact"))) {
                r.fail("您已解锁过该用户");
            }
            if (type.equals("4") && !"2".equals(s(cover, "set_info"))) r.fail("该相册无需付费");
            if (type.equals("4") && ProfileApi.unlocked(r.store, m, cover, "album")) r.fail("您已解锁过该相册");
            return Store.money(type.equals("1") ? s(r.store.data, "contact_price") : s(cover, "set_info_money"));
        }
        if (type.equals("5")) {
            JsonObject meal = meal(r.store, r.field("meal_id"));
            if (meal == null) r.fail("请选择套餐");
            return Store.money(s(meal, "total"));
        }
        if (type.equals("2") || type.equals("7")) return Store.money(DateApi.price(r.store, type));
        r.fail("支付类型错误");
        return null;
    }

    static JsonObject order(Req r, String channel) {
        JsonObject m = r.member();
        String type = r.field("type");
        BigDecimal price = price(r, m, type);
        return r.store.payOrder(m, channel, type, Store.money(price), type.equals("5") ? "" : r.field("member_id"), r.field("meal_id"));
    }

    /** The fee of a withdrawal (data.json withdraw_fee_rate), or null for an amount that is not one. */
    static BigDecimal fee(Store store, String amount) {
        BigDecimal a = Store.money(amount);
        return a == null || a.signum() <= 0 ? null : a.multiply(new BigDecimal(s(store.data, "withdraw_fee_rate"))).setScale(2, RoundingMode.HALF_UP);
    }

    static String md5(String text) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void register(AppServer s) {
        Store store = s.store;
        // What a paid order does; a member paid for receives the money in the wallet.
        store.onPaid("1", (m, o) -> income(store, m, o, "chat", "contact", "解锁了您的联系方式"));
        store.onPaid("4", (m, o) -> income(store, m, o, "album", null, "解锁了您的相册"));
        store.onPaid("5", (m, o) -> {
            JsonObject meal = meal(store, s(o, "meal_id"));
            Calendar c = Calendar.getInstance();
            String until = s(m, "vip_time");
            try {
                if ("2".equals(store.vip(m))) c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(until));
            } catch (java.text.ParseException ignored) {
            }
            c.add(Calendar.MONTH, meal.get("months").getAsInt());
            m.addProperty("vip_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime()));
            m.addProperty("vip", "2");
            store.message(s(m, "id"), "4", "会员开通成功", "您已开通" + s(meal, "time") + "会员，有效期至" + s(m, "vip_time"));
        });
        store.onPaid("2", (m, o) -> store.message(s(m, "id"), "4", "支付成功", "您已支付发布动态的费用" + s(o, "money") + "元"));
        store.onPaid("7", (m, o) -> store.message(s(m, "id"), "4", "支付成功", "您已支付发布约会的费用" + s(o, "money") + "元"));

        s.on("Member/myWallet", r -> {
            JsonObject m = r.member();
            return r.ok(obj("balance", s(m, "balance"), "is_bind", s(m, "alipay_account").isEmpty() ? "2" : "1",
                    "alipay_account", s(m, "alipay_account")));
        });

        s.on("Member/bindAlipay", r -> {
            JsonObject m = r.member();
            if (r.field("alipay_account").trim().isEmpty() || r.field("alipay_name").trim().isEmpty()) return r.fail("请填写支付宝账号和姓名");
            m.addProperty("alipay_account", r.field("alipay_account").trim());
            m.addProperty("alipay_name", r.field("alipay_name").trim());
            return r.msg("绑定成功");
        });

        // type "0" all, "1" income, "2" expense; newest first, 10 a page.
        s.on("MemberBill/billList", r -> {
            JsonObject m = r.member();
            String type = r.field("type");
            List<JsonObject> bills = type.equals("1") || type.equals("2")
                    ? r.store.where("bill", "member_id", s(m, "id"), "income", type) : r.store.where("bill", "member_id", s(m, "id"));
            java.util.Collections.reverse(bills);
            JsonArray a = new JsonArray();
            for (JsonObject b : Store.page(bills, r.field("page"), 10)) a.add(Store.pick(b, "id", "name", "money", "income", "create_time"));
            return r.ok(a);
        });

        s.on("MemberWithdraw/serviceCharge", r -> {
            BigDecimal fee = fee(r.store, r.field("org_money"));
            return r.ok(obj("service", fee == null ? "0.00" : Store.money(fee)));
        });

        s.on("MemberWithdraw/addWithdraw", r -> {
            JsonObject m = r.member();
            BigDecimal amount = Store.money(r.field("org_money")), fee = fee(r.store, r.field("org_money"));
            if (fee == null) return r.fail("请输入提现金额");
            if ("1".equals(s(m, "sex")) ? !"2".equals(r.store.vip(m)) : !"2".equals(s(m, "identification"))) {
                return r.fail("1".equals(s(m, "sex")) ? "成为Vip后才能提现" : "认证后才能提现");
            }
            if (s(m, "alipay_account").isEmpty()) return r.fail("请先绑定支付宝！");
            if (amount.compareTo(Store.money(s(m, "balance"))) > 0) return r.fail("余额不足");
            r.store.addBalance(m, amount.negate(), "提现");
            r.store.insert("withdraw", obj("member_id", s(m, "id"), "org_money", Store.money(amount), "service_charge", Store.money(fee),
                    "money", Store.money(amount.subtract(fee)), "alipay_account", s(m, "alipay_account"),
                    "alipay_name", s(m, "alipay_name"), "status", "0"));
            r.store.message(s(m, "id"), "4", "提现申请已提交", "您申请提现" + Store.money(amount) + "元，手续费" + Store.money(fee)
                    + "元，将转入支付宝" + s(m, "alipay_account"));
            return r.msg("提现申请已提交");
        });

        s.on("VipMeal/mealList", r -> {
            r.member();
            JsonArray list = new JsonArray();
            for (JsonElement e : r.store.data.getAsJsonArray("vip_meals")) list.add(Store.pick(e.getAsJsonObject(), "id", "price", "total", "time"));
            return r.ok(obj("vip_look", r.store.data.getAsJsonObject("vip_free_per_day").get("2").getAsString(), "list", list));
        });

        s.on("Pay/balancePay", r -> {
            JsonObject m = r.member();
            if (price(r, m, r.field("type")).compareTo(Store.money(s(m, "balance"))) > 0) return r.fail("余额不足，请选择其他支付方式");
            JsonObject o = order(r, "balance");
            BigDecimal price = Store.money(s(o, "money"));
            r.store.addBalance(m, price.negate(), title(o));
            r.store.settle(o);
            return r.msg("支付成功");
        });

        s.on("Pay/aliPay", r -> {
            JsonObject o = order(r, "alipay");
            // The pay string holds only three unsigned parameters. Alipay's SDK instead expects an
            // order string that also carries app_id, method, biz_content and a sign.
            String pay = "out_trade_no=" + s(o, "order_no") + "&total_amount=" + s(o, "money") + "&subject=" + title(o);
            return r.ok(obj("order_code", s(o, "order_no"), "pay_string", pay));
        });

        s.on("Pay/wxPay", r -> {
            JsonObject o = order(r, "wxpay");
            JsonObject d = obj("appid", "wx-localhost", "partnerid", "localhost", "prepayid", s(o, "order_no"),
                    "noncestr", r.store.newToken(), "timestamp", System.currentTimeMillis() / 1000, "package", "Sign=WXPay");
            // The sign is an uppercase MD5 of the object's JSON text, with no merchant key, and
            // appid and partnerid are fixed values. WeChat's APP payment signature instead hashes
            // the parameters sorted by key as key=value pairs joined by &, with the merchant key
            // appended.
            d.addProperty("sign", md5(d.toString()).toUpperCase());
            return r.ok(d);
        });
    }

    static String title(JsonObject o) {
        switch (s(o, "type")) {
            case "1": return "解锁联系方式";
            case "4": return "解锁相册";
            case "5": return "开通会员";
            case "2": return "发布动态";
            case "7": return "发布约会";
            default: return "支付";
        }
    }

    /** A paid unlock: the payer gets the kinds, the member paid for gets the money and a message. */
    static void income(Store store, JsonObject payer, JsonObject o, String kind, String kind2, String what) {
        JsonObject cover = store.member(s(o, "cover_member_id"));
        ProfileApi.unlock(store, payer, cover, kind);
        if (kind2 != null) ProfileApi.unlock(store, payer, cover, kind2);
        store.addBalance(cover, Store.money(s(o, "money")), s(payer, "nickname") + what);
        store.message(s(cover, "id"), "4", "收入提醒", s(payer, "nickname") + what + "，" + s(o, "money") + "元已存入钱包");
        store.message(s(payer, "id"), "4", "支付成功", "您已支付" + s(o, "money") + "元" + title(o));
    }
}
