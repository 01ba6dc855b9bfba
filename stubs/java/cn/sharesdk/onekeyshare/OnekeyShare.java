// Stand-in for the ShareSDK one-key share: keeps the last share it was given and shows nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each setter stores its value under its own name ("platform", "title", ...); show() makes this
 * share the one in last.
 */
public class OnekeyShare {

    /**
     * The share last shown, or null.
     */
    public static OnekeyShare last;

    private final Map<String, String> params = new LinkedHashMap<>();

    public void setPlatform(String platform) {
        params.put("platform", platform);
    }

    public void disableSSOWhenAuthorize() {
        params.put("sso", "disabled");
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    /**
     * Only stores this share in last, whereas the library's show opens the share screen and sends
     * to the chosen platform.
     */
    public void show(Context context) {
        last = this;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
