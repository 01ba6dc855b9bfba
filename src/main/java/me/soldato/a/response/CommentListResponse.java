package me.soldato.a.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.soldato.a.model.Comment;

/**
 * Comments sit under "comment_info". The list is empty when that key is missing.
 */
public class CommentListResponse extends BaseResponse {

    @SerializedName("comment_info")
    private List<Comment> comments = new ArrayList<>();

    public List<Comment> getComments() {
        return comments;
    }
}
