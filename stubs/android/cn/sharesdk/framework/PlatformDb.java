// Stand-in for ShareSDK's signed-in user record (cn.sharesdk.framework.PlatformDb).
package cn.sharesdk.framework;

/**
 * Holds only token, id and icon; ShareSDK's record holds more.
 */
public class PlatformDb {

    private String token;
    private String userId;
    private String userIcon;

    void set(String token, String userId, String userIcon) {
        this.token = token;
        this.userId = userId;
        this.userIcon = userIcon;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
