/*
 * Reads a response that carries a "keywords" array of strings beside the base error fields.
 */
package me.soldato.a.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KeywordsResponse extends BaseResponse {

    @SerializedName("keywords")
    List<String> keywords;

    public List<String> getKeywords() {
        return keywords;
    }
}
