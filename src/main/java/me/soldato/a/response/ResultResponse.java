/*
 * Reads a response whose "result" object becomes a HomeData, beside the base error fields.
 */
package me.soldato.a.response;

import com.google.gson.annotations.SerializedName;

import me.soldato.a.model.HomeData;

public class ResultResponse extends BaseResponse {

    @SerializedName("result")
    private HomeData result;

    public HomeData getResult() {
        return result;
    }
}
