/*
 * Holds one comment as Gson reads it from JSON: its id, creation time, text body, and the author's
 * username and photo. CommentActivity lists these and passes the id and username on when replying.
 */
package me.soldato.a.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Comment {
    @SerializedName("commentid")
    private String commentId;

    @SerializedName("create_time")
    private Date createTime;

    @SerializedName("body")
    private String body;

    @SerializedName("username")
    private String username;

    @SerializedName("photo")
    private String photo;


    public String getCommentId() {
        return commentId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getBody() {
        return body;
    }

    public String getUsername() {
        return username;
    }

    public String getPhoto() {
        return photo;
    }
}
