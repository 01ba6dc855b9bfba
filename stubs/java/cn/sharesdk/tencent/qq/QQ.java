// Stand-in for the ShareSDK share SDK: the QQ platform, known by its name.
package cn.sharesdk.tencent.qq;

/**
 * NAME is what OnekeyShare.setPlatform takes.
 */
public class QQ {

    public static final String NAME = "QQ";
}
