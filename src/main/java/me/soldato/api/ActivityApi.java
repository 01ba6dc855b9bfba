/*
 * Declares the site's calls as Retrofit methods that return RxJava Observables: reads are GETs
 * with query or path arguments, and changes are POSTs with form-encoded fields. No request goes
 * out until the Observable is subscribed; the tests wait for the answer with toBlocking().first().
 * Only postFeedback takes the session as an argument, as an explicit Cookie header. The favourite
 * calls change the counts that getUserStats reports, which CenterTest reads back.
 */
package me.soldato.api;

import me.soldato.a.response.ActListResponse;
import me.soldato.a.response.ActivityDetailResponse;
import me.soldato.a.response.ActivityListResponse;
import me.soldato.a.response.ActivityPageResponse;
import me.soldato.a.response.ActivityResultResponse;
import me.soldato.a.response.BaseResponse;
import me.soldato.a.response.CommentListResponse;
import me.soldato.a.response.KeywordsResponse;
import me.soldato.a.response.MessageListResponse;
import me.soldato.a.response.PicturesResponse;
import me.soldato.a.response.ResultResponse;
import me.soldato.a.response.UserProfileResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Calls of the campus-events site, relative to soldato_host + "/api/". Each call emits the
 * response class its callers cast to. A null argument leaves its parameter out.
 */
public interface ActivityApi {

    /**
     * Offset paging. Type 0 or null means every type; order "hotvalue" (the default) or
     * "act.create_time"; status and time are positions in ListFragment's filter lists.
     */
    @GET("act/list")
    Observable<ActListResponse> getActivities(@Query("type") Integer type, @Query("offset") Integer offset,
                                              @Query("order") String order, @Query("status") Integer status,
                                              @Query("time") Integer time);

    /**
     * Activities whose name contains the text, five a page, pages counted from 1.
     */
    @GET("act/search")
    Observable<ActivityListResponse> searchActivities(@Query("name") String name, @Query("page") Integer page);

    /**
     * Activity by id, with its main info inside the response. DetailTest reads the view count here
     * and then finds the screen showing one more, so each load of the detail counts as a view.
     */
    @GET("act/detail/{id}")
    Observable<ActivityDetailResponse> getActivityDetail(@Path("id") String id);

    @GET("act/banners")
    Observable<PicturesResponse> getPictureLinks();

    @GET("act/keywords")
    Observable<KeywordsResponse> getHotKeywords();

    /**
     * Activities the user took part in, paged by offset and filtered by type in the same way as
     * getActivities.
     */
    @GET("user/attended")
    Observable<ActivityResultResponse> getAttendedActivities(@Query("type") Integer type,
                                                             @Query("offset") Integer offset);

    @GET("user/created")
    Observable<ActivityResultResponse> getCreatedActivities(@Query("type") Integer type,
                                                            @Query("offset") Integer offset);

    /**
     * Favourites, paged with an explicit limit, unlike the attended and created lists.
     */
    @GET("user/favorites")
    Observable<ActivityPageResponse> getFavoriteActivities(@Query("limit") Integer limit,
                                                           @Query("offset") Integer offset);

    /**
     * Marks the activity with the given id as a favourite; CenterTest sees the favourite count
     * rise by one after it.
     */
    @FormUrlEncoded
    @POST("user/favorite/add")
    Observable<BaseResponse> addFavorite(@Field("actid") String actId);

    @FormUrlEncoded
    @POST("user/favorite/remove")
    Observable<BaseResponse> removeFavorite(@Field("actid") String actId);

    /**
     * All comments of one activity in a single response, with no paging argument.
     */
    @GET("comment/list")
    Observable<CommentListResponse> getComments(@Query("actid") String actId);

    /**
     * A non-null parentId makes the comment a reply to that comment.
     */
    @FormUrlEncoded
    @POST("comment/post")
    Observable<BaseResponse> postComment(@Field("actid") String actId, @Field("body") String body,
                                         @Field("parent_id") String parentId);

    @FormUrlEncoded
    @POST("feedback")
    Observable<BaseResponse> postFeedback(@Header("Cookie") String cookie, @Field("contact") String contact,
                                          @Field("title") String title, @Field("content") String content);

    /**
     * Type 1 comment replies, 2 activity feedback, -1 system notices.
     */
    @GET("message/list")
    Observable<MessageListResponse> getMessages(@Query("type") Integer type, @Query("status") Integer status,
                                                @Query("offset") Integer offset, @Query("limit") Integer limit);

    /**
     * Error code 0 when the session is logged in.
     */
    @GET("user/status")
    Observable<BaseResponse> getLoginStatus();

    /**
     * The signed-in user's profile; updateUser sends the whole profile back as JSON text.
     */
    @GET("user/profile")
    Observable<UserProfileResponse> getUserProfile();

    /**
     * Takes the whole profile as JSON text.
     */
    @FormUrlEncoded
    @POST("user/update")
    Observable<BaseResponse> updateUser(@Field("user_profile") String json);

    @POST("user/logout")
    Observable<BaseResponse> logout();

    /**
     * Counts for the signed-in user; callers cast the response to ResultResponse and read a
     * HomeData from getResult.
     */
    @GET("user/stats")
    Observable<ResultResponse> getUserStats();
}
