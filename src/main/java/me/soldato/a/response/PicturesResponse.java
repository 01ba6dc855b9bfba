/*
 * Reads a response whose "pic" array becomes a list of PictureLink entries, beside the base error
 * code and message.
 */
package me.soldato.a.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.soldato.a.model.PictureLink;

public class PicturesResponse extends BaseResponse {

    @SerializedName("pic")
    private List<PictureLink> pictures;

    public List<PictureLink> getPictures() {
        return pictures;
    }
}
