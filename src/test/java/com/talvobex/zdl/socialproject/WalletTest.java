package com.talvobex.zdl.socialproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** E1-E6: wallet, bills, Alipay binding, withdrawal, buying VIP and the WeChat pay result. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private static String id;

    /**
     * ButterKnife lets a click through only once the post of the previous one has run; a test that ends on a
     * click leaves that post unrun (the looper is reset between tests), so clicks are let through again here.
     */
    @Before
    public void clicksPass() throws ReflectiveOperationException {
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void runPosted() {
        ShadowLooper.idleMainLooper();
    }

    /** A member with a voucher of the amount drawn into the wallet, signed in on the device; returns its token. */
    private static String funded(String phone, String sex, String amount) {
        Screens.server();
        Screens.member(phone, sex, "钱" + phone.substring(9));
        java.util.Map<String, String> login = Screens.data(Screens.post("Member/login", "account", phone, "password", "pw" + phone));
        id = login.get("id");
        Screens.server().grantVoucher(id, amount);
        Screens.post("Index/drawAmount", "token", login.get("token"));
        Screens.signIn(login.get("token"), phone, sex, "钱" + phone.substring(9));
        return login.get("token");
    }

    private static String wallet(String token, String key) {
        return Screens.data(Screens.post("Member/myWallet", "token", token)).get(key);
    }

    /** Taps the view of the tree showing the text. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no " + text);
        }
        v.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tapDialog(String text) {
        Screens.waitUntil("a dialog with " + text, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static void tapRow(RecyclerView list, int position) {
        Screens.waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void expectToast(String text) {
        Screens.waitUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void walletShowsTheBalanceAndBindsAlipay() {
        String token = funded("13500110001", "1", "100");
        ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class).setup();
        MyWalletActivity wallet = controller.get();
        Screens.waitUntil("the balance", () -> Screens.texts(wallet).contains("100.00"));
        assertTrue(Screens.texts(wallet).contains("请绑定支付宝"));
        wallet.findViewById(R.id.text_preservation).performClick();
        expectToast("请先绑定支付宝！");

        wallet.findViewById(R.id.ll_my_binding).performClick();
        Activity bind = Screens.openNext();
        bind.findViewById(R.id.text_binding).performClick();
        expectToast("请输入支付宝账号");
        ((EditText) bind.findViewById(R.id.edit_account)).setText("pay@example.com");
        ((EditText) bind.findViewById(R.id.edit_name)).setText("钱多");
        bind.findViewById(R.id.text_binding).performClick();
        Screens.waitUntil("the binding", bind::isFinishing);
        controller.pause().resume();
        Screens.waitUntil("the bound account", () -> Screens.texts(wallet).contains("pay@example.com"));
        assertEquals("1", wallet(token, "is_bind"));
    }

    @Test
    public void billsShowInEachTabAndPageOn() {
        String token = funded("13500110002", "1", "400");
        for (int i = 0; i < 11; i++) {
            Screens.post("Pay/balancePay", "token", token, "member_id", "", "type", "5", "money", "", "meal_id", "1");
        }
        Activity details = Robolectric.buildActivity(AccountDetailsActivity.class).setup().get();
        RecyclerView all = list(details, 0);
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
        return ((PagerFragmentAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void withdrawsWithTheFeeAndIsRefusedPastTheBalanceOrWithoutVip() {
        String token = funded("13500110003", "1", "200");
        Screens.post("Member/bindAlipay", "token", token, "alipay_account", "w@example.com", "alipay_name", "钱三");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreservationActivity.class).putExtra("zhifubao", "w@example.com");
        Activity form = Screens.open(intent);
        EditText amount = form.findViewById(R.id.edit_tixian);
        amount.setText("50");
        form.findViewById(R.id.text_presentation).performClick();
        expectToast("成为Vip后才能提现");

        Screens.post("Pay/balancePay", "token", token, "member_id", "", "type", "5", "money", "", "meal_id", "1");
        Preferences.getInstance().commit(form, "user", "vip", "2");
        form = Screens.open(intent);
        amount = form.findViewById(R.id.edit_tixian);
        amount.setText("500");
        form.findViewById(R.id.text_presentation).performClick();
        expectToast("余额不足");
        amount.setText("100");
        TextView fee = form.findViewById(R.id.text_shouxufei);
        Screens.waitUntil("the fee", () -> "5.00".equals(fee.getText().toString()));
        form.findViewById(R.id.text_presentation).performClick();
        Activity done = Screens.openNext();
        assertTrue(done instanceof CashSuccessActivity);
        assertEquals("70.00", wallet(token, "balance"));
        done.findViewById(R.id.text_success).performClick();
        assertTrue(done.isFinishing() && form.isFinishing());
    }

    @Test
    public void buysVipFromTheWalletAndStaysUnpaidThroughAlipayOrWechat() {
        String token = funded("13500110004", "1", "100");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.text_my).performClick();
        Screens.waitUntil("my page", () -> Screens.texts(main.get()).contains("非会员"));

        for (String method : new String[]{"支付宝支付", "微信支付", "钱包支付"}) {
            String before = Screens.server().lastOrderNo(id);
            main.get().findViewById(R.id.ll_vip_view).performClick();
            VipActivity vip = (VipActivity) Screens.openNext();
            RecyclerView meals = vip.findViewById(R.id.recyclerView);
            Screens.waitUntil("the meals", () -> meals.getAdapter().getItemCount() == 3);
            assertTrue(Screens.texts(vip).contains("每天3次免费机会看社交账号"));
            tapRow(meals, 0);
            tapRow(vip.findViewById(R.id.recyclerViewPay), method.equals("支付宝支付") ? 1 : method.equals("微信支付") ? 2 : 0);
            assertTrue(Screens.texts(vip).contains("30.00元"));
            vip.findViewById(R.id.text_open_immediately).performClick();
            tapDialog("确认");
            if (method.equals("支付宝支付")) {
                expectToast("取消支付了");
            } else if (method.equals("钱包支付")) {
                tapDialog("知道了");
                assertTrue(vip.isFinishing());
            } else {
                Screens.waitUntil("the WeChat order", () -> !Screens.server().lastOrderNo(id).equals(before));
            }
            if (!method.equals("钱包支付")) {
                assertEquals("1", Screens.data(Screens.post("Index/isVip", "token", token)).get("vip"));
                assertEquals("100.00", wallet(token, "balance"));
                vip.finish();
            }
        }
        assertEquals("70.00", wallet(token, "balance"));
        main.pause().resume();
        Screens.waitUntil("the VIP state on My", () -> Screens.texts(main.get()).contains("会员") && !Screens.texts(main.get()).contains("非会员"));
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
        vip.findViewById(R.id.text_open_immediately).performClick();
        tapDialog("确认");
        Screens.waitUntil("the WeChat order", () -> Screens.server().lastOrderNo(id) != null);
        assertTrue(Screens.server().confirmPayment(Screens.server().lastOrderNo(id)));

        // WeChat hands its result to the app's entry screen.
        PayResp resp = new PayResp();
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Activity entry = Screens.openNext();
        assertTrue(entry instanceof WXPayEntryActivity);
        assertTrue(entry.isFinishing());
        assertTrue(Screens.openNext() instanceof MainActivity);
        assertEquals("2", Screens.data(Screens.post("Index/isVip", "token", token)).get("vip"));
    }
}
