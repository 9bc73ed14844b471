/*
 * Robolectric tests of the app's settings screens, run against the server replacement through
 * Screens. A test makes members through the server's endpoints, puts one on the device with
 * signIn, opens a screen, taps and types, then checks toasts, screen texts, and the server's state
 * by posting to it directly. Offline tests add a path to server().offline before opening the
 * screen, so that request gets no reply and the screen has to show the network-error toast and
 * close its wait dialog. Each test uses its own phone numbers for its accounts.
 */
package com.talvobex.zdl.socialproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.utils.Preferences;
import com.talvobex.zdl.socialproject.mvp.ui.activity.AboutUsActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.CommonProblemActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.DetailInterfaceActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.FeedBackActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.InvitationActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.LoginActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.PrivacySettingActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.PushSettingsActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.RegionalAgentActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.SetUpActivity;
import com.talvobex.zdl.socialproject.utils.dialog.ShareDialogActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import static com.talvobex.zdl.socialproject.Screens.click;
import static com.talvobex.zdl.socialproject.Screens.confirm;
import static com.talvobex.zdl.socialproject.Screens.id;
import static com.talvobex.zdl.socialproject.Screens.toast;
import static com.talvobex.zdl.socialproject.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D7-D14: privacy and push settings, the settings page, feedback, about us, FAQ, invitations, the agent form. */
public class SettingsTest extends AppTestBase {
    /**
     * JUnit makes a new instance for each test, so this reads that test's application.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private Activity screen(Class<?> type) {
        // An explicit intent without extras; screens that need extras are opened through
        // Screens.open instead.
        return Screens.open(new Intent(app, type));
    }

    private static int res(Drawable d) {
        // The resource id the drawable was loaded from; toggle states are told apart by which
        // image they show.
        return shadowOf(d).getCreatedFromResId();
    }

    private static String page(Activity web) {
        // The HTML last handed to loadDataWithBaseURL on the screen's webView.
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    private Activity loadedPrivacy() {
        Activity privacy = screen(PrivacySettingActivity.class);
        TextView open = privacy.findViewById(R.id.text_open);
        // Index 2 of getCompoundDrawables is the right-hand drawable; once it is the "true" image,
        // the screen has applied the loaded settings.
        Screens.waitUntil("the settings", () -> res(open.getCompoundDrawables()[2]) == R.mipmap.ic_garden_true);
        return privacy;
    }

    @Test
    public void aPaidAlbumShowsItsPriceInAViewersProfile() {
        String owner = Screens.member("13500100001", "2", "小雪");
        String viewer = Screens.member("13500100002", "1", "阿峰");
        Screens.signIn(owner, "13500100001", "2", "小雪");
        Activity privacy = loadedPrivacy();
        // The pay toggle asks for confirmation first, and the confirmed dialog starts the price
        // screen.
        click(privacy, R.id.text_pay);
        confirm();
        Activity pay = Screens.openNext();
        type(pay, R.id.edit_money, "20");
        click(pay, R.id.text_determine);
        // Robolectric does not deliver activity results itself, so the price screen's result is
        // handed back by hand.
        Screens.returnResult(privacy, pay);
        assertTrue(Screens.texts(privacy).contains("相册付费查看（20元）"));
        click(privacy, R.id.text_right);
        toast("保存成功");
        // Saving finishes the privacy screen after the success toast.
        assertTrue(privacy.isFinishing());

        Screens.signIn(viewer, "13500100002", "1", "阿峰");
        Activity profile = Screens.open(new Intent(app, DetailInterfaceActivity.class).putExtra("id", id(owner)));
        // The viewer's profile shows the price with two decimals (20 becomes 20.00), read from the
        // server.
        Screens.waitUntil("the price", () -> Screens.texts(profile).contains("解锁小雪的相册（20.00元），会员免费"));
    }

    @Test
    public void hidingFromTheListAndTheDistanceIsWhatOthersSee() {
        String owner = Screens.member("13500100003", "2", "小云朵");
        String viewer = Screens.member("13500100004", "1", "阿木");
        // The same listing query is posted as the viewer before and after saving, filtered by the
        // owner's nickname.
        String[] list = {"token", viewer, "sex", "2", "page", "1", "type", "1", "city", "", "nickname", "小云朵"};
        assertTrue(Screens.post("Index/index", list).contains("小云朵"));
        Screens.signIn(owner, "13500100003", "2", "小云朵");
        Activity privacy = loadedPrivacy();
        click(privacy, R.id.image_list);
        click(privacy, R.id.image_distance);
        click(privacy, R.id.text_right);
        toast("保存成功");
        // After hiding from the list, the same query no longer returns the owner.
        assertFalse(Screens.post("Index/index", list).contains("小云朵"));
        // With distance hidden, the server answers the viewer with a fixed word in place of a
        // distance.
        assertEquals("保密", Screens.data(Screens.post("Index/memberInfo", "token", viewer, "member_id", id(owner))).get("distance"));
    }

    @Test
    public void thePushSettingIsSavedAndReadBack() {
        String token = Screens.signedIn("13500100005", "1", "阿伟");
        Activity push = screen(PushSettingsActivity.class);
        ImageView toggle = push.findViewById(R.id.image_booleal_2);
        // The wait ends once the loaded setting shows the "true" image.
        Screens.waitUntil("the setting", () -> res(toggle.getDrawable()) == R.mipmap.icon_voice_true);
        click(push, R.id.image_booleal_2);
        toast("设置成功");
        // The reply's data carries the stored new_yue, which the single tap changed to "2".
        assertEquals("2", Screens.data(Screens.post("SetPush/setPush", "token", token, "new_yue", "", "type", "1")).get("new_yue"));
    }

    @Test
    public void settingsShowThePhoneClearTheCacheAndLogOut() throws IOException {
        String token = Screens.signedIn("13500100006", "1", "阿林");
        Glide.tearDown(); // Glide outlives a test's app, whose cache dir is new each test
        // 2048 bytes under Glide's disk cache folder, so the size shows as 2.00KB (2048 / 1024).
        File cached = new File(app.getCacheDir(), "image_manager_disk_cache/photo.0");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        Activity setUp = screen(SetUpActivity.class);
        TextView size = setUp.findViewById(R.id.text_getCacheSize);
        // The phone is shown masked, keeping its first three and last four digits.
        assertTrue(Screens.texts(setUp).contains("135****0006"));
        assertEquals("2.00KB", size.getText().toString());
        click(setUp, R.id.ll_cache);
        // Clearing asks for confirmation; the size line and the file are checked only after the
        // toast.
        confirm();
        toast("清除成功");
        assertEquals("0.00KB", size.getText().toString());
        assertFalse(cached.exists());

        click(setUp, R.id.text_sign_out);
        confirm();
        // Logging out starts the login screen and empties the stored token.
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertEquals("", Preferences.getInstance().getString(app, "user", "token"));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() {
        String token = Screens.signedIn("13500100007", "1", "阿良");
        // The screen is opened with the extra "count" set to "2".
        Activity feedback = Screens.open(new Intent(app, FeedBackActivity.class).putExtra("count", "2"));
        assertTrue(Screens.texts(feedback).contains("意见反馈"));
        type(feedback, R.id.edit_phone, "13500100007");
        // A phone alone is refused: an empty content gives the toast and the screen stays open.
        click(feedback, R.id.text_submission);
        toast("请输入内容");
        assertFalse(feedback.isFinishing());
        type(feedback, R.id.edit_context, "希望增加夜间模式");
        click(feedback, R.id.text_submission);
        toast("提交成功，感谢您的反馈");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutUsShowsTheCompanyAndItsDeclaration() {
        Activity about = screen(AboutUsActivity.class);
        Screens.waitUntil("the company", () -> Screens.texts(about).contains("约会社交示例公司"));
        assertTrue(Screens.texts(about).contains("一款真实、安全的同城约会交友应用。"));
        click(about, R.id.text_agreement);
        Activity declaration = Screens.openNext();
        assertTrue(Screens.texts(declaration).contains("协议及声明"));
        // The declaration screen puts its text into the web view, not into text views.
        assertTrue(page(declaration).contains("谨防诈骗"));
    }

    @Test
    public void aboutUsWithoutNetworkSaysSoAndClosesTheWait() {
        // Marked offline before the screen opens, so its very first request gets no reply.
        Screens.server().offline.add("SystemSet/aboutUs");
        screen(AboutUsActivity.class);
        Screens.noReply();
    }

    @Test
    public void faqListsQuestionsLoadsTheNextPageAndOpensAnAnswer() {
        String token = Screens.signedIn("13500100015", "1", "阿宁");
        Activity faq = screen(CommonProblemActivity.class);
        RecyclerView list = faq.findViewById(R.id.recyclerView);
        // The first page holds 10 questions; scrolling on each round makes the list load the next
        // page, which brings the total to 11.
        Screens.waitUntil("the first page", () -> list.getAdapter().getItemCount() == 10);
        Screens.waitUntil("the next page", () -> {
            list.scrollBy(0, 500);
            return list.getAdapter().getItemCount() == 11;
        });
        // Scrolling to the row first makes sure its holder is laid out before row() looks it up.
        list.scrollToPosition(1);
        Screens.row(list, 1).performClick();
        Activity answer = Screens.openNext();
        assertTrue(Screens.texts(answer).contains("如何提现？"));
        assertTrue(page(answer).contains("绑定支付宝"));
    }

    @Test
    public void invitationsCountTheInvitedAndShowTheRule() {
        String inviter = Screens.member("13500100008", "2", "小兰");
        String code = Screens.data(Screens.post("Member/inviteNow", "token", inviter)).get("invite_code");
        String verified = Screens.member("13500100009", "2", "小青");
        String other = Screens.member("13500100010", "1", "阿东");
        // Both members bind the code, but only one is approved, so the screen shows 2 invited and
        // 1 effective.
        Screens.post("Member/bindInviteCode", "token", verified, "invite_code", code);
        Screens.post("Member/bindInviteCode", "token", other, "invite_code", code);
        Screens.server().approveVerification(id(verified));
        Screens.signIn(inviter, "13500100008", "2", "小兰");
        Activity invitation = screen(InvitationActivity.class);
        Screens.waitUntil("the rewards", () -> Screens.texts(invitation).contains("10元现金奖励"));
        assertEquals("2", Screens.text(invitation, R.id.text_have));
        assertEquals("1", Screens.text(invitation, R.id.text_effective));
        click(invitation, R.id.text_invitation);
        // signIn stored identification "1", and with it the invite tap is refused.
        toast("认证之后才能去邀请好友！");
        click(invitation, R.id.text_right);
        Activity rule = Screens.openNext();
        assertTrue(Screens.texts(rule).contains("活动规则"));
        assertTrue(page(rule).contains("邀请活动规则"));
    }

    @Test
    public void theInviteCardShowsTheCodeSharesAndSaves() {
        String token = Screens.member("13500100011", "2", "小芳");
        Screens.server().approveVerification(id(token));
        Screens.signIn(token, "13500100011", "2", "小芳");
        // Overrides the "1" that signIn wrote, so the invite tap opens the card.
        Preferences.getInstance().commit(app, "user", "identification", "2");
        String code = Screens.data(Screens.post("Member/inviteNow", "token", token)).get("invite_code");
        click(screen(InvitationActivity.class), R.id.text_invitation);
        Activity card = Screens.openNext();
        Screens.waitUntil("the code", () -> Screens.texts(card).contains(code));
        Screens.waitUntil("the QR image", () -> ((ImageView) card.findViewById(R.id.imageView)).getDrawable() != null);
        click(card, R.id.text_save_it_locally);
        // String.valueOf turns a missing toast into "null", so the wait simply goes on instead of
        // throwing.
        Screens.waitUntil("the saved card", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已保存至："));
        // substring(5) drops the five-character prefix, leaving the saved file's path, and the
        // file must not be empty.
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring(5)).length() > 0);
        // Restored in finally whatever the share does, so later tests start with false.
        ShareSDK.setTestClientInstalled(Wechat.NAME, true);
        try {
            click(card, R.id.text_wx);
            toast("分享成功");
        } finally {
            ShareSDK.setTestClientInstalled(Wechat.NAME, false);
        }
        assertTrue(card.isFinishing());
    }

    @Test
    public void theInviteCardWithoutNetworkSaysSoAndSharesNothing() {
        // The card's own request fails, so it has no code to share.
        Screens.server().offline.add("Member/inviteNow");
        Activity card = screen(ShareDialogActivity.class);
        toast("网络错误");
        // Without loaded data the share is refused with a toast and the card stays open.
        click(card, R.id.text_wx);
        toast("数据出错");
        assertFalse(card.isFinishing());
    }

    @Test
    public void anAgentAppliesOnceAndIsRefusedWhileNotAMember() {
        String man = Screens.signedIn("13500100012", "1", "阿杰");
        Activity refused = screen(RegionalAgentActivity.class);
        // The wait dialog closes once the screen's query has answered; typing before that could be
        // overwritten.
        Screens.waitUntil("the query", () -> !ShadowDialog.getLatestDialog().isShowing());
        type(refused, R.id.edit_contact, "13500100012");
        type(refused, R.id.edit_name, "阿杰");
        type(refused, R.id.edit_information, "杭州");
        click(refused, R.id.text_application_submission);
        toast("请先成为会员");
        // The server refuses the same application directly, not only the screen.
        assertTrue(Screens.post("Agent/addAgent", "token", man, "tel", "1", "name", "阿杰", "information", "杭州", "type", "2").contains("请先成为会员"));

        String woman = Screens.member("13500100013", "2", "小琳");
        Screens.server().approveVerification(id(woman));
        Screens.signIn(woman, "13500100013", "2", "小琳");
        // The approved member's identification is set to "2" on the device, as the form checks it.
        Preferences.getInstance().commit(app, "user", "identification", "2");
        Activity form = screen(RegionalAgentActivity.class);
        Screens.waitUntil("the query", () -> !ShadowDialog.getLatestDialog().isShowing());
        type(form, R.id.edit_contact, "13500100013");
        type(form, R.id.edit_name, "小琳");
        type(form, R.id.edit_information, "杭州");
        click(form, R.id.text_application_submission);
        toast("申请已提交");
        assertTrue(form.isFinishing());
        // Reopening shows the stored application, with its field filled from the server.
        Activity again = screen(RegionalAgentActivity.class);
        Screens.waitUntil("the application", () -> Screens.texts(again).contains("已提交申请"));
        assertEquals("杭州", Screens.text(again, R.id.edit_information));
        // A second application from the same member is refused by the server.
        assertTrue(Screens.post("Agent/addAgent", "token", woman, "tel", "1", "name", "小琳", "information", "杭州", "type", "2").contains("您已提交过申请"));
    }

    @Test
    public void invitationsWithoutNetworkSaySoAndCloseTheWait() {
        Screens.signedIn("13500100016", "2", "小梅");
        // Both the invitation screen's load and the rule page's load get no reply.
        for (String path : new String[]{"Member/inviteFriends", "SystemSet/activityRule"}) {
            Screens.server().offline.add(path);
        }
        Activity invitation = screen(InvitationActivity.class);
        Screens.noReply();
        // The first noReply reset the toasts, so this wait needs a new error toast from the rule
        // request.
        click(invitation, R.id.text_right);
        Screens.noReply();
    }

    @Test
    public void theAgentFormWithoutNetworkSaysSoAndClosesTheWait() {
        Screens.signedIn("13500100017", "2", "小柳");
        // Only the submission path is offline, yet opening the form is enough to bring the error
        // toast.
        Screens.server().offline.add("Agent/addAgent");
        screen(RegionalAgentActivity.class);
        Screens.noReply();
    }
}
