/*
 * Holds one picture's link URLs from JSON and a file name derived from one of them.
 */
package me.soldato.a.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PictureLink {
    @SerializedName("link_url")
    private String linkUrl;

    @SerializedName("normal")
    private String normalUrl;

    @Expose
    private String fileName;


    /**
     * Computed once and cached as the text after the last slash of linkUrl, so "a/b/c.jpg" gives
     * "c.jpg". A value of "/" splits to no parts and gives "0". linkUrl must be set by the first
     * call.
     */
    public String getFileName() {
        if (fileName == null) {
            String[] s = linkUrl.split("/");
            fileName = (s.length >= 1) ? s[s.length - 1] : "0";
        }
        return fileName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getNormalUrl() {
        return normalUrl;
    }
}
