package com.talvobex.zdl.socialproject;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.easeui.utils.Preferences;
import com.hyphenate.easeui.utils.map.JSONUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the start runner share: the server replacement on the port of the app's setting,
 * running the main looper until a reply has arrived, following the screens the app starts, and
 * reading what a screen shows.
 */
public class Screens {
    private static AppServer server;

    /** The server replacement, started once for the JVM on the port of R.string.server_url. */
    public static synchronized AppServer server() {
        if (server == null) {
            URI url = URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_url));
            server = AppServer.start(url.getPort());
        }
        return server;
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after ten seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            sleep();
        }
    }

    /** The intent of the next screen of the app that was started, or null; system screens (the permission request) are passed over. */
    public static Intent nextStarted() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null
                || !next.getComponent().getClassName().startsWith("com.talvobex.zdl.socialproject")));
        return next;
    }

    /** Waits for the app to start a screen, and opens it as Android would. */
    public static Activity openNext() {
        final Intent[] next = new Intent[1];
        waitUntil("a new screen", () -> (next[0] = nextStarted()) != null);
        return open(next[0]);
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the clock past the splash's fade. */
    public static void pastSplash() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** The texts of the visible text views and fields of a screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url) + path;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers an account through the server's own endpoints. */
    public static void register(String phone, String password) {
        post("Sms/sendVerify", "account", phone, "send_type", "register", "token", "");
        post("Member/register", "account", phone, "verify", server().smsCode(phone, "register"), "password", password);
    }

    /** A member with the given sex and nickname, made through the server's endpoints; returns its token. */
    public static String member(String phone, String sex, String nickname) {
        register(phone, "pw" + phone);
        String token = data(post("Member/login", "account", phone, "password", "pw" + phone)).get("token");
        post("Member/editSex", "token", token, "sex", sex);
        post("Member/modBaseDataHead", "token", token, "type", "1", "nickname", nickname);
        return token;
    }

    /** Keeps a member's login on the device, as the login screen does. */
    public static void signIn(String token, String phone, String sex, String nickname) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Preferences.getInstance().commit(app, "name", "phone", phone);
        Preferences.getInstance().commit(app, "user", "token", token);
        Preferences.getInstance().commit(app, "user", "sex", sex);
        Preferences.getInstance().commit(app, "user", "vip", "1");
        Preferences.getInstance().commit(app, "user", "identification", "1");
        Preferences.getInstance().commit(app, "user", "nickname", nickname);
    }

    /** The "data" object of a reply. */
    public static Map<String, String> data(String reply) {
        return JSONUtils.parseKeyAndValueToMap(JSONUtils.parseKeyAndValueToMap(reply).get("data"));
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
