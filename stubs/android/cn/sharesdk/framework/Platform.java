// Stand-in for a ShareSDK platform (cn.sharesdk.framework.Platform): sign-in (showUser) and sharing.
// Neither service can be had: showUser answers "not authorised" unless a test's own call set the user
// (ShareSDK.setTestUser), share fails unless a test's own call set the client installed
// (ShareSDK.setTestClientInstalled). Listeners are called on the main thread.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public class Platform {

    public static final int ACTION_SHOW_USER = 1;
    public static final int ACTION_SHARE = 2;

    private final String name;
    private final int id;
    private final PlatformDb db = new PlatformDb();
    private final Handler main = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;
    private boolean ssoDisabled;
    private boolean authorised;
    private String testUserId;
    private String testUserName;
    private boolean testClientInstalled;

    Platform(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Forgets the signed-in user. */
    public synchronized void removeAccount(boolean removeCookie) {
        authorised = false;
        db.set(null, null, null);
    }

    /** true: sign in through the web page rather than the client app. */
    public void SSOSetting(boolean disable) {
        // ssoDisabled is stored but never read here, so showUser behaves the same either way,
        // unlike ShareSDK.
        ssoDisabled = disable;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Whether the platform's client app is installed. */
    public synchronized boolean isClientValid() {
        return testClientInstalled;
    }

    /** Whether a user has signed in (and not been removed). */
    public synchronized boolean isAuthValid() {
        return authorised;
    }

    /** Signs in and fetches the user: onComplete with the user in getDb(), or onError "not authorised". */
    public synchronized void showUser(String account) {
        final PlatformActionListener l = listener;
        if (testUserId == null) {
            post(l, ACTION_SHOW_USER, null, new IllegalStateException(name + ": not authorised"));
            return;
        }
        authorised = true;
        db.set(UUID.randomUUID().toString(), testUserId, "");
        HashMap<String, Object> res = new HashMap<>();
        res.put("id", testUserId);
        res.put("nickname", testUserName);
        post(l, ACTION_SHOW_USER, res, null);
    }

    /** Shares the params through the client app: onComplete, or onError when the client is not installed. */
    public synchronized void share(ShareParams params) {
        final PlatformActionListener l = listener;
        if (!testClientInstalled) {
            post(l, ACTION_SHARE, null, new IllegalStateException(name + ": client app is not installed"));
        } else if (params == null) {
            post(l, ACTION_SHARE, null, new IllegalArgumentException(name + ": nothing to share"));
        } else {
            post(l, ACTION_SHARE, new HashMap<String, Object>(), null);
        }
    }

    private void post(final PlatformActionListener l, final int action, final HashMap<String, Object> res,
                      final Throwable error) {
        if (l == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    l.onError(Platform.this, action, error);
                } else {
                    l.onComplete(Platform.this, action, res);
                }
            }
        });
    }

    synchronized void setTestUser(String userId, String userName) {
        testUserId = userId;
        testUserName = userName;
        if (userId == null) {
            removeAccount(true);
        }
    }

    synchronized void setTestClientInstalled(boolean installed) {
        testClientInstalled = installed;
    }

    /** What is shared: type, title, text, link and image. */
    public static class ShareParams {

        private int shareType;
        private String title;
        private String text;
        private String url;
        private Bitmap imageData;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }
    }
}
