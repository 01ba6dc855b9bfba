/*
 * Holds one image's URL, read by Gson from the "small" key.
 */
package me.soldato.a.model;

import com.google.gson.annotations.SerializedName;

public class Picture {

    @SerializedName("small")
    private String smallUrl;

    public String getSmallUrl() {
        return smallUrl;
    }
}
