// Stand-in for the ShareSDK sign-in and sharing library (cn.sharesdk.framework.ShareSDK).
// The QQ/WeChat services cannot be had here: sign-in answers "not authorised" and sharing fails
// (the client app is not installed) unless a test's own call sets otherwise with the test hooks below.
package cn.sharesdk.framework;

import android.app.Activity;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final String[] NAMES = {QQ.NAME, Wechat.NAME, WechatMoments.NAME};
    private static final Map<String, Platform> platforms = new HashMap<>();
    private static Activity activity;

    /** The platform of that name (one instance per name), or null for a name not known here. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            for (int i = 0; i < NAMES.length; i++) {
                if (NAMES[i].equals(name)) {
                    platform = new Platform(name, i + 1);
                    platforms.put(name, platform);
                }
            }
        }
        return platform;
    }

    /** The activity a sign-in would be shown over. */
    public static void setActivity(Activity activity) {
        // The activity is stored but nothing here reads it, so no sign-in page is ever shown over
        // it.
        ShareSDK.activity = activity;
    }

    /**
     * Test hook, used only by tests: the user that platform's sign-in (showUser) returns from now on;
     * a null userId takes it away again.
     */
    public static void setTestUser(String platformName, String userId, String userName) {
        getPlatform(platformName).setTestUser(userId, userName);
    }

    /** Test hook, used only by tests: whether that platform's client app counts as installed (sharing succeeds). */
    public static void setTestClientInstalled(String platformName, boolean installed) {
        getPlatform(platformName).setTestClientInstalled(installed);
    }
}
