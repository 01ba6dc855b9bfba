/*
 * Holds the error code and message, and the other response classes extend it.
 */
package me.soldato.a.response;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    @SerializedName("error")
    private int errorCode;

    @SerializedName("msg")
    private String message;


    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "error: " + errorCode + ", msg: " + message;
    }
}
