// Stand-in for the ShareSDK share SDK: the WechatMoments platform, known by its name.
package cn.sharesdk.wechat.moments;

/**
 * NAME is what OnekeyShare.setPlatform takes.
 */
public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
