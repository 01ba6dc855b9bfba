/*
 * Holds the full record of one activity as Gson reads it from JSON: the fields of a list entry
 * plus a member cap, photo link, attendance, favorite and like data. Activity's copying
 * constructor reads its getters to build a list-style entry. Every field is a boxed or reference
 * type, so a key missing from the JSON leaves it null.
 */
package me.soldato.a.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ActivityDetail {
    @SerializedName("actid")
    private String actId;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("location")
    private String location;

    @SerializedName("poster_id")
    private String posterId;

    @SerializedName("team_id")
    private String teamId;

    @SerializedName("source")
    private String source;

    @SerializedName("start_time")
    private Date startTime;

    @SerializedName("end_time")
    private Date endTime;

    @SerializedName("sign_start_time")
    private Date signStartTime;

    @SerializedName("sign_end_time")
    private Date signEndTime;

    @SerializedName("member_count")
    private Integer memberCount;

    /**
     * Upper limit of members; not copied into Activity.
     */
    @SerializedName("max_member")
    private Integer maxMember;

    @SerializedName("view_count")
    private Integer viewCount;

    @SerializedName("comment_count")
    private Integer commentCount;

    @SerializedName("time_status")
    private Integer timeStatus;

    @SerializedName("time_status_str")
    private String timeStatusStr;

    /**
     * Copied into Activity's poster field by that class's constructor.
     */
    @SerializedName("photolink")
    String photoLink;

    /**
     * Boolean wrapper: it is null when "is_attend" is absent, so callers that unbox it must check
     * for null first.
     */
    @SerializedName("is_attend")
    Boolean attend;

    @SerializedName("is_favorite")
    Boolean favorite;

    @SerializedName("like_count")
    Integer likeCount;


    public String getActId() {
        return actId;
    }

    /**
     * The only setter in this class; every other field keeps the value Gson read.
     */
    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getLocation() {
        return location;
    }

    public String getPosterId() {
        return posterId;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getSource() {
        return source;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Date getSignStartTime() {
        return signStartTime;
    }

    public Date getSignEndTime() {
        return signEndTime;
    }

    public Integer getMemberCount() {
        return memberCount;
    }

    public Integer getMaxMember() {
        return maxMember;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public Integer getTimeStatus() {
        return timeStatus;
    }

    public String getTimeStatusStr() {
        return timeStatusStr;
    }

    public String getPhotoLink() {
        return photoLink;
    }

    public Boolean isAttend() {
        return attend;
    }

    /**
     * Returns the wrapper as is, so null means "is_favorite" was missing and setFavorite has not
     * been given a value.
     */
    public Boolean isFavorite() {
        return favorite;
    }

    public Integer getLikeCount() {
        return likeCount;
    }
}
