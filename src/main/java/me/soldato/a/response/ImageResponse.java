/*
 * Reads a response whose "image" object becomes a Picture, beside the base error fields.
 */
package me.soldato.a.response;

import com.google.gson.annotations.SerializedName;

import me.soldato.a.model.Picture;

public class ImageResponse extends BaseResponse {

    @SerializedName("image")
    private Picture image;

    public Picture getImage() {
        return image;
    }
}
