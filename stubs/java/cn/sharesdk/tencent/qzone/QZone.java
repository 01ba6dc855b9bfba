// Stand-in for the ShareSDK share SDK: the QZone platform, known by its name.
package cn.sharesdk.tencent.qzone;

/**
 * NAME is what OnekeyShare.setPlatform takes.
 */
public class QZone {

    public static final String NAME = "QZone";
}
