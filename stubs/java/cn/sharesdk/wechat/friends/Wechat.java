// Stand-in for the ShareSDK share SDK: the Wechat platform, known by its name.
package cn.sharesdk.wechat.friends;

/**
 * NAME is what OnekeyShare.setPlatform takes.
 */
public class Wechat {

    public static final String NAME = "Wechat";
}
