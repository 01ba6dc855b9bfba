package me.soldato.a.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.soldato.a.model.Comment;

/**
 * Comments sit under "comment_info". The list is null when that key is missing.
 */
public class CommentListResponse extends BaseResponse {

    @SerializedName("comment_info")
    private List<Comment> comments;

    public List<Comment> getComments() {
        return comments;
    }
}
