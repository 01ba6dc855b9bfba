/*
 * Holds a user's profile as Gson reads it from JSON. Setters for name, real name, photo and gender
 * let code fill in or change a profile; email and phone are read-only here. getGenderText turns
 * the numeric gender code into a display label.
 */
package me.soldato.a.model;

import com.google.gson.annotations.SerializedName;

public class UserProfile {
    @SerializedName("user_name")
    private String userName;

    @SerializedName("real_name")
    private String realName;

    @SerializedName("email")
    private String email;

    @SerializedName("photo")
    private String photo;

    @SerializedName("phone")
    private String phone;

    @SerializedName("gender")
    private Integer gender;

    public String getUserName() {
        return userName;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getEmail() {
        return email;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Code 2 gives the female label, 1 the male label, and any other code the undisclosed label.
     * A missing gender (null) gives the undisclosed label too.
     */
    public String getGenderText() {
        // Calling equals on the constant rather than on gender keeps a null gender from being
        // unboxed, which would throw.
        if (Integer.valueOf(2).equals(gender)) {
            return "女";
        } else if (Integer.valueOf(1).equals(gender)) {
            return "男";
        } else {
            return "保密";
        }
    }
}
