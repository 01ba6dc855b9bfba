/*
 * Reads an activity list response whose "acts" array and "count" sit at the top level, beside the
 * base error fields.
 */
package me.soldato.a.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.soldato.a.model.Activity;

public class ActivityListResponse extends BaseResponse {

    @SerializedName("acts")
    List<Activity> acts;

    @SerializedName("count")
    Integer count;

    public List<Activity> getActs() {
        return acts;
    }

    public Integer getCount() {
        return count;
    }
}
