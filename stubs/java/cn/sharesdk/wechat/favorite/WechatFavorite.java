// Stand-in for the ShareSDK share SDK: the WechatFavorite platform, known by its name.
package cn.sharesdk.wechat.favorite;

/**
 * NAME is what OnekeyShare.setPlatform takes.
 */
public class WechatFavorite {

    public static final String NAME = "WechatFavorite";
}
