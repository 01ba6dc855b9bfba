/*
 * Reads a page of activities: the "acts" array and "count" sit at the top level, beside the error
 * code and message from BaseResponse.
 */
package me.soldato.a.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.soldato.a.model.Activity;

public class ActivityPageResponse extends BaseResponse {

    @SerializedName("acts")
    private List<Activity> acts;

    @SerializedName("count")
    private Integer count;


    public List<Activity> getActs() {
        return acts;
    }

    public Integer getCount() {
        return count;
    }
}
