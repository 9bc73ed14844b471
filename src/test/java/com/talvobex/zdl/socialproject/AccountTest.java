/*
 * Robolectric tests of the account screens, driven through the Screens helper. The helper opens
 * activities, types and clicks by view id, checks toasts and the next started intent, and sends
 * requests to a test server that keeps SMS codes, orders and invitation grants. Each test creates
 * its members on that server under its own phone number, then checks what the screen shows and
 * what the server and preferences hold afterwards. The shared code screen is opened with a count
 * extra that selects its flow.
 */
package com.talvobex.zdl.socialproject;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.hyphenate.easeui.utils.Preferences;
import com.talvobex.zdl.socialproject.mvp.ui.activity.AuthenticateLoginActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.BindingInvitationCodeActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.DetailsWebViewActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.EditorialMaterialsActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.LoginActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.MainActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.SelectiveSexActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.VipActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import java.util.Arrays;

import static com.talvobex.zdl.socialproject.Screens.click;
import static com.talvobex.zdl.socialproject.Screens.toast;
import static com.talvobex.zdl.socialproject.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A3-A11: register, passwords, phone, third-party login, sex, the Welcome gate and invitation codes. */
public class AccountTest extends AppTestBase {
    /**
     * The application context used for preference reads and the clipboard service.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void signOutOfQQ() {
        // Clears the QQ test user that some tests set, so a QQ login never carries over into the
        // next test.
        ShareSDK.setTestUser(QQ.NAME, null, null);
    }

    /** Asks for a code on the code screen (its button then counts down) and types the one the server kept. */
    private static String sendCode(Activity screen, String phone, String sendType) {
        type(screen, R.id.edit_phone, phone);
        click(screen, R.id.text_verification);
        toast("验证码已发送");
        // A disabled button shows the countdown has begun.
        assertFalse(screen.findViewById(R.id.text_verification).isEnabled());
        type(screen, R.id.edit_code, Screens.server().smsCode(phone, sendType));
        // Returns the code as well, so callers can type it again after trying a wrong one.
        return Screens.server().smsCode(phone, sendType);
    }

    private static Activity code(int count) {
        // Opens the shared code screen with the given count extra.
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), AuthenticateLoginActivity.class).putExtra("count", count));
    }

    private static String next() {
        // Class name of the activity the screen just started, for comparing with the expected
        // target.
        return Screens.started().getComponent().getClassName();
    }

    private String pref(String file, String key) {
        return Preferences.getInstance().getString(app, file, key);
    }

    private static String ownCode(String token) {
        // The member's own invitation code, read from the invite_code field of the reply data.
        return Screens.data(Screens.post("Member/inviteNow", "token", token)).get("invite_code");
    }

    @Test
    public void registerWithTheKeptCodeAfterReadingTheAgreement() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.text_register);
        Activity register = Screens.openNext();
        assertTrue(Screens.texts(register).contains("注册"));
        click(register, R.id.text_user_protocol);
        Activity agreement = Screens.openNext();
        assertTrue(agreement instanceof DetailsWebViewActivity);
        assertTrue(Screens.texts(agreement).contains("用户协议"));

        // The code is requested before any password is typed, so the first submit fails on the
        // empty password.
        String kept = sendCode(register, "13500050001", "register");
        click(register, R.id.text_login);
        toast("请输入密码");
        type(register, R.id.edit_psd, "secret1");
        // Tapping the eye switches the field to plain visible text.
        click(register, R.id.iamge_eye);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) register.findViewById(R.id.edit_psd)).getInputType());
        // A wrong code is refused even with the password filled in, which shows the code itself is
        // checked.
        type(register, R.id.edit_code, "1");
        click(register, R.id.text_login);
        toast("验证码错误");
        type(register, R.id.edit_code, kept);
        click(register, R.id.text_login);
        assertEquals(SelectiveSexActivity.class.getName(), next());
        // A fresh login screen shows the new phone and password, so both were kept.
        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(Screens.texts(again).containsAll(Arrays.asList("13500050001", "secret1")));
        // The server accepts the new account's password and returns vip "1".
        assertEquals("1", Screens.data(Screens.post("Member/login", "account", "13500050001", "password", "secret1")).get("vip"));
    }

    @Test
    public void forgotThenChangeThePassword() {
        Screens.register("13500050002", "oldpass");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.text_forget);
        Activity forgot = Screens.openNext();
        assertTrue(Screens.texts(forgot).contains("找回密码"));
        // The forgot screen sends its code with the "retrieve" type. The password is left blank at
        // first to check its toast.
        sendCode(forgot, "13500050002", "retrieve");
        click(forgot, R.id.text_login);
        toast("修改的密码不能为空");
        type(forgot, R.id.edit_psd, "newpass1");
        click(forgot, R.id.text_login);
        toast("密码修改成功");
        // Success closes the forgot screen.
        assertTrue(forgot.isFinishing());

        // Logged in with the new password, the member changes it from the settings (count 5).
        String token = Screens.data(Screens.post("Member/login", "account", "13500050002", "password", "newpass1")).get("token");
        Screens.signIn(token, "13500050002", "1", "");
        Activity change = code(5);
        // The change screen fills in the phone of the signed-in member.
        assertEquals("13500050002", Screens.text(change, R.id.edit_phone));
        sendCode(change, "13500050002", "mod_pass");
        type(change, R.id.edit_psd, "newpass2");
        click(change, R.id.text_login);
        toast("密码修改成功");
        // Logging in with the second password works, so both changes reached the server.
        assertEquals("1", Screens.data(Screens.post("Member/login", "account", "13500050002", "password", "newpass2")).get("vip"));
    }

    @Test
    public void changeTheBoundPhone() {
        String token = Screens.signedIn("13500050003", "1", "阿明");
        Activity verify = code(6);
        assertTrue(Screens.texts(verify).contains("验证身份"));
        // The first step checks the old phone. The right code then opens the bind screen for the
        // new number.
        String kept = sendCode(verify, "13500050003", "mod_bind");
        type(verify, R.id.edit_code, "1");
        click(verify, R.id.text_login);
        toast("验证码错误");
        type(verify, R.id.edit_code, kept);
        click(verify, R.id.text_login);
        Activity bind = Screens.openNext();
        assertTrue(Screens.texts(bind).contains("立即绑定"));
        sendCode(bind, "13500050004", "re_bind");
        click(bind, R.id.text_login);
        // Once the bind finishes, the new phone is stored under "phone" in the "name" preferences,
        // and the same account, with the same token, logs in by the new number.
        Screens.waitUntil("the bind", bind::isFinishing);
        assertEquals("13500050004", pref("name", "phone"));
        assertEquals(token, Screens.data(Screens.post("Member/login", "account", "13500050004", "password", "pw13500050003")).get("token"));
    }

    @Test
    public void qqLoginBindsAPhoneThenLogsStraightIn() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.text_wx);
        assertNull(Screens.nextStarted()); // WeChat has not authorised anyone

        // Sets a QQ test user, so the QQ button logs in as that account.
        ShareSDK.setTestUser(QQ.NAME, "qq-13500050005", "小Q");
        click(login, R.id.text_qq);
        Activity bind = Screens.openNext();
        assertTrue(Screens.texts(bind).contains("绑定手机号"));
        // The first QQ login has no phone yet, so the bind screen opens. Binding then continues to
        // the sex choice.
        sendCode(bind, "13500050005", "re_bind");
        click(bind, R.id.text_login);
        assertEquals(SelectiveSexActivity.class.getName(), next());
        String token = pref("user", "token");

        // A second QQ tap skips binding and reaches the same account, as the unchanged token
        // shows.
        click(login, R.id.text_qq);
        assertEquals(SelectiveSexActivity.class.getName(), next());
        assertEquals(token, pref("user", "token"));
        assertEquals("13500050005", pref("name", "phone"));
    }

    /**
     * Registers a fresh member, opens the sex screen, picks the radio button and confirms on both
     * screens. It returns the intent started next and checks the stored sex: "1" for the boy
     * button, "2" otherwise.
     */
    private Intent chooseSex(String phone, int radio) {
        Screens.register(phone, "secret9");
        Screens.signIn(Screens.data(Screens.post("Member/login", "account", phone, "password", "secret9")).get("token"), phone, "0", "");
        Activity choose = Robolectric.buildActivity(SelectiveSexActivity.class).setup().get();
        click(choose, radio);
        click(choose, R.id.text_confirm);
        Activity confirm = Screens.openNext();
        click(confirm, R.id.text_parent);
        Intent next = Screens.started();
        assertEquals(radio == R.id.radio_button_boy ? "1" : "2", pref("user", "sex"));
        return next;
    }

    @Test
    public void choosingASexRoutesAManToWelcomeAndAWomanToHerProfile() {
        Activity choose = Robolectric.buildActivity(SelectiveSexActivity.class).setup().get();
        // Confirming with no choice only shows a toast.
        click(choose, R.id.text_confirm);
        toast("请选择性别");
        assertEquals(WelcomeActivity.class.getName(), chooseSex("13500050006", R.id.radio_button_boy).getComponent().getClassName());
        Intent profile = chooseSex("13500050007", R.id.radio_button_girl);
        assertEquals(EditorialMaterialsActivity.class.getName(), profile.getComponent().getClassName());
        // A woman's profile screen opens with count 1.
        assertEquals(1, profile.getIntExtra("count", 0));
        // The chosen sex also reaches the server's member record.
        assertEquals("2", Screens.data(Screens.post("Member/login", "account", "13500050007", "password", "secret9")).get("sex"));
    }

    @Test
    public void theWelcomeGateBindsARealCodeOnly() {
        String code = ownCode(Screens.member("13500050008", "2", "小红"));
        String token = Screens.signedIn("13500050009", "1", "阿刚");
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // A code that does not exist shows a toast and stores nothing.
        type(welcome, R.id.edit_invite_code, "000");
        click(welcome, R.id.text_welcome);
        toast("邀请码不存在");
        assertEquals("", pref("user", "invite_code")); // the next start still stops at the gate
        type(welcome, R.id.edit_invite_code, code);
        click(welcome, R.id.text_welcome);
        toast("绑定成功");
        assertEquals(MainActivity.class.getName(), next());
        // A real code is stored, and the gate goes on to the main screen.
        assertEquals(code, pref("user", "invite_code"));
        // The gate's VIP button opens the VIP screen.
        click(welcome, R.id.text_opening_vip);
        assertEquals(VipActivity.class.getName(), next());

        // Leaving the gate logs out to the login screen.
        click(welcome, R.id.image_left_finish);
        // Logging out asks for confirmation first.
        Screens.confirm();
        assertEquals(LoginActivity.class.getName(), next());
    }

    @Test
    public void aManWhoBoughtVipPassesTheWelcomeGate() {
        String token = Screens.signedIn("13500050010", "1", "阿富");
        // Orders meal 1 through the Alipay request, then has the test server confirm the member's
        // last order.
        Screens.post("Pay/aliPay", "token", token, "type", "5", "meal_id", "1");
        assertTrue(Screens.server().confirmPayment(Screens.server().lastOrderNo(Screens.id(token))));
        // With VIP, the Welcome screen goes straight on to the main screen without a code.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(MainActivity.class.getName(), next());
    }

    @Test
    public void applyForThenSeeAndCopyMyInvitationCode() {
        String token = Screens.signedIn("13500050011", "1", "阿伟");
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        click(welcome, R.id.text_chashou);
        Activity none = Screens.openNext();
        // Waits for the reply showing that the member has no code yet.
        Screens.waitUntil("no code yet", () -> none.findViewById(R.id.text_gone).getVisibility() == View.VISIBLE);
        // Reset so that the toast count below covers only the copy tap.
        ShadowToast.reset();
        click(none, R.id.text_cope);
        assertEquals("数据出错", ShadowToast.getTextOfLatestToast());
        // With no code, copying shows a single error toast and leaves the clipboard empty.
        assertEquals("only that toast", 1, ShadowToast.shownToastCount());
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse("nothing copied", clip.hasPrimaryClip());

        click(welcome, R.id.text_invitation);
        Activity apply = Screens.openNext();
        type(apply, R.id.edit_city, "北京");
        // A missing channel blocks the submit and keeps the screen open.
        click(apply, R.id.text_welcome);
        toast("请输入您获取的渠道");
        assertFalse(apply.isFinishing());
        type(apply, R.id.edit_where, "朋友介绍");
        type(apply, R.id.edit_phone, "13500050011");
        click(apply, R.id.text_welcome);
        toast("提交成功，请等待审核");
        assertTrue(apply.isFinishing());

        // The test server grants the application and returns the new code. The check screen then
        // shows it, and copying puts exactly that code on the clipboard.
        String code = Screens.server().grantInvitation(Screens.id(token));
        click(welcome, R.id.text_chashou);
        Activity check = Screens.openNext();
        Screens.waitUntil("my code", () -> Screens.texts(check).contains(code));
        click(check, R.id.text_cope);
        toast("复制成功");
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void bindMyInvitersCodeThenSeeIt() {
        String code = ownCode(Screens.member("13500050012", "2", "小兰"));
        String token = Screens.signedIn("13500050013", "1", "阿亮");
        Activity bind = Robolectric.buildActivity(BindingInvitationCodeActivity.class).setup().get();
        // An empty field shows a toast before any request is sent.
        click(bind, R.id.text_binding_code);
        toast("请输入邀请码！");
        type(bind, R.id.edit_code, "000");
        click(bind, R.id.text_binding_code);
        toast("邀请码不存在");
        type(bind, R.id.edit_code, code);
        click(bind, R.id.text_binding_code);
        Screens.waitUntil("the bind", bind::isFinishing);

        // Reopening the screen shows the bound state with the code in the field.
        Activity again = Robolectric.buildActivity(BindingInvitationCodeActivity.class).setup().get();
        Screens.waitUntil("the bound code", () -> Screens.texts(again).contains("已绑定邀请码"));
        assertEquals(code, Screens.text(again, R.id.edit_code));
    }

    @Test
    public void theCodeScreensAndQQLoginWithoutNetworkSaySoAndCloseTheWait() {
        Screens.signedIn("13500050021", "1", "阿路");
        // Puts each of these request paths in the test server's offline set.
        for (String path : new String[]{"Member/bindPhone1", "Member/bindPhone2", "Member/threeLoginBind",
                "Member/register", "Member/resetPassword", "SystemSet/agreement", "Member/threeLogin"}) {
            Screens.server().offline.add(path);
        }
        // change the phone (6, 7), bind a phone after QQ (3), register (2), forgot password (1)
        for (int count : new int[]{6, 7, 3, 2, 1}) {
            Activity screen = code(count);
            type(screen, R.id.edit_phone, "13500050022");
            type(screen, R.id.edit_code, "1234");
            type(screen, R.id.edit_psd, "secret1");
            click(screen, R.id.text_login);
            // Each flow's submit reaches an offline request. The test name says the screen must
            // report this and close its wait.
            Screens.noReply();
        }
        // The agreement link also uses an offline request and shows the network error toast.
        click(code(2), R.id.text_user_protocol);
        toast("网络错误");
        ShareSDK.setTestUser(QQ.NAME, "qq-13500050023", "小路");
        // A QQ login whose request is offline shows the same toast.
        click(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.text_qq);
        toast("网络错误");
    }
}
