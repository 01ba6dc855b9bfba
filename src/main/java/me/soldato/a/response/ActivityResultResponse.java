/*
 * Reads an activity list response whose activities come as a "result" array and whose count is a
 * top-level "count", beside the base error fields.
 */
package me.soldato.a.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.soldato.a.model.Activity;

public class ActivityResultResponse extends BaseResponse {


    @SerializedName("result")
    private List<Activity> result;

    @SerializedName("count")
    private Integer count;


    public List<Activity> getResult() {
        return result;
    }

    public Integer getCount() {
        return count;
    }
}
