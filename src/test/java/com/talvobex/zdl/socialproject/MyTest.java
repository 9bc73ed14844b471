package com.talvobex.zdl.socialproject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.easeui.utils.Preferences;
import com.hyphenate.easeui.utils.map.JSONUtils;
import com.talvobex.zdl.socialproject.mvp.ui.activity.AuthenticationCenterActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.EditActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.EditorialMaterialsActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.MainActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static com.talvobex.zdl.socialproject.Screens.click;
import static com.talvobex.zdl.socialproject.Screens.menu;
import static com.talvobex.zdl.socialproject.Screens.pickDate;
import static com.talvobex.zdl.socialproject.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D1-D6: my page, album, profile editing and video verification. */
public class MyTest extends AppTestBase {
    /**
     * The 我的 tab's root view, assigned by myPage. It is null until myPage runs, and firstInAlbum
     * and the page clicks use it.
     */
    private View page;

    /**
     * The profile is set through the server with city id "1", which the page must show as 北京市, and
     * a birthday sent with slashes. A burn-after-reading photo is added, and another member looks
     * at it, so the page reports one burn. text_burn_down, once confirmed, sets the count back to
     * 0.
     */
    @Test
    public void myPageShowsProfileAlbumAndRestoresBurnedPhotos() throws IOException {
        String token = Screens.signedIn("13500090001", "2", "小丽");
        Screens.post("Member/modBaseData", "token", token, "nickname", "小丽", "city", "1", "birthday", "1995/05/20");
        upload(token, "2");
        String viewer = Screens.member("13500090002", "1", "阿明");
        Screens.post("Index/lookImage", "token", viewer, "img_id", album(token).get(0).get("id"));
        Activity main = myPage();
        Screens.waitUntil("my page", () -> Screens.texts(main).contains("已有1个人烧毁了你的照片"));
        List<String> texts = Screens.texts(main);
        // The age is compared against server.Store.age of the dash form of the birthday that was
        // posted.
        assertTrue(texts.containsAll(java.util.Arrays.asList("小丽", "北京市", server.Store.age("1995-05-20"), "您还没有认证身份的真实性")));
        assertEquals(View.VISIBLE, firstInAlbum().findViewById(R.id.image_burn_down).getVisibility());

        click(page.findViewById(R.id.text_burn_down));
        Screens.confirm();
        Screens.waitUntil("the restored album", () -> Screens.texts(main).contains("已有0个人烧毁了你的照片"));
    }

    /**
     * Menu item 1 is the gallery, as the ACTION_PICK check proves. The picked PNG goes to an
     * upload screen where burn-after-reading is switched on, and the server must store is_see "2"
     * and is_video "0".
     */
    @Test
    public void addsAPhotoFromTheGalleryWithBurnAfterReading() throws IOException {
        String token = Screens.signedIn("13500090003", "2", "小芳");
        MainActivity main = myPage();
        click(page.findViewById(R.id.text_up));
        menu(1);
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png())));
        Activity upload = Screens.openNext();
        click(upload, R.id.text_burn_after_reading);
        click(upload, R.id.text_right);
        toast("上传成功");
        assertEquals(View.VISIBLE, firstInAlbum().findViewById(R.id.image_burn_down).getVisibility());
        Map<String, String> photo = album(token).get(0);
        assertEquals("2", photo.get("is_see"));
        assertEquals("0", photo.get("is_video"));
    }

    /**
     * Menu item 0 opens the recorder. ll_xiangce picks a file from the album, and tv_wancheng
     * moves on to the upload screen. The server must store a video whose url ends in .mp4 and has
     * a non-empty cover, and the album row shows image_pay.
     */
    @Test
    public void addsAVideoFromTheRecorder() throws IOException {
        String token = Screens.signedIn("13500090004", "2", "小云");
        MainActivity main = myPage();
        click(page.findViewById(R.id.text_up));
        menu(0);
        Activity record = Screens.openNext();
        File video = video();
        click(record, R.id.ll_xiangce);
        ShadowActivity.IntentForResult album = shadowOf(record).getNextStartedActivityForResult();
        shadowOf(record).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        click(record, R.id.tv_wancheng);
        Activity upload = Screens.openNext();
        click(upload, R.id.text_right);
        toast("上传成功");
        Map<String, String> item = album(token).get(0);
        assertEquals("1", item.get("is_video"));
        assertTrue(item.get("url").endsWith(".mp4") && !item.get("pic").isEmpty());
        assertEquals(View.VISIBLE, firstInAlbum().findViewById(R.id.image_pay).getVisibility());
    }

    /**
     * The photo is uploaded with is_see "1". The preview switches it to "2", then text_right
     * deletes it, and the server's pics must become "[]".
     */
    @Test
    public void previewsSetsBurnAndDeletesAPhoto() throws IOException {
        String token = Screens.signedIn("13500090005", "2", "小雪");
        upload(token, "1");
        MainActivity main = myPage();
        click(firstInAlbum());
        Activity preview = Screens.openNext();
        Screens.waitUntil("the photo", () -> Screens.texts(preview).contains("阅后即焚"));
        click(preview, R.id.text_burn_after_reading);
        Screens.waitUntil("burn after reading set", () -> "2".equals(album(token).get(0).get("is_see")));
        click(preview, R.id.text_right);
        Screens.waitUntil("the delete", () -> preview.isFinishing());
        toast("删除成功");
        assertEquals("[]", Screens.data(Screens.post("Member/memberBaseData", "token", token)).get("pics"));
    }

    /**
     * A registered woman with sex set but an empty nickname fills the profile form. Save refuses
     * in the order nickname, city, birthday, and then goes to Main. The saved data must survive,
     * so the next Splash routes straight to Main.
     */
    @Test
    public void aNewWomanCompletesHerProfileAndReachesMain() {
        Screens.register("13500090006", "pw13500090006");
        String token = Screens.data(Screens.post("Member/login", "account", "13500090006", "password", "pw13500090006")).get("token");
        Screens.post("Member/editSex", "token", token, "sex", "2");
        // Signs the device in with the token from the raw login, so the form runs as this member.
        Screens.signIn(token, "13500090006", "2", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorialMaterialsActivity.class).putExtra("count", 1);
        Activity form = Screens.open(intent);
        View save = form.findViewById(R.id.text_preservation);
        click(save);
        toast("昵称不能为空");
        Screens.type(form, R.id.edit_tallage, "小美");
        click(save);
        toast("城市不能为空");
        click(form, R.id.text_city);
        ShadowActivity.IntentForResult city = shadowOf(form).getNextStartedActivityForResult();
        // The city picker's reply is faked with "city" and "id" extras.
        shadowOf(form).receiveResult(city.intent, Activity.RESULT_OK, new Intent().putExtra("city", "上海市").putExtra("id", "2"));
        click(save);
        toast("请选择生日");
        click(form, R.id.text_birthday);
        // The month is zero-based: (1996, 2, 8) is saved as 1996-03-08.
        pickDate(1996, 2, 8);
        click(form, R.id.text_piease_choose);
        ShadowActivity.IntentForResult ask = shadowOf(form).getNextStartedActivityForResult();
        Activity expects = Screens.open(ask.intent);
        RecyclerView rows = expects.findViewById(R.id.recycerView);
        // Waits for the third row to show before any clicks.
        Screens.row(rows, 2);
        click(Screens.row(rows, 0));
        click(Screens.row(rows, 2));
        // Rows 0 and 2 are chosen, which must read "吃饭,逛街" on the form and become expect_ids "1,3"
        // on the server.
        click(expects, R.id.text_parent);
        Screens.returnResult(form, expects);
        assertEquals("吃饭,逛街", ((TextView) form.findViewById(R.id.text_piease_choose)).getText().toString());
        click(save);
        Intent[] main = new Intent[1];
        // An array is used so the lambda can hand back the intent it matched.
        Screens.waitUntil("Main", () -> (main[0] = Screens.nextStarted()) != null
                && main[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        Screens.open(main[0]);
        Screens.waitUntil("my data kept", () -> "小美".equals(Preferences.getInstance().getString(form, "user", "nickname")));
        // With count 1 under "page", a freshly built Splash must go straight to Main.
        Preferences.getInstance().commit(form, "page", "count", 1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.pastSplash();
        assertEquals("the next start", MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        Map<String, String> me = Screens.data(Screens.post("Member/memberBaseData", "token", token));
        // The four fields are joined into one string, so a single failure shows them all.
        assertEquals("小美|上海市|1996-03-08|1,3", me.get("nickname") + "|" + me.get("city_name") + "|" + me.get("birthday") + "|" + me.get("expect_ids"));
    }

    @Test
    public void editsNicknameBirthdayAndAvatar() throws IOException {
        String token = Screens.signedIn("13500090007", "2", "小兰");
        MainActivity main = myPage();
        click(page.findViewById(R.id.image_head));
        Activity edit = Screens.openNext();
        TextView name = edit.findViewById(R.id.text_name);
        Screens.waitUntil("my nickname", () -> "小兰".contentEquals(name.getText()));
        // The name field is cleared directly to trigger the empty-nickname refusal.
        name.setText("");
        click(edit, R.id.text_right);
        toast("昵称不能为空");
        name.setText("兰兰");
        click(edit, R.id.ll_birthday);
        // Zero-based month again: (1993, 10, 1) is saved as 1993-11-01.
        pickDate(1993, 10, 1);
        click(edit, R.id.image_head_portrait);
        menu(1);
        ShadowActivity.IntentForResult gallery = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png())));
        click(edit, R.id.text_right);
        Screens.waitUntil("the save", () -> edit.isFinishing());
        // The saved values are read back through Member/modBaseDataHead with type "2".
        Map<String, String> me = Screens.data(Screens.post("Member/modBaseDataHead", "token", token, "type", "2"));
        assertEquals("兰兰|1993-11-01", me.get("nickname") + "|" + me.get("birthday"));
        assertTrue(me.get("head_pic").startsWith("http://"));
    }

    /**
     * Without a photo, verification is refused. After one photo is uploaded, the centre shows the
     * server's verify_code. The recorded video returns to the centre and is submitted after a
     * confirm, and the status then goes from 待审核 to 审核通过 once the server approves it, with my page
     * then showing 已认证.
     */
    @Test
    public void uploadsAVerificationVideoThatTheOperatorApproves() throws IOException {
        String token = Screens.signedIn("13500090008", "2", "小青");
        Activity center = Screens.open(new Intent(RuntimeEnvironment.getApplication(), AuthenticationCenterActivity.class));
        Screens.waitUntil("the status", () -> Screens.texts(center).contains("上传认证视频"));
        click(center, R.id.text_video);
        toast("最少在相册上传一张照片才能认证");

        upload(token, "1");
        Activity center2 = Screens.open(new Intent(RuntimeEnvironment.getApplication(), AuthenticationCenterActivity.class));
        String code = Screens.data(Screens.post("Authentication/center", "token", token)).get("verify_code");
        Screens.waitUntil("my verify code", () -> Screens.texts(center2).contains(code));
        click(center2, R.id.text_video);
        ShadowActivity.IntentForResult recorder = shadowOf(center2).getNextStartedActivityForResult();
        // The recorder is opened from the centre's intent and told that the centre is its caller,
        // so that its result can be returned to it.
        Activity record = Screens.open(recorder.intent);
        shadowOf(record).setCallingActivity(center2.getComponentName());
        click(record, R.id.ll_xiangce);
        ShadowActivity.IntentForResult album = shadowOf(record).getNextStartedActivityForResult();
        shadowOf(record).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video())));
        click(record, R.id.tv_wancheng);
        Screens.returnResult(center2, record);
        // The second tap, now holding a video, submits it after the confirm and finishes the
        // centre.
        click(center2, R.id.text_video);
        Screens.confirm();
        assertTrue(center2.isFinishing());

        Activity pending = Screens.open(new Intent(RuntimeEnvironment.getApplication(), AuthenticationCenterActivity.class));
        Screens.waitUntil("pending", () -> Screens.texts(pending).contains("待审核"));
        Screens.server().approveVerification(Screens.id(token));
        Activity passed = Screens.open(new Intent(RuntimeEnvironment.getApplication(), AuthenticationCenterActivity.class));
        Screens.waitUntil("verified", () -> Screens.texts(passed).contains("审核通过"));
        Activity main = myPage();
        Screens.waitUntil("verified on my page", () -> Screens.texts(main).contains("已认证"));
    }

    @Test
    public void theProfileFormWithoutNetworkSaysSoAndClosesTheWait() {
        Screens.signedIn("13500090011", "2", "");
        Activity form = Screens.open(new Intent(RuntimeEnvironment.getApplication(), EditorialMaterialsActivity.class).putExtra("count", 1));
        Screens.type(form, R.id.edit_tallage, "小雅");
        click(form, R.id.text_city);
        ShadowActivity.IntentForResult city = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(city.intent, Activity.RESULT_OK, new Intent().putExtra("city", "上海市").putExtra("id", "2"));
        click(form, R.id.text_birthday);
        pickDate(1995, 4, 6);
        // Each pass fails just one of the paths a save uses, then clears offline, so the next pass
        // reaches its own path with the other one online.
        for (String path : new String[]{"Region/queryIdbyName", "Member/modBaseData"}) {
            Screens.server().offline.add(path);
            click(form, R.id.text_preservation);
            Screens.noReply();
            Screens.server().offline.clear();
        }
        // The expectations screen's own load is the request that fails here.
        Screens.server().offline.add("Expect/index");
        click(form, R.id.text_piease_choose);
        Screens.open(shadowOf(form).getNextStartedActivityForResult().intent);
        Screens.noReply();
    }

    @Test
    public void editAndVerificationWithoutNetworkSaySoAndCloseTheWait() {
        Screens.signedIn("13500090012", "2", "小霜");
        // Both paths are offline at once, and each screen's first load must report the failure.
        Screens.server().offline.add("Member/modBaseDataHead");
        Screens.server().offline.add("Authentication/center");
        Screens.open(new Intent(RuntimeEnvironment.getApplication(), EditActivity.class));
        Screens.noReply();
        Screens.open(new Intent(RuntimeEnvironment.getApplication(), AuthenticationCenterActivity.class));
        Screens.noReply();
    }

    /**
     * The member data never loads, yet the regional-agent tap must still answer, with the VIP
     * toast.
     */
    @Test
    public void theRegionalAgentEntryAnswersBeforeMyDataLoads() {
        Screens.signedIn("13500090009", "1", "阿强");
        Screens.server().offline.add("Member/memberBaseData");
        myPage();
        click(page.findViewById(R.id.text_regional_agent));
        toast("需要成为VIP");
    }

    /** Main on the 我的 tab; page is that tab's view. */
    private MainActivity myPage() {
        // The fourth fragment, index 3, is the 我的 tab. The wait both assigns page and checks it,
        // so page is set once the fragment's view exists.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.text_my);
        Screens.waitUntil("my page", () -> (page = main.getSupportFragmentManager().getFragments().get(3).getView()) != null);
        return main;
    }

    /** The first photo or video of my album on my page, once it shows. */
    private View firstInAlbum() {
        // Row 0 of recycler_album, waited for until it shows.
        return Screens.row(page.findViewById(R.id.recycler_album), 0);
    }

    /** The album as the server holds it. */
    private static List<Map<String, String>> album(String token) {
        // The server returns pics as a JSON text inside data, which is parsed into one map per
        // photo or video.
        return JSONUtils.parseKeyAndValueToMapList(Screens.data(Screens.post("Member/memberBaseData", "token", token)).get("pics"));
    }

    /** A photo as a gallery would hand it over. */
    private static File png() throws IOException {
        // Written in the app's cache directory, as a gallery pick would deliver a file URI.
        return Screens.png(File.createTempFile("pick", ".png", RuntimeEnvironment.getApplication().getCacheDir()));
    }

    /** A video file, with the frame the device's decoder gives for it. */
    private static File video() throws IOException {
        File file = File.createTempFile("clip", ".mp4", RuntimeEnvironment.getApplication().getCacheDir());
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // For this path, ShadowMediaMetadataRetriever returns an 8×8 bitmap as the frame at time
        // 1, which the app uses for its cover.
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        return file;
    }

    /** Adds a photo to the member's album through Member/uploadImgLook, as the app sends it. */
    private static void upload(String token, String isSee) {
        // Goes straight to the upload endpoint, skipping the screens. isSee is the is_see the
        // server stores, and success is proven by "上传成功" in the reply.
        assertTrue(Screens.upload("Member/uploadImgLook", "token", token, "type", "1", "file_type", "2", "is_see", isSee).contains("上传成功"));
    }
}
