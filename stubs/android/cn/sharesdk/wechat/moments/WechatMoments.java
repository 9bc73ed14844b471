// Stand-in for ShareSDK's WechatMoments platform name (cn.sharesdk.wechat.moments.WechatMoments).
package cn.sharesdk.wechat.moments;

/**
 * Only holds NAME here; ShareSDK's WechatMoments extends Platform.
 */
public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
