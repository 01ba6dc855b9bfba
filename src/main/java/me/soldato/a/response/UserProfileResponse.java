/*
 * Reads a response whose "user_profile" object becomes a UserProfile, beside the base error code
 * and message.
 */
package me.soldato.a.response;

import com.google.gson.annotations.SerializedName;

import me.soldato.a.model.UserProfile;

public class UserProfileResponse extends BaseResponse {

    @SerializedName("user_profile")
    private UserProfile userProfile;

    public UserProfile getUserProfile() {
        return userProfile;
    }
}
