/*
 * Gson fills the three counts from the stats JSON by their snake_case keys. They are Integer
 * objects, so a key missing from the response leaves its getter returning null, not zero.
 */
package me.soldato.a.model;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's counts, found under "result" of the stats response.
 */
public class HomeData {
    @SerializedName("attended_count")
    private Integer attendedCount;

    @SerializedName("favorite_count")
    private Integer favoriteCount;

    @SerializedName("created_count")
    private Integer createdCount;

    public Integer getAttendedCount() {
        return attendedCount;
    }

    public Integer getFavoriteCount() {
        return favoriteCount;
    }

    public Integer getCreatedCount() {
        return createdCount;
    }
}
