/*
 * Runs the date and dynamic flows end to end against Screens' server. Each test sets up members,
 * dates or dynamics through direct server calls (Screens.post, publish, verified), signs one in,
 * drives the real activities by clicks and typing, and then checks both the screen texts and the
 * server's own rows through mine(). The helpers find list rows by the text they show (row, text),
 * reach main's second fragment (radio), answer image pickers (pick) and wait for asynchronous
 * loads with Screens.waitUntil. Each test uses its own phone numbers, so members made by one test
 * are not met again in another. The tall h4000dp screen lets whole lists lay out at once, and two
 * tests switch to h600dp so that scrolling loads more pages.
 */
package com.talvobex.zdl.socialproject;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.Preferences;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talvobex.zdl.socialproject.config.RetrofitInterface;
import com.talvobex.zdl.socialproject.data.entity.EventMessage;
import com.talvobex.zdl.socialproject.http.https.Model;
import com.talvobex.zdl.socialproject.mvp.ui.activity.DateDetailsActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.LoginActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.MainActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.MyDateActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static com.talvobex.zdl.socialproject.Screens.click;
import static com.talvobex.zdl.socialproject.Screens.menu;
import static com.talvobex.zdl.socialproject.Screens.tapDialog;
import static com.talvobex.zdl.socialproject.Screens.toast;
import static com.talvobex.zdl.socialproject.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1-C10: dates and dynamics, published, browsed, liked, signed up for, ended, commented, deleted, reported. */
@Config(qualifiers = "h4000dp")
public class DatesTest extends AppTestBase {

    @Test
    public void aVerifiedWomanPublishesADateWithAPhotoAndSeesItInTheList() {
        Activity main = mainAs("13500080001", "2", "小雨", true);
        // The view found in main's second fragment opens another screen, and its text_appintment
        // view leads on to the publishing screen.
        click(radio(main, R.id.text_right));
        click(Screens.openNext().findViewById(R.id.text_appintment));
        Activity pub = Screens.openNext();
        // The price line arrives asynchronously, so the test waits for it before pressing save.
        Screens.waitUntil("the price", () -> Screens.texts(pub).contains("认证后免费发布，未认证需要支付20.00元"));
        // Each saveSays call presses save with one field still missing and expects that field's
        // toast. The sequence shows the order in which the screen validates: expectation, remarks,
        // time, date, then city.
        saveSays(pub, "请选择期望对象！");
        click(pub, R.id.text_expect);
        Activity expect = Screens.openNext();
        Screens.waitUntil("the expectations", () -> Screens.texts(expect).contains("看电影"));
        // The second expectation row is chosen and text_parent confirms it. Screens.returnResult
        // then hands the result back to the publisher.
        click(item(expect, R.id.recycerView, 1));
        click(expect, R.id.text_parent);
        Screens.returnResult(pub, expect);
        saveSays(pub, "请输入备注说明！");
        type(pub, R.id.edit_remarks, "周末一起看电影");
        saveSays(pub, "请选择时间！");
        click(pub, R.id.fl_time);
        Activity slot = Screens.openNext();
        // This third time slot is the one the list later shows as 下午.
        click(item(slot, R.id.recycerView, 2));
        Screens.returnResult(pub, slot);
        saveSays(pub, "请选择日期！");
        click(pub, R.id.text_time);
        // The month is zero-based, so 0 is January, and the list later reads 2027/01/15.
        Screens.pickDate(2027, 0, 15);
        saveSays(pub, "暂未开通该城市");
        // The wait dialog that the refused save opened must already be closed.
        assertFalse("the wait dialog is gone", ShadowDialog.getLatestDialog().isShowing());
        click(pub, R.id.text_city);
        // The city picker is answered directly: its started intent gets RESULT_OK with a city
        // extra.
        shadowOf(pub).receiveResult(Screens.nextStarted(), Activity.RESULT_OK, new Intent().putExtra("city", "上海市"));
        // Position 0 of the photo list is the add tile. menu(1) takes the second menu entry, and
        // the gallery grid it starts is opened and answered with pick.
        click(item(pub, R.id.recyclerVIew, 0));
        menu(1);
        Activity grid = Screens.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        pick(grid);
        Screens.returnResult(pub, grid);
        // Two items means one chosen photo plus the add tile.
        assertEquals(2, ((RecyclerView) pub.findViewById(R.id.recyclerVIew)).getAdapter().getItemCount());
        click(pub, R.id.text_preservation);
        // The publisher finishes only once the save succeeded.
        Screens.waitUntil("the date published", pub::isFinishing);

        // A new MainActivity loads the list again from the server, so the date shows here only if
        // it was stored.
        Activity again = main();
        Screens.waitUntil("my date in the list", () -> Screens.texts(again).contains("备注说明 :周末一起看电影"));
        List<String> texts = Screens.texts(again);
        assertTrue(texts.contains("约会地点 ：上海市"));
        assertTrue(texts.contains("期望对象：看电影"));
        assertTrue(texts.contains("约会时间：2027/01/15下午"));
        // The server row's pics field parses to a list of one entry, which shows the single photo
        // went up with the date.
        assertEquals(1, JSONUtils.parseKeyAndValueToMapList(mine("13500080001", "").get(0).get("pics")).size());
    }

    @Test
    public void aVerifiedWomanPublishesADynamicWithACameraPhotoButNotOnAnotherScreensPayment() {
        Activity main = mainAs("13500080002", "2", "小雪", true);
        click(radio(main, R.id.text_right));
        click(Screens.openNext().findViewById(R.id.text_dynamic));
        Activity pub = Screens.openNext();
        click(pub, R.id.text_preservation);
        toast("发布内容不能为空");
        type(pub, R.id.edit_context, "今天天气不错");
        click(item(pub, R.id.recyclerVIew, 0));
        // menu(0) is the camera entry. The test writes a PNG at the path of the intent's
        // EXTRA_OUTPUT Uri and returns RESULT_OK with no data, as a camera does when it saves to
        // that Uri.
        menu(0);
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Screens.png(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(pub).receiveResult(camera, Activity.RESULT_OK, null);
        // This payment-success event was not caused by this screen, so it must not publish
        // anything. waitASecond gives any wrongly started upload time to reach the server.
        EventBus.getDefault().post(new EventMessage("支付成功"));
        waitASecond();
        // mine() returns null when the member has no dynamics, so null means nothing was
        // published.
        assertTrue("another screen's payment publishes nothing", mine("13500080002", "1") == null);
        click(pub, R.id.text_preservation);
        Screens.waitUntil("the dynamic published", pub::isFinishing);
        Map<String, String> row = mine("13500080002", "1").get(0);
        assertEquals("今天天气不错", row.get("remarks"));
        assertEquals(1, JSONUtils.parseKeyAndValueToMapList(row.get("pics")).size());
    }

    @Test
    public void aManWhoIsNotVipMeetsThePayGateAndStaysUnpaid() {
        Activity main = mainAs("13500080003", "1", "阿伟", false);
        click(radio(main, R.id.text_right));
        click(Screens.openNext().findViewById(R.id.text_dynamic));
        Activity pub = Screens.openNext();
        // This man is neither verified nor VIP, so the screen shows the 10.00 price.
        Screens.waitUntil("the price", () -> Screens.texts(pub).contains("会员免费，非会员需支付10.00元"));
        type(pub, R.id.edit_context, "有人一起打球吗");
        click(pub, R.id.text_preservation);
        // Saving opens the pay dialog, which is the latest dialog shown.
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(pay.getWindow().getDecorView()).contains("￥10.00"));
        // Takes the first payment method in the dialog's list, then text_determine. balancePay
        // goes offline before the confirm, so this first attempt gets no reply.
        click(item(pay.getWindow().getDecorView(), 0));
        click(pay.findViewById(R.id.text_determine));
        Screens.server().offline.add("Pay/balancePay");
        tapDialog("确认");
        Screens.noReply();
        Screens.server().offline.clear();
        // The second attempt reaches the server. The member was given no balance, so the balance
        // payment is refused and nothing is published.
        click(pub, R.id.text_preservation);
        Dialog again = ShadowDialog.getLatestDialog();
        click(item(again.getWindow().getDecorView(), 0));
        click(again.findViewById(R.id.text_determine));
        tapDialog("确认");
        toast("余额不足，请选择其他支付方式");
        assertTrue(mine("13500080003", "1") == null);
    }

    @Test
    public void aPhotoRemovedAfterAFailedUploadIsNotPublished() {
        Activity main = mainAs("13500080021", "2", "小芳", true);
        click(radio(main, R.id.text_right));
        click(Screens.openNext().findViewById(R.id.text_dynamic));
        Activity pub = Screens.openNext();
        type(pub, R.id.edit_context, "两张照片");
        // Each pass clicks the add tile. After a photo is added the tile sits one position later,
        // so i moves along with it.
        for (int i = 0; i < 2; i++) {
            click(item(pub, R.id.recyclerVIew, i));
            menu(0);
            Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Screens.png(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
            shadowOf(pub).receiveResult(camera, Activity.RESULT_OK, null);
        }
        // The first save fails with the dynamic endpoint offline. The second photo is then removed
        // in its preview, and the check is that only one photo reaches the published dynamic.
        Screens.server().offline.add("Dynamic/addDynamic");
        click(pub, R.id.text_preservation);
        toast("网络错误");
        Screens.server().offline.clear();
        click(item(pub, R.id.recyclerVIew, 1));
        Activity preview = Screens.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Clicks the view that shows this text in the preview. The preview's result then tells the
        // publisher to drop that photo.
        click(preview, "删除");
        Screens.returnResult(pub, preview);
        click(pub, R.id.text_preservation);
        Screens.waitUntil("the dynamic published", pub::isFinishing);
        assertEquals(1, JSONUtils.parseKeyAndValueToMapList(mine("13500080021", "1").get(0).get("pics")).size());
    }

    @Test
    public void anUnverifiedWomanWhoJustLoggedInIsOfferedThePayDialog() {
        // The member is made on the server but logs in through the real login screen, so the app
        // fills its own preferences.
        Screens.member("13500080020", "2", "小琳");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_phone, "13500080020");
        type(login, R.id.edit_psd, "pw13500080020");
        click(login, R.id.text_login);
        Activity main = Screens.openNext();
        // The app stores identification "1" for this unverified member, while mainAs writes "2"
        // for verified ones.
        Screens.waitUntil("my data", () -> "1".equals(Preferences.getInstance().getString(main, "user", "identification")));
        // text_radio switches main to the tab whose fragment radio() reads.
        click(main, R.id.text_radio);
        click(radio(main, R.id.text_right));
        click(Screens.openNext().findViewById(R.id.text_dynamic));
        Activity pub = Screens.openNext();
        type(pub, R.id.edit_context, "周末去爬山");
        click(pub, R.id.text_preservation);
        // The pay dialog offers 10.00 for her dynamic, the same price the non-VIP man meets.
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("￥10.00"));
    }

    @Test
    public void theListSortsByDateTimeAndFiltersByCity() {
        publish("13500080004", "小云", "1", "2027/01/10", "北京的约会");
        publish("13500080005", "小月", "2", "2027/02/01", "上海的约会");
        Activity main = mainAs("13500080006", "1", "阿明", false);
        String bj = "备注说明 :北京的约会", sh = "备注说明 :上海的约会";
        // In the default order the Shanghai date, published second and dated later, comes before
        // the Beijing one.
        Screens.waitUntil("both dates, newest first", () -> Screens.texts(main).indexOf(sh) >= 0
                && Screens.texts(main).indexOf(sh) < Screens.texts(main).indexOf(bj));
        // text_time opens the sort choices and text_date picks date order, which puts the earlier
        // appointment first.
        click(radio(main, R.id.text_time));
        click(radio(main, R.id.text_date));
        Screens.waitUntil("the earlier date first", () -> Screens.texts(main).indexOf(bj) >= 0
                && Screens.texts(main).indexOf(bj) < Screens.texts(main).indexOf(sh));
        // Changing the order reloads the list instead of appending to it, so the Beijing date
        // appears exactly once.
        assertEquals(1, Collections.frequency(Screens.texts(main), bj));
        click(radio(main, R.id.text_city));
        // The city picker answers 上海市, so the filtered list drops the Beijing date.
        shadowOf(main).receiveResult(Screens.nextStarted(), Activity.RESULT_OK, new Intent().putExtra("city", "上海市"));
        Screens.waitUntil("only Shanghai", () -> !Screens.texts(main).contains(bj));
        assertTrue(Screens.texts(main).contains(sh));
    }

    @Test
    @Config(qualifiers = "h600dp")
    @SuppressWarnings("unchecked")
    public void aChangedSortAfterLoadingMoreShowsOnlyTheFirstPageOfTheNewOrder() {
        String token = verified("13500080018", "小琳");
        // Eleven dates, 2028/01/10 to 2028/01/20, are one more than a first page of 10, so
        // scrolling to the end loads a second page.
        for (int i = 10; i <= 20; i++) {
            Screens.post("Order/addOrder", "token", token, "expect_ids", "1", "city", "3", "appointment_time",
                    "2028/01/" + i, "appointment_am", "1", "remarks", "第" + i + "天", "can_comment", "1");
        }
        Activity main = mainAs("13500080019", "1", "阿峰", false);
        RecyclerView list = (RecyclerView) radio(main, R.id.recycerView);
        RecyclerArrayAdapter<Map<String, String>> rows = (RecyclerArrayAdapter<Map<String, String>>) list.getAdapter();
        Screens.waitUntil("the first page", () -> rows.getAllData().size() == 10);
        // A large offset reaches the end of the h600dp list and triggers load-more.
        list.scrollBy(0, 100000);
        Screens.waitUntil("the next page", () -> rows.getAllData().size() > 10);
        // Picking release order must replace the 11 loaded rows with the 10 of page 1 in the new
        // order.
        click(radio(main, R.id.text_time));
        click(radio(main, R.id.text_release));
        Screens.waitUntil("only the first page", () -> rows.getAllData().size() == 10);
    }

    @Test
    public void aManLikesAndSignsUpWithAPhotoAndTheOwnerSeesTheSignUp() {
        publish("13500080007", "小花", "1", "2027/03/01", "一起吃火锅");
        Activity main = mainAs("13500080008", "1", "阿杰", false);
        String remarks = "备注说明 :一起吃火锅";
        // text_comment_count is the row's like control, and the count it shows goes from 0 to 1.
        click(row(main, remarks).findViewById(R.id.text_comment_count));
        Screens.waitUntil("the like", () -> "1".equals(text(main, remarks, R.id.text_comment_count)));
        assertEquals("我要报名（0）", text(main, remarks, R.id.text_my_registration));
        // After text_parent, menu(1) takes the second menu entry and pick answers the picker it
        // starts. The sign-up screen finishing shows the server accepted the sign-up.
        click(row(main, remarks).findViewById(R.id.text_my_registration));
        Activity dialog = Screens.openNext();
        click(dialog, R.id.text_parent);
        menu(1);
        pick(dialog);
        Screens.waitUntil("the sign-up", dialog::isFinishing);
        // The count is checked only after the sign-up screen's result has gone back to main.
        Screens.returnResult(main, dialog);
        Screens.waitUntil("the count risen", () -> "已报名（1）".equals(text(main, remarks, R.id.text_my_registration)));

        // myDates signs the owner in and opens her own list. There the same row control shows 结束报名
        // with the count of 1.
        Activity mine = myDates("13500080007", "2", "小花");
        assertEquals("结束报名（1）", text(mine, remarks, R.id.text_my_registration));
        click(row(mine, remarks).findViewById(R.id.ll_whole_onclick));
        Activity details = Screens.openNext();
        Screens.waitUntil("the sign-up in the details", () -> Screens.texts(details).contains("阿杰"));
        assertTrue(Screens.texts(details).contains("结束报名(1)"));
    }

    @Test
    public void anotherMembersDateWhoseSignUpEndedSaysSoInTheList() {
        publish("13500080031", "小雯", "1", "2027/07/01", "一起去游泳");
        Activity main = mainAs("13500080032", "1", "阿诚", false);
        String remarks = "备注说明 :一起去游泳";
        assertEquals("我要报名（0）", text(main, remarks, R.id.text_my_registration));
        // The owner ends the sign-up on the server behind the open list, using a token from a
        // fresh login. Re-selecting release order reloads the rows, so the ended text appears.
        Screens.post("Order/endOrder", "token", Screens.data(login("13500080031")).get("token"),
                "order_id", mine("13500080031", "").get(0).get("id"));
        click(radio(main, R.id.text_time));
        click(radio(main, R.id.text_release));
        Screens.waitUntil("the sign-up ended", () -> "已结束（0）".equals(text(main, remarks, R.id.text_my_registration)));
    }

    @Test
    public void aManWhoIsNotVipIsOfferedMembershipWhenHeChatsWithHisApplicantAndToldWhenHerProfileGetsNoReply() {
        String token = Screens.member("13500080033", "1", "阿远");
        // These server calls set up his account and a date before any screen opens. The dialog
        // check below still finds the VIP offer shown.
        Screens.server().grantVoucher(Screens.id(token), "20");
        Screens.post("Index/drawAmount", "token", token);
        Screens.post("Pay/balancePay", "token", token, "type", "7", "member_id", "");
        Screens.post("Order/addOrder", "token", token, "expect_ids", "1", "city", "1", "appointment_time", "2027/08/01",
                "appointment_am", "1", "remarks", "一起去钓鱼", "can_comment", "1");
        String order = mine("13500080033", "").get(0).get("id");
        String her = Screens.member("13500080034", "2", "小秋");
        // She signs up, likes and comments, so she appears in three places on the details page:
        // the sign-up row, the comment line and the like list.
        Screens.upload("OrderEnlist/addEnlist", "token", her, "order_id", order);
        Screens.post("OrderGood/addOrderGood", "token", her, "order_id", order);
        Screens.post("OrderComment/addOrderComment", "token", her, "order_id", order, "content", "好呀");
        Screens.signIn(token, "13500080033", "1", "阿远");
        Activity details = Screens.open(new Intent(RuntimeEnvironment.getApplication(), DateDetailsActivity.class)
                .putExtra("count", "1").putExtra("order_id", order).putExtra("type", "2"));
        // text_TA on her sign-up row opens a dialog, and its text_vip view is visible for this
        // man.
        click(row(details, "小秋").findViewById(R.id.text_TA));
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.text_vip).getVisibility());
        // her profile behind the view quota, from her sign-up, her comment and her like
        Screens.server().offline.add("Index/seeCount");
        // With seeCount offline, each of the three ways to her profile (head, comment line, like
        // list) toasts the network error.
        click(row(details, "小秋").findViewById(R.id.image_head));
        toast("网络错误");
        click(Screens.find(details.getWindow().getDecorView(), "小秋:好呀"));
        toast("网络错误");
        click(item(details, R.id.recyclerViewTIV, 0).findViewById(R.id.image_head));
        toast("网络错误");
    }

    @Test
    public void aSignUpRefusedByTheServerCountsNothing() {
        publish("13500080009", "小兰", "1", "2027/03/02", "一起去爬山");
        // Both members are women here, and the server refuses the sign-up with the same-sex toast.
        Activity main = mainAs("13500080010", "2", "小美", false);
        click(row(main, "备注说明 :一起去爬山").findViewById(R.id.text_my_registration));
        Activity dialog = Screens.openNext();
        click(dialog, R.id.text_parent);
        menu(1);
        pick(dialog);
        toast("不能报名同性别的约会");
        Screens.returnResult(main, dialog);
        // waitASecond leaves time for any wrong count update before the row is read.
        waitASecond();
        assertEquals("我要报名（0）", text(main, "备注说明 :一起去爬山", R.id.text_my_registration));
    }

    @Test
    @Config(qualifiers = "h600dp")
    @SuppressWarnings("unchecked")
    public void myDatesLoadingMoreWithoutNetworkSaysSoAndLoadsThatPageLater() {
        String token = verified("13500080023", "小萍");
        // As in the paging test, 11 dates make a first page of 10 plus one more row.
        for (int i = 10; i <= 20; i++) {
            Screens.post("Order/addOrder", "token", token, "expect_ids", "1", "city", "3", "appointment_time",
                    "2028/02/" + i, "appointment_am", "1", "remarks", "第" + i + "号", "can_comment", "1");
        }
        Activity mine = myDates("13500080023", "2", "小萍");
        RecyclerView list = mine.findViewById(R.id.recycerView);
        RecyclerArrayAdapter<Map<String, String>> rows = (RecyclerArrayAdapter<Map<String, String>>) list.getAdapter();
        Screens.waitUntil("the first page", () -> rows.getAllData().size() == 10);
        // The first load-more fails with the list endpoint offline. Scrolling up a little and back
        // down retries, and the 11th row arrives then.
        Screens.server().offline.add("Order/myOrderList");
        list.scrollBy(0, 100000);
        toast("网络错误");
        Screens.server().offline.clear();
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        Screens.waitUntil("the next page", () -> rows.getAllData().size() == 11);
    }

    @Test
    public void theOwnerEndsTheSignUpFromMyDates() {
        publish("13500080012", "小玉", "1", "2027/04/01", "一起去看海");
        Activity mine = myDates("13500080012", "2", "小玉");
        click(row(mine, "备注说明 :一起去看海").findViewById(R.id.text_my_registration));
        // The confirm dialog sends the end. The server row's status then reads "2", where an open
        // date reads "1", as the last test shows.
        tapDialog("确认");
        Screens.waitUntil("the sign-up ended", () -> "已结束（0）".equals(text(mine, "备注说明 :一起去看海", R.id.text_my_registration)));
        assertEquals("2", mine("13500080012", "").get(0).get("status"));
    }

    @Test
    public void aDateOpenedWithoutATypeShowsItsDetails() {
        publish("13500080022", "小晴", "1", "2027/07/01", "一起去钓鱼");
        String id = mine("13500080022", "").get(0).get("id");
        // start is given only the count "1" and the id, with no type, and the page must still load
        // the date.
        DateDetailsActivity.start(myDates("13500080022", "2", "小晴"), "1", id);
        Activity details = Screens.openNext();
        Screens.waitUntil("the date", () -> Screens.texts(details).contains("备注说明 :一起去钓鱼"));
    }

    @Test
    public void aCommentShowsInTheDetails() {
        publish("13500080013", "小静", "1", "2027/05/01", "一起喝咖啡");
        Activity main = mainAs("13500080014", "1", "阿亮", false);
        click(row(main, "备注说明 :一起喝咖啡").findViewById(R.id.text_comment));
        Activity comment = Screens.openNext();
        type(comment, R.id.edit_content, "好啊");
        click(comment, R.id.text_send_out);
        // The comment screen finishing shows the server stored the comment, and the owner's
        // details list it as name:content.
        Screens.waitUntil("the comment", comment::isFinishing);
        Activity mine = myDates("13500080013", "2", "小静");
        click(row(mine, "备注说明 :一起喝咖啡").findViewById(R.id.ll_whole_onclick));
        Activity details = Screens.openNext();
        Screens.waitUntil("the comment in the details", () -> Screens.texts(details).contains("阿亮:好啊"));
    }

    @Test
    public void theOwnerDeletesHerDynamic() {
        String token = verified("13500080015", "小琴");
        Screens.post("Dynamic/addDynamic", "token", token, "remarks", "我的新动态", "can_comment", "1");
        // Type "1" in mine() selects dynamics, so this is the id of the new dynamic.
        String id = mine("13500080015", "1").get(0).get("id");
        Screens.signIn(token, "13500080015", "2", "小琴");
        // Type "1" opens the details as a dynamic, and text_right on it is the owner's delete.
        Activity details = Screens.open(new Intent(RuntimeEnvironment.getApplication(), DateDetailsActivity.class)
                .putExtra("count", "2").putExtra("order_id", id).putExtra("type", "1"));
        Screens.waitUntil("the dynamic", () -> Screens.texts(details).contains("备注说明 :我的新动态"));
        click(details, R.id.text_right);
        tapDialog("确认");
        Screens.waitUntil("the page closed", details::isFinishing);
        // null from mine means she has no dynamics left.
        assertTrue(mine("13500080015", "1") == null);
    }

    @Test
    public void theMultipartCallsOfTheApiSendTheirFieldsAsParts() throws IOException {
        String token = verified("13500080024", "小雅");
        MediaType text = MediaType.parse("text/plain");
        // Calls the Retrofit interface directly, outside any screen. The three text parts carry
        // the token, the dynamic's text and "1", and the four null parts are left out of the
        // request.
        RetrofitInterface api = Model.getInstance().getUserApi();
        JsonObject reply = api.uploadFile(RequestBody.create(text, token), RequestBody.create(text, "接口发的动态"),
                RequestBody.create(text, "1"), null, null, null, null).execute().body();
        assertEquals("发布成功", reply.get("message").getAsString());
        assertEquals("接口发的动态", mine("13500080024", "1").get(0).get("remarks"));
        // request() only builds the HTTP request without sending it. This line checks that
        // addEnlist's parts, including a null one, can be assembled.
        api.addEnlist(RequestBody.create(text, token), RequestBody.create(text, "1"), null).request();
    }

    @Test
    public void aDateIsReported() {
        publish("13500080016", "小红", "1", "2027/06/01", "一起去唱歌");
        Activity main = mainAs("13500080017", "1", "阿东", false);
        click(row(main, "备注说明 :一起去唱歌").findViewById(R.id.text_jubao));
        Activity report = Screens.openNext();
        assertTrue(Screens.texts(report).contains("电台举报"));
        type(report, R.id.edit_context, "虚假信息");
        // The first submit has content but no phone and is refused with the contact toast. The
        // second submit, after the phone is typed, goes through.
        click(report, R.id.text_submission);
        toast("请输入您的联系方式");
        type(report, R.id.edit_phone, "13500080017");
        click(report, R.id.text_submission);
        Screens.waitUntil("the report sent", report::isFinishing);
        // The thank-you toast is read after the report screen finished.
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsWithoutNetworkSaySoAndCloseTheWait() {
        String token = verified("13500080025", "小雨");
        Screens.post("Dynamic/addDynamic", "token", token, "remarks", "雨天动态", "can_comment", "1");
        Screens.post("Order/addOrder", "token", token, "expect_ids", "1", "city", "1",
                "appointment_time", "2027/07/01", "appointment_am", "1", "remarks", "一起看雨", "can_comment", "1");
        String dynamic = mine("13500080025", "1").get(0).get("id");
        String date = mine("13500080025", "").get(0).get("id");
        Screens.signIn(token, "13500080025", "2", "小雨");
        // All four paths the details page can call go offline at once.
        for (String path : new String[]{"Order/orderInfo", "Dynamic/dynamicInfo", "Dynamic/delDynamic", "Order/endOrder"}) {
            Screens.server().offline.add(path);
        }
        // Three offline calls follow in turn: loading the date, loading the dynamic, and deleting
        // the dynamic after its confirm.
        details(date, "2");
        Screens.noReply();
        Activity mine = details(dynamic, "1");
        Screens.noReply();
        click(mine, R.id.text_right);
        tapDialog("确认");
        Screens.noReply();

        // Only the date's info comes back, so its page loads while endOrder stays offline. The end
        // then fails, and the server row's status stays "1".
        Screens.server().offline.remove("Order/orderInfo");
        Activity ours = details(date, "2");
        Screens.waitUntil("the date", () -> ours.findViewById(R.id.text_my_registration).getVisibility() == View.VISIBLE);
        click(ours, R.id.text_my_registration);
        tapDialog("确认");
        toast("网络错误");
        assertEquals("1", mine("13500080025", "").get(0).get("status"));
    }

    // ---- helpers ----

    private static Activity details(String id, String type) {
        // count is always "2" here, and type picks a date ("2") or a dynamic ("1"), as the tests
        // pass it.
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), DateDetailsActivity.class)
                .putExtra("count", "2").putExtra("order_id", id).putExtra("type", type));
    }

    private static String verified(String phone, String nickname) {
        // Makes a woman member and has the server approve her verification, then returns her
        // token.
        String token = Screens.member(phone, "2", nickname);
        Screens.server().approveVerification(Screens.id(token));
        return token;
    }

    private static String login(String phone) {
        // Test members' passwords are "pw" plus the phone, as the login test types them.
        return Screens.post("Member/login", "account", phone, "password", "pw" + phone);
    }

    /** A verified woman's date, published through the server's endpoint. */
    private static void publish(String phone, String nickname, String city, String day, String remarks) {
        Screens.post("Order/addOrder", "token", verified(phone, nickname), "expect_ids", "1", "city", city,
                "appointment_time", day, "appointment_am", "1", "remarks", remarks, "can_comment", "1");
    }

    /** My dates (type "") or dynamics (type "1") as the server holds them, or null when there are none. */
    private static List<Map<String, String>> mine(String phone, String type) {
        // Logs in again for a token and reads only page 1 of the rows.
        String token = Screens.data(login(phone)).get("token");
        return Screens.rows("Order/myOrderList", "token", token, "page", "1", "type", type);
    }

    /** Main on the 电台 tab for a member (made unless already there) signed in on the device. */
    private static Activity mainAs(String phone, String sex, String nickname, boolean verified) {
        // Verified members are always made as women (sex "2"), whatever sex is passed, while
        // signIn stores the given sex on the device.
        Screens.signIn(verified ? verified(phone, nickname) : Screens.member(phone, sex, nickname), phone, sex, nickname);
        // "2" marks a verified member and "1" an unverified one, the value the app itself stores
        // after the unverified login in the test above.
        Preferences.getInstance().commit(RuntimeEnvironment.getApplication(), "user", "identification", verified ? "2" : "1");
        return main();
    }

    private static Activity main() {
        // setup() runs create, start and resume, so the fragments exist before text_radio is
        // clicked.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.text_radio);
        return main;
    }

    private static Activity myDates(String phone, String sex, String nickname) {
        String token = Screens.data(login(phone)).get("token");
        // login runs twice: once for the token to sign in with, and once for the member id the
        // screen is opened for.
        Screens.signIn(token, phone, sex, nickname);
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), MyDateActivity.class)
                .putExtra("member_id", Screens.data(login(phone)).get("id")));
    }

    private static View radio(Activity main, int id) {
        // Takes the fragment at index 1 of main's support fragments, the one text_radio shows, so
        // this depends on the order in which main adds them.
        return ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(1).getView().findViewById(id);
    }

    private static void saveSays(Activity pub, String message) {
        // The reset keeps an earlier toast from satisfying this save's check.
        ShadowToast.reset();
        click(pub, R.id.text_preservation);
        toast(message);
    }

    private static void waitASecond() {
        // The second is measured on the wall clock, so background work gets real time to act.
        long end = System.currentTimeMillis() + 1000;
        Screens.waitUntil("a second", () -> System.currentTimeMillis() > end);
    }

    /** Answers the system picker the screen started with an image file the person chose. */
    private static void pick(Activity asker) {
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // nanoTime in the name keeps every chosen file distinct within a run.
        File file = Screens.png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "chosen_" + System.nanoTime() + ".png"));
        shadowOf(asker).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static View item(Activity activity, int list, int position) {
        RecyclerView view = activity.findViewById(list);
        // getChildCount counts laid-out views, not adapter items, so the wait lasts until enough
        // rows are laid out.
        Screens.waitUntil("the list items", () -> view.getChildCount() > position);
        return view.getChildAt(position);
    }

    private static View item(View root, int position) {
        // Uses the first RecyclerView that Screens.lists finds under the root, such as a dialog's
        // decor view.
        RecyclerView view = Screens.lists(root, new ArrayList<>()).get(0);
        Screens.waitUntil("the list items", () -> view.getChildCount() > position);
        return view.getChildAt(position);
    }

    /** The list row that shows the text. */
    private static View row(Activity activity, String text) {
        Screens.waitUntil(text, () -> Screens.texts(activity).contains(text));
        View view = Screens.find(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** The text of a view in the list row that shows the text. */
    private static String text(Activity activity, String rowText, int id) {
        // Goes through row(), so it first waits for the row to appear.
        return ((TextView) row(activity, rowText).findViewById(id)).getText().toString();
    }
}
