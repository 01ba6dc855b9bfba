/*
 * Holds one activity as Gson reads it from a JSON object, each field filled from the key named in
 * its SerializedName annotation. It can also be built from an ActivityDetail, copying the shared
 * fields so a detail result can be shown where list entries are expected. Only some fields have
 * getters.
 */
package me.soldato.a.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Activity {
    @SerializedName("typename")
    private String typeName;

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

    @SerializedName("view_count")
    private Integer viewCount;

    @SerializedName("comment_count")
    private Integer commentCount;

    @SerializedName("time_status")
    private Integer timeStatus;

    @SerializedName("time_status_str")
    private String timeStatusStr;

    /**
     * Filled from the "poster" key by Gson, or from the detail's photoLink by the copying
     * constructor.
     */
    @SerializedName("poster")
    private String poster;

    
    /**
     * Gson can create instances through this empty constructor and then set the fields from JSON.
     */
    public Activity() {
        
    }
    
    /**
     * Copies each matching field from the detail. typeName has no counterpart there and stays
     * null, and poster takes the detail's photoLink. The detail's maxMember, attend, favorite and
     * likeCount are not carried over.
     */
    public Activity(ActivityDetail mainInfo) {
        this.actId = mainInfo.getActId();
        this.name = mainInfo.getName();
        this.type = mainInfo.getType();
        this.location = mainInfo.getLocation();
        this.posterId = mainInfo.getPosterId();
        this.teamId = mainInfo.getTeamId();
        this.source = mainInfo.getSource();
        this.startTime = mainInfo.getStartTime();
        this.endTime = mainInfo.getEndTime();
        this.signStartTime = mainInfo.getSignStartTime();
        this.signEndTime = mainInfo.getSignEndTime();
        this.memberCount = mainInfo.getMemberCount();
        this.viewCount = mainInfo.getViewCount();
        this.commentCount = mainInfo.getCommentCount();
        this.timeStatus = mainInfo.getTimeStatus();
        this.timeStatusStr = mainInfo.getTimeStatusStr();
        this.poster = mainInfo.getPhotoLink();
    }

    public String getActId() {
        return actId;
    }

    public String getName() {
        return name;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getPoster() {
        return poster;
    }

    public Integer getTimeStatus() {
        return timeStatus;
    }
}
