package com.talvobex.zdl.socialproject;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.map.JSONUtils;
import com.kongzue.dialog.v3.WaitDialog;
import com.talvobex.zdl.socialproject.mvp.ui.activity.AuthenticationCenterActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.EditorialMaterialsActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D1-D6: my page, album, profile editing and video verification. */
@RunWith(RobolectricTestRunner.class)
public class MyTest {
    private View page;

    @Test
    public void myPageShowsProfileAlbumAndRestoresBurnedPhotos() throws IOException {
        Screens.server();
        String token = woman("13500090001", "小丽");
        Screens.post("Member/modBaseData", "token", token, "nickname", "小丽", "city", "1", "birthday", "1995/05/20");
        upload(token, "2");
        String viewer = Screens.member("13500090002", "1", "阿明");
        Screens.post("Index/lookImage", "token", viewer, "img_id", album(token).get(0).get("id"));
        Activity main = myPage();
        Screens.waitUntil("my page", () -> Screens.texts(main).contains("已有1个人烧毁了你的照片"));
        List<String> texts = Screens.texts(main);
        assertTrue(texts.containsAll(java.util.Arrays.asList("小丽", "北京市", server.Store.age("1995-05-20"), "您还没有认证身份的真实性")));
        RecyclerView grid = page.findViewById(R.id.recycler_album);
        Screens.waitUntil("the album", () -> grid.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_burn_down).getVisibility());

        click(page.findViewById(R.id.text_burn_down));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Screens.waitUntil("the restored album", () -> Screens.texts(main).contains("已有0个人烧毁了你的照片"));
    }

    @Test
    public void addsAPhotoFromTheGalleryWithBurnAfterReading() throws IOException {
        Screens.server();
        String token = woman("13500090003", "小芳");
        MainActivity main = myPage();
        click(page.findViewById(R.id.text_up));
        menu(1);
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png())));
        Activity upload = Screens.openNext();
        click(upload.findViewById(R.id.text_burn_after_reading));
        click(upload.findViewById(R.id.text_right));
        toast("上传成功");
        RecyclerView grid = page.findViewById(R.id.recycler_album);
        Screens.waitUntil("the photo in my album", () -> grid.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_burn_down).getVisibility());
        Map<String, String> photo = album(token).get(0);
        assertEquals("2", photo.get("is_see"));
        assertEquals("0", photo.get("is_video"));
    }

    @Test
    public void addsAVideoFromTheRecorder() throws IOException {
        Screens.server();
        String token = woman("13500090004", "小云");
        MainActivity main = myPage();
        click(page.findViewById(R.id.text_up));
        menu(0);
        Activity record = Screens.openNext();
        File video = video();
        click(record.findViewById(R.id.ll_xiangce));
        ShadowActivity.IntentForResult album = shadowOf(record).getNextStartedActivityForResult();
        shadowOf(record).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        click(record.findViewById(R.id.tv_wancheng));
        Activity upload = Screens.openNext();
        click(upload.findViewById(R.id.text_right));
        toast("上传成功");
        Map<String, String> item = album(token).get(0);
        assertEquals("1", item.get("is_video"));
        assertTrue(item.get("url").endsWith(".mp4") && !item.get("pic").isEmpty());
        RecyclerView grid = page.findViewById(R.id.recycler_album);
        Screens.waitUntil("the video in my album", () -> grid.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_pay).getVisibility());
    }

    @Test
    public void previewsSetsBurnAndDeletesAPhoto() throws IOException {
        Screens.server();
        String token = woman("13500090005", "小雪");
        upload(token, "1");
        MainActivity main = myPage();
        RecyclerView grid = page.findViewById(R.id.recycler_album);
        Screens.waitUntil("the album", () -> grid.findViewHolderForAdapterPosition(0) != null);
        click(grid.findViewHolderForAdapterPosition(0).itemView);
        Activity preview = Screens.openNext();
        Screens.waitUntil("the photo", () -> Screens.texts(preview).contains("阅后即焚"));
        click(preview.findViewById(R.id.text_burn_after_reading));
        Screens.waitUntil("burn after reading set", () -> "2".equals(album(token).get(0).get("is_see")));
        click(preview.findViewById(R.id.text_right));
        Screens.waitUntil("the delete", () -> preview.isFinishing());
        toast("删除成功");
        assertEquals("[]", Screens.data(Screens.post("Member/memberBaseData", "token", token)).get("pics"));
    }

    @Test
    public void aNewWomanCompletesHerProfileAndReachesMain() {
        Screens.server();
        Screens.register("13500090006", "pw13500090006");
        String token = Screens.data(Screens.post("Member/login", "account", "13500090006", "password", "pw13500090006")).get("token");
        Screens.post("Member/editSex", "token", token, "sex", "2");
        Screens.signIn(token, "13500090006", "2", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorialMaterialsActivity.class).putExtra("count", 1);
        Activity form = Screens.open(intent);
        View save = form.findViewById(R.id.text_preservation);
        click(save);
        toast("昵称不能为空");
        ((EditText) form.findViewById(R.id.edit_tallage)).setText("小美");
        click(save);
        toast("城市不能为空");
        click(form.findViewById(R.id.text_city));
        ShadowActivity.IntentForResult city = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(city.intent, Activity.RESULT_OK, new Intent().putExtra("city", "上海市").putExtra("id", "2"));
        click(save);
        toast("请选择生日");
        click(form.findViewById(R.id.text_birthday));
        pickDate(1996, 2, 8);
        click(form.findViewById(R.id.text_piease_choose));
        ShadowActivity.IntentForResult ask = shadowOf(form).getNextStartedActivityForResult();
        Activity expects = Screens.open(ask.intent);
        RecyclerView rows = expects.findViewById(R.id.recycerView);
        Screens.waitUntil("the expectations", () -> rows.findViewHolderForAdapterPosition(2) != null);
        click(rows.findViewHolderForAdapterPosition(0).itemView);
        click(rows.findViewHolderForAdapterPosition(2).itemView);
        click(expects.findViewById(R.id.text_parent));
        shadowOf(form).receiveResult(ask.intent, shadowOf(expects).getResultCode(), shadowOf(expects).getResultIntent());
        assertEquals("吃饭,逛街", ((TextView) form.findViewById(R.id.text_piease_choose)).getText().toString());
        click(save);
        Screens.waitUntil("Main", () -> {
            Intent next = Screens.nextStarted();
            return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
        });
        Map<String, String> me = Screens.data(Screens.post("Member/memberBaseData", "token", token));
        assertEquals("小美|上海市|1996-03-08|1,3", me.get("nickname") + "|" + me.get("city_name") + "|" + me.get("birthday") + "|" + me.get("expect_ids"));
    }

    @Test
    public void editsNicknameBirthdayAndAvatar() throws IOException {
        Screens.server();
        String token = woman("13500090007", "小兰");
        MainActivity main = myPage();
        click(page.findViewById(R.id.image_head));
        Activity edit = Screens.openNext();
        TextView name = edit.findViewById(R.id.text_name);
        Screens.waitUntil("my nickname", () -> "小兰".contentEquals(name.getText()));
        name.setText("");
        click(edit.findViewById(R.id.text_right));
        toast("昵称不能为空");
        name.setText("兰兰");
        click(edit.findViewById(R.id.ll_birthday));
        pickDate(1993, 10, 1);
        click(edit.findViewById(R.id.image_head_portrait));
        menu(1);
        ShadowActivity.IntentForResult gallery = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png())));
        click(edit.findViewById(R.id.text_right));
        Screens.waitUntil("the save", () -> edit.isFinishing());
        Map<String, String> me = Screens.data(Screens.post("Member/modBaseDataHead", "token", token, "type", "2"));
        assertEquals("兰兰|1993-11-01", me.get("nickname") + "|" + me.get("birthday"));
        assertTrue(me.get("head_pic").startsWith("http://"));
    }

    @Test
    public void uploadsAVerificationVideoThatTheOperatorApproves() throws IOException {
        Screens.server();
        String token = woman("13500090008", "小青");
        Activity center = Screens.open(new Intent(RuntimeEnvironment.getApplication(), AuthenticationCenterActivity.class));
        Screens.waitUntil("the status", () -> Screens.texts(center).contains("上传认证视频"));
        click(center.findViewById(R.id.text_video));
        toast("最少在相册上传一张照片才能认证");

        upload(token, "1");
        Activity center2 = Screens.open(new Intent(RuntimeEnvironment.getApplication(), AuthenticationCenterActivity.class));
        String code = Screens.data(Screens.post("Authentication/center", "token", token)).get("verify_code");
        Screens.waitUntil("my verify code", () -> Screens.texts(center2).contains(code));
        click(center2.findViewById(R.id.text_video));
        ShadowActivity.IntentForResult recorder = shadowOf(center2).getNextStartedActivityForResult();
        Activity record = Screens.open(recorder.intent);
        shadowOf(record).setCallingActivity(center2.getComponentName());
        click(record.findViewById(R.id.ll_xiangce));
        ShadowActivity.IntentForResult album = shadowOf(record).getNextStartedActivityForResult();
        shadowOf(record).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video())));
        click(record.findViewById(R.id.tv_wancheng));
        shadowOf(center2).receiveResult(recorder.intent, shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());
        click(center2.findViewById(R.id.text_video));
        Screens.waitUntil("the reply", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE) != null);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(center2.isFinishing());

        Activity pending = Screens.open(new Intent(RuntimeEnvironment.getApplication(), AuthenticationCenterActivity.class));
        Screens.waitUntil("pending", () -> Screens.texts(pending).contains("待审核"));
        Screens.server().approveVerification(Screens.data(Screens.post("Member/memberBaseData", "token", token)).get("id"));
        Activity passed = Screens.open(new Intent(RuntimeEnvironment.getApplication(), AuthenticationCenterActivity.class));
        Screens.waitUntil("verified", () -> Screens.texts(passed).contains("审核通过"));
        Activity main = myPage();
        Screens.waitUntil("verified on my page", () -> Screens.texts(main).contains("已认证"));
    }

    @After
    public void close() {
        WaitDialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap; ButterKnife takes the next tap only once the looper has run. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void toast(String text) {
        Screens.waitUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A woman with a nickname, signed in on the device; returns her token. */
    private static String woman(String phone, String nickname) {
        String token = Screens.member(phone, "2", nickname);
        Screens.signIn(token, phone, "2", nickname);
        return token;
    }

    /** Main on the 我的 tab; page is that tab's view. */
    private MainActivity myPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.text_my));
        Screens.waitUntil("my page", () -> (page = main.getSupportFragmentManager().findFragmentByTag("main3").getView()) != null);
        return main;
    }

    /** Taps an item of the bottom menu shown last. */
    private static void menu(int index) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, index, index);
    }

    private static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The album as the server holds it. */
    private static List<Map<String, String>> album(String token) {
        return JSONUtils.parseKeyAndValueToMapList(Screens.data(Screens.post("Member/memberBaseData", "token", token)).get("pics"));
    }

    /** A photo as a gallery would hand it over. */
    private static File png() throws IOException {
        File file = File.createTempFile("pick", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A video file, with the frame the device's decoder gives for it. */
    private static File video() throws IOException {
        File file = File.createTempFile("clip", ".mp4", RuntimeEnvironment.getApplication().getCacheDir());
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        return file;
    }

    /** Adds a photo to the member's album through Member/uploadImgLook, as the app sends it. */
    private static void upload(String token, String isSee) throws IOException {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token).addFormDataPart("type", "1").addFormDataPart("file_type", "2")
                .addFormDataPart("is_see", isSee)
                .addFormDataPart("img", "a.png", RequestBody.create(MediaType.parse("image/png"), png())).build();
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url) + "Member/uploadImgLook";
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            assertTrue(response.body().string().contains("上传成功"));
        }
    }
}
