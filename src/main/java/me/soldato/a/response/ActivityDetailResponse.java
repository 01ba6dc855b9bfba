/*
 * Reads one activity's response: its main fields come from "main_info" as an ActivityDetail and
 * its text from "body", beside the base error fields.
 */
package me.soldato.a.response;

import com.google.gson.annotations.SerializedName;

import me.soldato.a.model.ActivityDetail;

public class ActivityDetailResponse extends BaseResponse {

    @SerializedName("main_info")
    private ActivityDetail mainInfo;

    @SerializedName("body")
    private String body;

    public ActivityDetail getMainInfo() {
        return mainInfo;
    }

    public String getBody() {
        return body;
    }
}
