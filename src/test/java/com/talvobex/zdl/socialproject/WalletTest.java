/*
 * Robolectric tests of the wallet, bills, withdrawal and VIP purchase screens, run against the
 * Screens test server. Members are created and funded through its API, and the screens are driven
 * by clicks and typing. Results are checked on screen, in toasts and by asking the server
 * directly. Tests switch endpoints off with server().offline to reach the network-error paths.
 * Payments go through the library classes: PayTask answers unpaid unless setTestResult was called,
 * and the WeChat result is handed to WXPayEntryActivity by hand. The static id holds the member
 * from the latest funded call.
 */
package com.talvobex.zdl.socialproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.hyphenate.easeui.utils.Preferences;
import com.talvobex.zdl.socialproject.mvp.ui.activity.AccountDetailsActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.CashSuccessActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.MainActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.MyWalletActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.PreservationActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.VipActivity;
import com.talvobex.zdl.socialproject.mvp.ui.adapter.PagerFragmentAdapter;
import com.talvobex.zdl.socialproject.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.talvobex.zdl.socialproject.Screens.click;
import static com.talvobex.zdl.socialproject.Screens.tapDialog;
import static com.talvobex.zdl.socialproject.Screens.toast;
import static com.talvobex.zdl.socialproject.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** E1-E6: wallet, bills, Alipay binding, withdrawal, buying VIP and the WeChat pay result. */
public class WalletTest extends AppTestBase {

    /**
     * Member id from the latest funded call; the lastOrderNo(id) checks in the VIP tests rely on
     * funded having run first in the same test.
     */
    private static String id;

    /** A member with a voucher of the amount drawn into the wallet, signed in on the device; returns its token. */
    private static String funded(String phone, String sex, String amount) {
        // The nickname is 钱 plus the phone's last two digits, so 13500110001 gives 钱01; the same
        // name is passed to signIn below.
        Screens.member(phone, sex, "钱" + phone.substring(9));
        // Logs in through the API with "pw" plus the phone as password, to get the id and token
        // that every later call uses.
        java.util.Map<String, String> login = Screens.data(Screens.post("Member/login", "account", phone, "password", "pw" + phone));
        id = login.get("id");
        Screens.server().grantVoucher(id, amount);
        // Order matters: the voucher must exist before drawAmount is posted, and signIn comes last
        // so the device holds the token the server issued.
        Screens.post("Index/drawAmount", "token", login.get("token"));
        Screens.signIn(login.get("token"), phone, sex, "钱" + phone.substring(9));
        return login.get("token");
    }

    /**
     * Reads one field of Member/myWallet straight from the server, so balances are checked without
     * going through the UI.
     */
    private static String wallet(String token, String key) {
        return Screens.data(Screens.post("Member/myWallet", "token", token)).get(key);
    }

    private static void tapRow(RecyclerView list, int position) {
        click(Screens.row(list, position));
    }

    @Test
    public void walletShowsTheBalanceAndBindsAlipay() {
        String token = funded("13500110001", "1", "100");
        ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class).setup();
        MyWalletActivity wallet = controller.get();
        Screens.waitUntil("the balance", () -> Screens.texts(wallet).contains("100.00"));
        assertTrue(Screens.texts(wallet).contains("请绑定支付宝"));
        // Withdrawing before any Alipay account is bound only gives a toast.
        click(wallet, R.id.text_preservation);
        toast("请先绑定支付宝！");

        click(wallet, R.id.ll_my_binding);
        Activity bind = Screens.openNext();
        click(bind, R.id.text_binding);
        toast("请输入支付宝账号");
        type(bind, R.id.edit_account, "pay@example.com");
        type(bind, R.id.edit_name, "钱多");
        click(bind, R.id.text_binding);
        Screens.waitUntil("the binding", bind::isFinishing);
        // The test relies on pausing and resuming the wallet to show the newly bound account; the
        // server then reports is_bind as "1".
        controller.pause().resume();
        Screens.waitUntil("the bound account", () -> Screens.texts(wallet).contains("pay@example.com"));
        assertEquals("1", wallet(token, "is_bind"));
    }

    @Test
    public void withdrawTappedWithoutTheWalletSaysToBindFirst() {
        funded("13500110009", "1", "100");
        // With myWallet offline the wallet never gets its data, yet the withdraw tap still only
        // shows a toast and starts no screen (nextStarted gives null).
        Screens.server().offline.add("Member/myWallet");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        click(wallet, R.id.text_preservation);
        toast("请先绑定支付宝！");
        assertEquals(null, Screens.nextStarted());
    }

    @Test
    public void billsShowInEachTabAndPageOn() {
        String token = funded("13500110002", "1", "400");
        // Eleven purchases of meal 1 at 30.00 each come out of the 400 voucher; with the voucher's
        // +400.00 income, the first tab holds 12 bills.
        for (int i = 0; i < 11; i++) {
            Screens.post("Pay/balancePay", "token", token, "member_id", "", "type", "5", "money", "", "meal_id", "1");
        }
        Activity details = Robolectric.buildActivity(AccountDetailsActivity.class).setup().get();
        RecyclerView all = list(details, 0);
        // The first page holds 10 bills; scrolling far down asks for the next page, which brings
        // the two that are left, giving 12.
        Screens.waitUntil("the first page", () -> all.getAdapter().getItemCount() == 10);
        assertTrue(Screens.texts(details).contains("-30.00"));
        all.scrollBy(0, 5000);
        Screens.waitUntil("the next page", () -> all.getAdapter().getItemCount() == 12);

        ((TabLayout) details.findViewById(R.id.tabLayout)).getTabAt(1).select();
        Screens.waitUntil("the income tab", () -> Screens.texts(details).contains("+400.00"));
        assertEquals(1, list(details, 1).getAdapter().getItemCount());
        assertEquals(10, list(details, 2).getAdapter().getItemCount());
    }

    private static RecyclerView list(Activity details, int tab) {
        ViewPager pager = details.findViewById(R.id.viewPager);
        // Reaches the tab's RecyclerView through the fragment's view, so that fragment's view must
        // already be created.
        return ((PagerFragmentAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void withdrawsWithTheFeeAndIsRefusedPastTheBalanceOrWithoutVip() {
        String token = funded("13500110003", "1", "200");
        Screens.post("Member/bindAlipay", "token", token, "alipay_account", "w@example.com", "alipay_name", "钱三");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreservationActivity.class).putExtra("zhifubao", "w@example.com");
        Activity form = Screens.open(intent);
        // With no VIP yet, a withdrawal of 50 is refused with a toast.
        type(form, R.id.edit_tixian, "50");
        click(form, R.id.text_presentation);
        toast("成为Vip后才能提现");

        // Buying meal 1 costs 30 and leaves 170. vip is saved locally as "2", and a fresh form is
        // opened because the first one was made before either change.
        Screens.post("Pay/balancePay", "token", token, "member_id", "", "type", "5", "money", "", "meal_id", "1");
        Preferences.getInstance().commit(form, "user", "vip", "2");
        form = Screens.open(intent);
        // 500 is above the 170 balance, so it is refused with 余额不足.
        type(form, R.id.edit_tixian, "500");
        click(form, R.id.text_presentation);
        toast("余额不足");
        // 100 is within the balance, and the form shows a 5.00 fee before the tap.
        type(form, R.id.edit_tixian, "100");
        TextView fee = form.findViewById(R.id.text_shouxufei);
        Screens.waitUntil("the fee", () -> "5.00".equals(fee.getText().toString()));
        click(form, R.id.text_presentation);
        Activity done = Screens.openNext();
        assertTrue(done instanceof CashSuccessActivity);
        // 200 - 30 - 100 = 70, so the 5.00 fee is not taken from the balance on top of the 100.
        assertEquals("70.00", wallet(token, "balance"));
        click(done, R.id.text_success);
        // The success button is expected to close both the success screen and the withdrawal form.
        assertTrue(done.isFinishing() && form.isFinishing());
    }

    @Test
    public void aBillsPageWithoutNetworkSaysSoAndIsAskedForAgain() {
        String token = funded("13500110011", "1", "400");
        for (int i = 0; i < 11; i++) {
            Screens.post("Pay/balancePay", "token", token, "member_id", "", "type", "5", "money", "", "meal_id", "1");
        }
        Activity details = Robolectric.buildActivity(AccountDetailsActivity.class).setup().get();
        RecyclerView all = list(details, 0);
        Screens.waitUntil("the first page", () -> all.getAdapter().getItemCount() == 10);
        // Only the request for the next page now fails, and it shows 网络错误.
        Screens.server().offline.add("MemberBill/billList");
        all.scrollBy(0, 5000);
        toast("网络错误");
        Screens.server().offline.clear();
        // Scrolling up a little and back to the end asks for the same page again; it now arrives
        // and brings the list to 12.
        all.scrollBy(0, -100);
        all.scrollBy(0, 5000);
        Screens.waitUntil("the next page", () -> all.getAdapter().getItemCount() == 12);
    }

    @Test
    public void aWithdrawalWithoutNetworkSaysSo() {
        String token = funded("13500110012", "1", "200");
        Screens.post("Member/bindAlipay", "token", token, "alipay_account", "w@example.com", "alipay_name", "钱三");
        Screens.post("Pay/balancePay", "token", token, "member_id", "", "type", "5", "money", "", "meal_id", "1");
        Preferences.getInstance().commit(RuntimeEnvironment.getApplication(), "user", "vip", "2");
        Activity form = Screens.open(new Intent(RuntimeEnvironment.getApplication(), PreservationActivity.class).putExtra("zhifubao", "w@example.com"));
        type(form, R.id.edit_tixian, "100");
        TextView fee = form.findViewById(R.id.text_shouxufei);
        // The fee is waited for while still online, so only the withdrawal request itself meets
        // the offline endpoint.
        Screens.waitUntil("the fee", () -> "5.00".equals(fee.getText().toString()));
        Screens.server().offline.add("MemberWithdraw/addWithdraw");
        click(form, R.id.text_presentation);
        toast("网络错误");
        // 200 - 30 = 170, so the failed withdrawal took nothing from the balance.
        assertEquals("170.00", wallet(token, "balance"));
    }

    @Test
    public void buysVipFromTheWalletAndStaysUnpaidThroughAlipayOrWechat() {
        String token = funded("13500110004", "1", "100");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.text_my);
        Screens.waitUntil("my page", () -> Screens.texts(main.get()).contains("非会员"));

        // Wallet payment comes last: the Alipay and WeChat rounds expect vip "1" and an untouched
        // 100.00 balance, and the wallet round spends 30 of it.
        for (String method : new String[]{"支付宝支付", "微信支付", "钱包支付"}) {
            // The order number from before this round lets the WeChat branch wait for a new order
            // to appear.
            String before = Screens.server().lastOrderNo(id);
            click(main.get(), R.id.ll_vip_view);
            VipActivity vip = (VipActivity) Screens.openNext();
            RecyclerView meals = vip.findViewById(R.id.recyclerView);
            Screens.waitUntil("the meals", () -> meals.getAdapter().getItemCount() == 3);
            assertTrue(Screens.texts(vip).contains("每天3次免费机会看社交账号"));
            tapRow(meals, 0);
            // Pay rows map as 0 wallet, 1 Alipay, 2 WeChat.
            tapRow(vip.findViewById(R.id.recyclerViewPay), method.equals("支付宝支付") ? 1 : method.equals("微信支付") ? 2 : 0);
            assertTrue(Screens.texts(vip).contains("30.00元"));
            click(vip, R.id.text_open_immediately);
            tapDialog("确认");
            if (method.equals("支付宝支付")) {
                // No test result was set, so PayTask answers unpaid and the app shows a cancel
                // toast.
                toast("取消支付了");
            } else if (method.equals("钱包支付")) {
                // Wallet payment goes through at once; once the notice is dismissed, the VIP
                // screen closes.
                tapDialog("知道了");
                assertTrue(vip.isFinishing());
            } else {
                Screens.waitUntil("the WeChat order", () -> !Screens.server().lastOrderNo(id).equals(before));
            }
            if (!method.equals("钱包支付")) {
                assertEquals("1", Screens.data(Screens.post("Index/isVip", "token", token)).get("vip"));
                assertEquals("100.00", wallet(token, "balance"));
                // Unpaid rounds leave the screen open, so it is finished here and the next round
                // starts again from MainActivity.
                vip.finish();
            }
        }
        // 100 - 30 = 70, so only the wallet round spent money.
        assertEquals("70.00", wallet(token, "balance"));
        main.pause().resume();
        // 会员 is part of 非会员, so both checks are needed to tell the member state apart.
        Screens.waitUntil("the VIP state on My", () -> Screens.texts(main.get()).contains("会员") && !Screens.texts(main.get()).contains("非会员"));
    }

    @Test
    public void aPaidAlipayVipPurchaseClosesTheScreenAndShowsOnMyPage() {
        // signedIn does not set the static id, so the order number is found through
        // Screens.id(token) below.
        String token = Screens.signedIn("13500110006", "1", "阿付");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.text_my);
        Screens.waitUntil("my page", () -> Screens.texts(main.get()).contains("非会员"));
        click(main.get(), R.id.ll_vip_view);
        VipActivity vip = (VipActivity) Screens.openNext();
        RecyclerView meals = vip.findViewById(R.id.recyclerView);
        Screens.waitUntil("the meals", () -> meals.getAdapter().getItemCount() == 3);
        tapRow(meals, 0);
        tapRow(vip.findViewById(R.id.recyclerViewPay), 1);
        // This is set just before the tap because PayTask answers "9000" for the next payV2 only
        // and then falls back to unpaid.
        PayTask.setTestResult("9000");
        click(vip, R.id.text_open_immediately);
        tapDialog("确认");
        Screens.waitUntil("the paid screen closing", vip::isFinishing);
        assertTrue(Screens.server().confirmPayment(Screens.server().lastOrderNo(Screens.id(token))));
        main.pause().resume();
        Screens.waitUntil("the VIP state on My", () -> !Screens.texts(main.get()).contains("非会员"));
    }

    @Test
    public void aWechatPayResultReachesTheWaitingVipScreen() {
        String token = funded("13500110005", "1", "10");
        // As the welcome screen opens it.
        VipActivity vip = (VipActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), VipActivity.class)
                .putExtra("count", "1").putExtra("weixin", 10));
        RecyclerView meals = vip.findViewById(R.id.recyclerView);
        Screens.waitUntil("the meals", () -> meals.getAdapter().getItemCount() == 3);
        tapRow(meals, 1);
        tapRow(vip.findViewById(R.id.recyclerViewPay), 2);
        click(vip, R.id.text_open_immediately);
        tapDialog("确认");
        Screens.waitUntil("the WeChat order", () -> Screens.server().lastOrderNo(id) != null);
        // Payment is confirmed on the server before the result is delivered, and vip is expected
        // to read "2" at the end.
        assertTrue(Screens.server().confirmPayment(Screens.server().lastOrderNo(id)));

        // WeChat hands its result to the app's entry screen.
        PayResp resp = new PayResp();
        // errCode 0 is WeChat's success code, and toBundle writes the response into the bundle
        // that is sent.
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        // send starts WXPayEntryActivity with the bundle, as the WeChat app would.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Activity entry = Screens.openNext();
        assertTrue(entry instanceof WXPayEntryActivity);
        // The entry screen is expected to finish at once and open MainActivity.
        assertTrue(entry.isFinishing());
        assertTrue(Screens.openNext() instanceof MainActivity);
        assertEquals("2", Screens.data(Screens.post("Index/isVip", "token", token)).get("vip"));
    }
}
