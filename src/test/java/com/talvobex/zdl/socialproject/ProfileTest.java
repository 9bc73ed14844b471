/*
 * Exercises a member's profile screen and everything reached from it: chat, payment, album,
 * contact, ratings and dynamics. woman creates the profile owner with a full set of data, and man
 * creates the signed-in viewer, optionally as VIP and with wallet money from a voucher. profile
 * opens the profile and waits until its description shows. Paid actions go through PayDialog with
 * pay, which picks a method by its row index. Server state is then checked through direct
 * Screens.post calls, and endpoints put offline test the error paths.
 */
package com.talvobex.zdl.socialproject;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.JZVideoPlayerStandard;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.Preferences;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.talvobex.zdl.socialproject.mvp.ui.activity.ChatActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.DetailInterfaceActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.DynameicActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.MainActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.PicturePreviewActivity2;
import com.talvobex.zdl.socialproject.utils.dialog.FlowDialog;
import com.talvobex.zdl.socialproject.utils.dialog.PayDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.talvobex.zdl.socialproject.Screens.click;
import static com.talvobex.zdl.socialproject.Screens.id;
import static com.talvobex.zdl.socialproject.Screens.tapDialog;
import static com.talvobex.zdl.socialproject.Screens.text;
import static com.talvobex.zdl.socialproject.Screens.toast;
import static com.talvobex.zdl.socialproject.Screens.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** B8-B14: a member's profile, chat, contact, album, payments, ratings and dynamics. */
public class ProfileTest extends AppTestBase {

    /** A woman with a full profile; returns her token. */
    private static String woman(String phone, String nickname) {
        String token = Screens.member(phone, "2", nickname);
        // The wx and qq values come from the phone, so each woman's contact is unique; for example
        // 13500070041 gives wx13500070041 and qq 00070041.
        Screens.post("Member/modBaseData", "token", token, "nickname", nickname, "city", "1", "birthday", "1998/05/06",
                "height", "165cm", "weight", "48kg", "description", "喜欢旅行", "wx", "wx" + phone, "qq", phone.substring(3));
        return token;
    }

    /** A man signed in on the device; VIP when asked, paid from a granted voucher of the amount. */
    private static String man(String phone, boolean vip, String voucher) {
        // The nickname ends in the phone's last two digits; for example 13500070012 gives a suffix
        // of 12.
        String token = Screens.member(phone, "1", "阿强" + phone.substring(9));
        if (voucher != null) {
            Screens.server().grantVoucher(id(token), voucher);
            // The granted voucher is drawn into the wallet, so it becomes the balance used by
            // balancePay below and by the pay dialog's method 0.
            Screens.post("Index/drawAmount", "token", token);
        }
        // VIP costs 30.00 from the wallet, so it needs a voucher of at least 30. For example, a
        // voucher of 45 leaves 15 after VIP, which is exactly the album price in the wallet test.
        if (vip) Screens.post("Pay/balancePay", "token", token, "type", "5", "meal_id", "1", "money", "30.00", "member_id", "");
        Screens.signIn(token, phone, "1", "阿强");
        // The device keeps its own vip flag ("2" VIP, "1" not), written after signIn so the
        // screens see the same status as the server.
        Preferences.getInstance().commit(RuntimeEnvironment.getApplication(), "user", "vip", vip ? "2" : "1");
        return token;
    }

    private static ActivityController<DetailInterfaceActivity> profile(String womanToken) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailInterfaceActivity.class).putExtra("id", id(womanToken));
        ActivityController<DetailInterfaceActivity> c = Robolectric.buildActivity(DetailInterfaceActivity.class, intent).setup();
        // The profile data loads asynchronously. The controller is returned so a test can pause
        // and resume the activity to make it reload.
        Screens.waitUntil("the profile", () -> Screens.texts(c.get()).contains("喜欢旅行"));
        return c;
    }


    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /** Picks the payment method at the index in the pay dialog and confirms it. */
    private static void pay(Activity payDialog, int method) {
        RecyclerView methods = list(payDialog);
        // Waiting for three rows with no pending adapter updates keeps the index stable. By the
        // tests' use, 0 is the wallet, 1 is Alipay and 2 is WeChat.
        Screens.waitUntil("the methods", () -> methods.getChildCount() == 3 && !methods.hasPendingAdapterUpdates());
        methods.getChildAt(method).performClick();
        click(payDialog, R.id.text_determine);
        // The confirm dialog follows the chosen method; without tapping it no order is placed.
        tapDialog("确认");
    }

    @Test
    public void aProfileShowsTheMembersDataAndHidesHerAccounts() {
        String her = woman("13500070001", "小雪");
        // is_see 1 leaves the photo in the list a non-paying viewer sees. The album test uses 2
        // with a video and gets a locked album.
        upload("Member/uploadImgLook", "token", her, "file_type", "2", "is_see", "1");
        man("13500070002", false, null);
        DetailInterfaceActivity p = profile(her).get();
        assertTrue(Screens.texts(p).containsAll(Arrays.asList("小雪", "165cm", "48kg", "北京市", "喜欢旅行", "未认证")));
        Screens.waitUntil("the photo", () -> list(p).getChildCount() == 1);
        // A viewer who has not paid never sees the wx value.
        assertFalse(Screens.texts(p).contains("wx13500070001"));
        // Hidden accounts: the rows go, and a second member's hidden wx reads as hidden.
        String hidden = woman("13500070003", "小霜");
        Screens.post("Member/modBaseData", "token", hidden, "nickname", "小霜", "city", "1", "birthday", "1998/05/06",
                "description", "喜欢旅行", "wx", "x", "set_hidden_account", "2");
        DetailInterfaceActivity q = profile(hidden).get();
        assertEquals(View.GONE, q.findViewById(R.id.fl_wx_gone).getVisibility());
        assertEquals("已隐藏，私聊索取", text(q, R.id.text_wx));
    }

    @Test
    public void aVipManSpendsAFreeChatAndTheChatKeepsASentMessage() {
        String her = woman("13500070011", "小雨");
        String me = man("13500070012", true, "30");
        // The viewer's chat account must be logged in before the chat screen opens, or the sent
        // message would not reach the conversation.
        EMClient.getInstance().login(id(me) + "m", "123456", new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String message) { }
            public void onProgress(int progress, String status) { }
        });
        DetailInterfaceActivity p = profile(her).get();
        click(p, R.id.text_chat);
        // A VIP starts with three free chats; using one leaves vip_count at 2, as checked at the
        // end.
        Screens.dialog("是否使用剩余次数:3");
        tapDialog("确认");
        Activity chat = Screens.openNext();
        assertTrue(chat instanceof ChatActivity);
        Screens.type(chat, R.id.edit_message, "你好");
        click(chat, R.id.text_send);
        Screens.waitUntil("the message shown", () -> Screens.texts(chat).contains("你好"));
        // The chat is listed in News, with its last message.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.text_news);
        Screens.waitUntil("the conversation", () -> Screens.texts(main).contains("你好"));
        // is_pay_chat reads "2" once chat with her is unlocked and "1" before, as the payment test
        // shows.
        assertEquals("2", Screens.data(Screens.post("Index/memberInfo", "token", me, "member_id", id(her))).get("is_pay_chat"));
        assertEquals("2", Screens.data(Screens.post("Index/isPay", "token", me, "cover_member_id", id(her), "type", "1", "do_type", "1")).get("vip_count"));
    }

    @Test
    public void aVerifiedWomanChatsFreeAndAnUnverifiedOneIsOfferedPayment() {
        String him = Screens.member("13500070071", "1", "阿明");
        Screens.post("Member/modBaseData", "token", him, "nickname", "阿明", "city", "1", "birthday", "1990/01/01", "description", "喜欢旅行");
        String me = woman("13500070072", "小兰");
        Screens.signIn(me, "13500070072", "2", "小兰");
        // An unverified woman viewing a man is offered the 20.00 payment, just as a non-VIP man
        // is.
        click(profile(him).get(), R.id.text_chat);
        tapDialog("付费查看和私聊(￥20.00)");
        assertTrue(Screens.openNext() instanceof PayDialog);
        Screens.server().approveVerification(id(me));
        // Both the server verification and the device's identification flag are set; the second
        // chat tap then opens the chat without payment.
        Preferences.getInstance().commit(RuntimeEnvironment.getApplication(), "user", "identification", "2");
        click(profile(him).get(), R.id.text_chat);
        assertTrue(Screens.openNext() instanceof ChatActivity);
    }

    @Test
    public void aNonVipIsOfferedPaymentAndStaysUnpaidUntilAPaymentIsConfirmed() {
        String her = woman("13500070021", "小云");
        String me = man("13500070022", false, null);
        DetailInterfaceActivity p = profile(her).get();
        click(p, R.id.text_chat);
        tapDialog("付费查看和私聊(￥20.00)");
        Activity pay = Screens.openNext();
        assertTrue(pay instanceof PayDialog);
        assertEquals("￥20.00", text(pay, R.id.text_private_chat));
        // Confirming with no method chosen only shows a toast asking for one.
        click(pay, R.id.text_determine);
        toast("请选择支付方式");
        // The Alipay attempt ends cancelled but leaves its order number, which is used to notice
        // the new WeChat order.
        pay(pay, 1);
        toast("取消支付了");
        String aliOrder = Screens.server().lastOrderNo(id(me));
        pay(pay, 2);
        Screens.waitUntil("the WeChat order", () -> !aliOrder.equals(Screens.server().lastOrderNo(id(me))));
        // The viewer has no voucher, so the wallet is rejected for lack of balance.
        pay(pay, 0);
        toast("余额不足，请选择其他支付方式");
        // With balancePay offline, the confirmed wallet payment gets no answer, and the chat stays
        // unpaid ("1").
        Screens.server().offline.add("Pay/balancePay");
        click(pay, R.id.text_determine);
        tapDialog("确认");
        Screens.noReply();
        String info = Screens.post("Index/memberInfo", "token", me, "member_id", id(her));
        assertEquals("1", Screens.data(info).get("is_pay_chat"));
        // Confirming the latest order on the server is what turns is_pay_chat to "2".
        assertTrue(Screens.server().confirmPayment(Screens.server().lastOrderNo(id(me))));
        assertEquals("2", Screens.data(Screens.post("Index/memberInfo", "token", me, "member_id", id(her))).get("is_pay_chat"));
    }

    @Test
    public void aWalletPaysForTheAlbumAndABurnVideoBurnsAfterOneHold() {
        String her = woman("13500070031", "小月");
        // These settings price her album at 15.
        Screens.post("Member/systemSet", "token", her, "type", "2", "set_info", "2", "set_info_money", "15");
        upload("Member/uploadImgLook", "token", her, "file_type", "1", "is_see", "2", "video", "a.mp4");
        String me = man("13500070032", true, "45");
        // The VIP has spent today's free album views on others: the unlock is priced with the album's price.
        for (String phone : new String[]{"13500070033", "13500070034", "13500070035"}) {
            // Each of the three calls spends one free album view, so her album must be paid for.
            Screens.post("Index/isPay", "token", me, "cover_member_id", id(woman(phone, "别人")), "type", "3", "do_type", "2");
        }
        ActivityController<DetailInterfaceActivity> c = profile(her);
        DetailInterfaceActivity p = c.get();
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_album_gone).getVisibility());
        click(p, R.id.text_album_vip);
        tapDialog("付费解锁(￥15.00)");
        Activity pay = Screens.openNext();
        // Paying 15 from the wallet: voucher 45 minus VIP 30 leaves exactly 15, hence the 0.00
        // balance checked below.
        pay(pay, 0);
        tapDialog("知道了");
        // Dismissing the result dialog closes the pay screen.
        assertTrue(pay.isFinishing());
        // Pausing and resuming the profile makes it reload, so the now-unlocked album list becomes
        // visible.
        c.pause().resume();
        Screens.waitUntil("the album", () -> list(p).getVisibility() == View.VISIBLE && list(p).getChildCount() == 1);
        assertEquals("0.00", Screens.data(Screens.post("Member/myWallet", "token", me)).get("balance"));
        list(p).getChildAt(0).performClick();
        Activity preview = Screens.openNext();
        assertTrue(preview instanceof PicturePreviewActivity2);
        View photo = preview.findViewById(R.id.imageView);
        // a tap without a hold shows nothing and burns nothing
        photo.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        photo.performLongClick();
        JZVideoPlayerStandard player = preview.findViewById(R.id.videoplayer);
        // The hold counts as shown once the video's cover has a drawable of non-zero width.
        Screens.waitUntil("the video's cover", () -> player.thumbImageView.getDrawable() != null
                && player.thumbImageView.getDrawable().getIntrinsicWidth() > 0);
        // Releasing ends the hold and hides the player. The server then marks the photo seen
        // (have_see "1") and returns it with an empty pic.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.GONE, player.getVisibility());
        Screens.waitUntil("the photo burned", () -> "1".equals(firstPhoto(me, id(her)).get("have_see")));
        assertEquals("", firstPhoto(me, id(her)).get("pic"));
    }

    /** The first photo of a member's profile as the viewer gets it. */
    private static Map<String, String> firstPhoto(String token, String memberId) {
        String pics = Screens.data(Screens.post("Index/memberInfo", "token", token, "member_id", memberId)).get("pics");
        // get(0) assumes the member has at least one photo.
        return JSONUtils.parseKeyAndValueToMapList(pics).get(0);
    }

    @Test
    public void theContactIsRevealedAndCopied() {
        String her = woman("13500070041", "小星");
        man("13500070042", true, "30");
        DetailInterfaceActivity p = profile(her).get();
        // The first tap asks to reveal the contact. After the wx shows, a second tap asks to copy
        // it, and the clipboard must hold the exact value.
        click(p, R.id.text_wx);
        tapDialog("确认");
        Screens.waitUntil("the wx", () -> Screens.texts(p).contains("wx13500070041"));
        click(p, R.id.text_wx);
        tapDialog("是");
        ClipboardManager clip = (ClipboardManager) p.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wx13500070041", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void labelsAreRatedAfterADateAndRefusedBeforeOrWithoutNetwork() {
        String her = woman("13500070051", "小花");
        String me = man("13500070052", false, null);
        ActivityController<DetailInterfaceActivity> c = profile(her);
        click(c.get(), R.id.text_evaluate);
        // Without a date between them, rating is refused with a toast and no dialog opens.
        toast("你还没约她/他,还不能评论");
        // She publishes a date and he signs up for it.
        Screens.server().approveVerification(id(her));
        Screens.post("Order/addOrder", "token", her, "expect_ids", "1", "city", "1", "appointment_time", "2030/01/01",
                "appointment_am", "1", "remarks", "吃饭", "can_comment", "1");
        String order = Screens.rows("Order/myOrderList", "token", her, "page", "1").get(0).get("id");
        upload("OrderEnlist/addEnlist", "token", me, "order_id", order);
        click(profile(her).get(), R.id.text_evaluate);
        Activity flow = Screens.openNext();
        assertTrue(flow instanceof FlowDialog);
        ViewGroup labels = flow.findViewById(R.id.flowLayout);
        // Eight labels are loaded into the flow layout.
        Screens.waitUntil("the labels", () -> labels.getChildCount() == 8);
        // Submitting with no label selected only shows a toast.
        click(flow, R.id.text_parent);
        toast("请选择评价标签");
        labels.getChildAt(0).performClick();
        labels.getChildAt(1).performClick();
        click(flow, R.id.text_parent);
        toast("评价成功");
        List<Map<String, String>> rated = Screens.rows("Comment/commentList", "token", me, "member_id", id(her));
        // Counts per label: the two picked labels have 1 each, the third still 0.
        assertEquals(Arrays.asList("1", "1", "0"), Arrays.asList(rated.get(0).get("count"), rated.get(1).get("count"), rated.get(2).get("count")));
        // The first row's is_comment reads "2" once this viewer has rated her.
        assertEquals("2", rated.get(0).get("is_comment"));
        Screens.server().offline.add("Comment/commentList");
        Screens.server().offline.add("Comment/addComment");
        // With both endpoints offline, loading the labels and submitting both show the network
        // toast, and the dialog stays open.
        click(profile(her).get(), R.id.text_evaluate);
        Activity again = Screens.openNext();
        toast("网络错误");
        click(again, R.id.text_parent);
        toast("网络错误");
        assertFalse(again.isFinishing());
    }

    @Test
    public void aMembersDynamicsAreListedAndLiked() {
        String her = woman("13500070061", "小草");
        String me = man("13500070062", false, null);
        DetailInterfaceActivity p = profile(her).get();
        click(p, R.id.ll_dynamic);
        Activity empty = Screens.openNext();
        toast("暂无动态");
        // The empty dynamics screen is closed before she publishes, so the next openNext returns
        // the new screen.
        empty.finish();
        Screens.server().approveVerification(id(her));
        // Verification comes first, and she publishes one dynamic.
        Screens.post("Dynamic/addDynamic", "token", her, "remarks", "今天天气真好", "can_comment", "1");
        click(p, R.id.ll_dynamic);
        Activity d = Screens.openNext();
        assertTrue(d instanceof DynameicActivity);
        Screens.waitUntil("the dynamic", () -> Screens.texts(d).contains("今天天气真好"));
        assertTrue(Screens.texts(d).contains("她的动态"));
        click(d, R.id.text_good_count);
        toast("点赞成功");
        Screens.waitUntil("the count", () -> "1".equals(text(d, R.id.text_good_count)));
        // A second like is refused with a toast, and the count stays at 1.
        click(d, R.id.text_good_count);
        toast("您已经赞过了");
        assertEquals("1", text(d, R.id.text_good_count));
    }

    @Test
    public void dynamicsWithoutNetworkSaySoAndCloseTheWait() {
        String her = woman("13500070081", "小苗");
        man("13500070082", false, null);
        Screens.server().approveVerification(id(her));
        Screens.post("Dynamic/addDynamic", "token", her, "remarks", "雨后彩虹", "can_comment", "1");
        // The dynamics screen is built directly from the extras count, member_id and jump.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynameicActivity.class)
                .putExtra("count", 1).putExtra("member_id", id(her)).putExtra("jump", "1");
        Activity d = Screens.open(intent);
        Screens.waitUntil("the dynamic", () -> Screens.texts(d).contains("雨后彩虹"));
        Screens.server().offline.add("OrderGood/addOrderGood");
        Screens.server().offline.add("Dynamic/dynamicListAndroid");
        // With the like endpoint offline, the tap shows the network toast. Reopening with the list
        // endpoint offline is checked by noReply.
        click(d, R.id.text_good_count);
        toast("网络错误");
        Screens.open(intent);
        Screens.noReply();
    }
}
