/*
 * Drives the app under Robolectric against an in-process server replacement and reads back what
 * its screens show. Requests from the tests go through post or upload to send, which builds the
 * URL from R.string.server_url; server() takes its port from the same setting. Accounts are made
 * through the server's own endpoints (register, member), and signIn then writes the preferences
 * the app reads for its session. Every wait goes through waitUntil, which advances the main looper
 * so replies and posted callbacks run. Screen navigation runs started, then nextStarted, then
 * open, and taps go through click(View), so looper work runs before and after each tap.
 */
package com.talvobex.zdl.socialproject;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.easeui.utils.Preferences;
import com.hyphenate.easeui.utils.map.JSONUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the start runner share: the server replacement on the port of the app's setting,
 * running the main looper until a reply has arrived, following the screens the app starts, and
 * reading what a screen shows.
 */
public class Screens {
    /**
     * Set lazily by server() under its lock and kept for the whole JVM, so all tests share one
     * instance.
     */
    private static AppServer server;

    /** The server replacement, started once for the JVM on the port of R.string.server_url. */
    public static synchronized AppServer server() {
        if (server == null) {
            // Only the port of the URL is used and is handed to AppServer.start.
            URI url = URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_url));
            server = AppServer.start(url.getPort());
        }
        return server;
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after ten seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time, so ten real seconds pass before
        // failing even though each round also moves the looper clock by 100 ms.
        long end = System.currentTimeMillis() + 10000;
        // The condition is tested before the first idle, so one that already holds returns without
        // running the looper at all.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Moves the main looper's clock 100 ms ahead and runs what came due, so delayed posts
            // fire; the short sleep then gives background threads real time to post their replies.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so the caller can still see it; the wait loop itself
            // carries on until its deadline.
            Thread.currentThread().interrupt();
        }
    }

    /** The intent of the next screen of the app that was started, or null; system screens (the permission request) are passed over. */
    public static Intent nextStarted() {
        Intent next;
        // Each call takes the intent off the queue, so skipped intents are gone for good; an
        // intent without a component or with a class outside the app's package is skipped, and
        // null comes back once the queue is empty.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null
                || !next.getComponent().getClassName().startsWith("com.talvobex.zdl.socialproject")));
        return next;
    }

    /** Waits for the app to start a screen, and opens it as Android would. */
    public static Activity openNext() {
        // started() fails after ten seconds if no screen of the app is started.
        return open(started());
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            // The intent must name a component; the class is loaded by that name and must be an
            // Activity subclass.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and making it visible, so
            // the returned screen is laid out and has read the intent's extras.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the clock past the splash's fade. */
    public static void pastSplash() {
        // idleFor runs every task due within the next four seconds of looper time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** The texts of the visible text views and fields of a screen, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        // Anything not VISIBLE (INVISIBLE or GONE) is left out along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText and Button are TextViews, so typed field contents and button labels are
        // collected too; a hint is not, as getText returns only the content.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Posts a form to the server replacement, as the app would, and returns the reply's text. */
    public static String post(String path, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        // Fields come as name, value pairs: ("account", "a", "token", "") posts account=a and
        // token= with an empty value.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        return send(path, form.build());
    }

    private static String send(String path, RequestBody body) {
        // The path is appended to the setting as it stands, with no separator added.
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url) + path;
        // The call runs synchronously on the test thread and try-with-resources closes the
        // response; any status code still returns the body text, while an IOException fails the
        // test as an AssertionError.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers an account through the server's own endpoints. */
    public static void register(String phone, String password) {
        // The code is requested first because Member/register needs the code the server
        // replacement recorded for this phone and the type "register", which smsCode reads back.
        post("Sms/sendVerify", "account", phone, "send_type", "register", "token", "");
        post("Member/register", "account", phone, "verify", server().smsCode(phone, "register"), "password", password);
    }

    /** A member with the given sex and nickname, made through the server's endpoints; returns its token. */
    public static String member(String phone, String sex, String nickname) {
        // The password is derived from the phone, "pw" + phone, so the login on the next line can
        // repeat it.
        register(phone, "pw" + phone);
        String token = data(post("Member/login", "account", phone, "password", "pw" + phone)).get("token");
        post("Member/editSex", "token", token, "sex", sex);
        // The nickname is sent with type "1".
        post("Member/modBaseDataHead", "token", token, "type", "1", "nickname", nickname);
        return token;
    }

    /** Keeps a member's login on the device, as the login screen does. */
    public static void signIn(String token, String phone, String sex, String nickname) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The phone goes to the "name" group, everything else to the "user" group.
        Preferences.getInstance().commit(app, "name", "phone", phone);
        Preferences.getInstance().commit(app, "user", "token", token);
        Preferences.getInstance().commit(app, "user", "sex", sex);
        // vip and identification are always written as "1"; a test that needs another
        // identification commits it after this call, as SettingsTest does with "2".
        Preferences.getInstance().commit(app, "user", "vip", "1");
        Preferences.getInstance().commit(app, "user", "identification", "1");
        Preferences.getInstance().commit(app, "user", "nickname", nickname);
    }

    /** The "data" object of a reply. */
    public static Map<String, String> data(String reply) {
        // The reply is parsed twice: first the whole reply into a map, then that map's "data"
        // string into a map.
        return JSONUtils.parseKeyAndValueToMap(JSONUtils.parseKeyAndValueToMap(reply).get("data"));
    }

    /** The "data" list of a reply. */
    public static List<Map<String, String>> rows(String path, String... fields) {
        // Unlike data, rows posts the request itself and parses "data" as a list of maps.
        return JSONUtils.parseKeyAndValueToMapList(JSONUtils.parseKeyAndValueToMap(post(path, fields)).get("data"));
    }

    /** A member's id, from its token. */
    public static String id(String token) {
        return data(post("Member/memberBaseData", "token", token)).get("id");
    }

    /**
     * Taps a view as a person does: what is due runs first, and what the tap posts runs after it
     * (ButterKnife takes the next tap only once that has run).
     */
    public static void click(View view) {
        // The first idle runs what is already due so the tap meets a settled screen; the second
        // runs what the tap posted, such as a started request or a shown dialog.
        ShadowLooper.idleMainLooper();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    /** Taps the text on the screen (see click(View, String)). */
    public static void click(Activity screen, String text) {
        click(screen.getWindow().getDecorView(), text);
    }

    /** Taps the last visible text view under the root showing the text, or the clickable view around it. */
    public static void click(View root, String text) {
        // find returns the last match in depth-first order, so of two views with the same text the
        // later one is tapped.
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no " + text);
        }
        // Climbs to the nearest clickable ancestor; at the top of the hierarchy the parent is no
        // longer a View and the view reached there is tapped.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** The last visible text view under the root showing the text, or null. */
    public static View find(View view, String text) {
        View found = null;
        // A hidden view returns null even when its children would match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match exactly; a view that only contains the text does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found = view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View in = find(((ViewGroup) view).getChildAt(i), text);
                // A match further down or later in the children replaces an earlier one, which is
                // how the last match wins.
                found = in != null ? in : found;
            }
        }
        return found;
    }

    /** Waits for a shown dialog showing the text (the one shown last, where several do). */
    public static Dialog dialog(String text) {
        // A one-element array, because the lambda cannot assign a local variable.
        Dialog[] shown = new Dialog[1];
        waitUntil("a dialog with " + text, () -> {
            // Every shown dialog is scanned in each round and the last showing match is kept; one
            // found in a round is not dropped in later rounds.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) {
                    shown[0] = d;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** Waits for a dialog showing the text, and taps that text. */
    public static void tapDialog(String text) {
        click(dialog(text).getWindow().getDecorView(), text);
    }

    /** Waits for the dialog shown last to show its OK button, and taps it. */
    public static void confirm() {
        View[] ok = new View[1];
        // android.R.id.button1 is the positive button of an AlertDialog; the assignment inside the
        // condition keeps the button for the tap once it is found and visible.
        waitUntil("a dialog's OK button", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && (ok[0] = ShadowDialog.getLatestDialog().findViewById(android.R.id.button1)) != null && ok[0].getVisibility() == View.VISIBLE);
        click(ok[0]);
    }

    /** Taps an item of the menu shown last. */
    public static void menu(int index) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
    }

    /** Sets the date picker shown last to the day and confirms it. */
    public static void pickDate(int year, int month, int day) {
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, month, day);
        // confirm() taps the picker's positive button.
        confirm();
    }

    /** Waits for the toast with the text, then forgets it (so a later wait for the same text waits for a new one). */
    public static void toast(String text) {
        // Only the latest toast is compared, so an earlier toast with the text does not satisfy
        // the wait.
        waitUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Clears the recorded toasts so getTextOfLatestToast returns null until a new toast is
        // shown.
        ShadowToast.reset();
    }

    /** Waits for the toast of a request that got no reply (网络错误), and checks that the wait dialog is closed. */
    public static void noReply() {
        toast("网络错误");
        // The latest dialog is taken to be the request's wait dialog.
        if (ShadowDialog.getLatestDialog().isShowing()) {
            throw new AssertionError("the wait dialog is still shown");
        }
    }

    /**
     * setText replaces the field's content directly, without key events; text watchers on the
     * field still run.
     */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The text of a text view of the screen; "" where the screen has none. */
    public static String text(Activity screen, int id) {
        // The result of findViewById is cast to TextView, so an id naming another kind of view
        // throws ClassCastException.
        TextView view = screen.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** The list's row at the position, once it is laid out. */
    public static View row(RecyclerView list, int position) {
        // The holder is null until the row is laid out, and again once it scrolls off, so the
        // caller scrolls the row into view first.
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The lists under a view, in layout order. */
    public static List<RecyclerView> lists(View view, List<RecyclerView> found) {
        // Nested lists are found too, and there is no visibility check, unlike texts.
        if (view instanceof RecyclerView) {
            found.add((RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Hands a finished screen's result back to the screen that started it for a result, as Android does. */
    public static void returnResult(Activity caller, Activity child) {
        // Robolectric looks up the request code by the child's own intent, so the child must be
        // opened with the very intent the caller started for a result, as openNext does.
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Writes a small picture to the file, as a camera or gallery would hand it over; returns the file. */
    public static File png(File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 blank ARGB bitmap written as PNG; the quality argument has no effect on PNG.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** Waits for the app to start a screen, and returns its intent. */
    public static Intent started() {
        final Intent[] next = new Intent[1];
        // Each round calls nextStarted, which also takes skipped system intents off the queue.
        waitUntil("a new screen", () -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** A member made as member() does and signed in on the device; returns its token. */
    public static String signedIn(String phone, String sex, String nickname) {
        // The account is made through the server first, and only then is its login written to the
        // device.
        String token = member(phone, sex, nickname);
        signIn(token, phone, sex, nickname);
        return token;
    }

    /** The texts of the visible text views and fields under a view (a dialog's: its window's decor view), in layout order. */
    public static List<String> texts(View root) {
        // Traversal starts at the given root, so passing a dialog's decor view reads only that
        // dialog.
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** Posts a multipart form with a small picture under the field "img", as the app uploads one (a field "video"
     *  is sent as a file of that name); returns the reply's text. */
    public static String upload(String path, String... fields) {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < fields.length; i += 2) {
            // The video part's filename is the given value and its content is eight zero bytes
            // typed video/mp4.
            if (fields[i].equals("video")) form.addFormDataPart("video", fields[i + 1], RequestBody.create(MediaType.parse("video/mp4"), new byte[8]));
            else form.addFormDataPart(fields[i], fields[i + 1]);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The picture part is always added last, after all given fields, under the filename
        // "a.png".
        form.addFormDataPart("img", "a.png", RequestBody.create(MediaType.parse("image/png"), png.toByteArray()));
        return send(path, form.build());
    }
}
