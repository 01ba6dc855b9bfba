/*
 * Reads an activity list response in which the total count and the activities sit inside a nested
 * "result" object; the error code and message come from BaseResponse.
 */
package me.soldato.a.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.soldato.a.model.Activity;

public class ActListResponse extends BaseResponse {


    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public class Result {

        @SerializedName("count")
        private Integer count;

        @SerializedName("acts")
        private List<Activity> acts;


        public Integer getCount() {
            return count;
        }

        public List<Activity> getActs() {
            return acts;
        }
    }
}
