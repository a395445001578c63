/*
 * Declares Retrofit POST endpoints for films, trailers, videos and film news, each returning the
 * server reply as a String Call. Form methods need at least one Field, so the parameterless home,
 * recommend and video-index calls carry no form mark. The remaining methods map their arguments to
 * the quoted field names. Several ids and paging values are typed as String, such as filmId,
 * video_id, status and page, so callers must pass them already as text.
 */
package com.fenroria.yiqifilm.request;

import com.fenroria.yiqifilm.http.BodyType;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Two methods post to gettrailerlist. getFantasyVideoNotice sends int page and count, while
 * getPreview sends only a String page and leaves count out. getFilmNews shares getnewslist2 with
 * AdposRequest.getCompanyNews but sends an int type and no uid or token. In getSupportFilm the
 * mobile argument is posted as number. submitVideoComent sends to_uid alongside content, and since
 * Retrofit ignores null field values, a null to_uid is simply left out of the form.
 */
@BodyType(bodyDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZ")
public interface FilmRequest {

    /**
     * 电影提醒我
     *
     * @param uid
     * @param token
     * @param filmId 对应的影片id
     */
    @FormUrlEncoded
    @POST("v1/film/wanttosee")
    Call<String> markFantasyVideoNoticeHot(@Field("uid") String uid, @Field("token") String token,
                                           @Field("filmId") String filmId);

    /**
     * 猜你喜欢
     *
     * @param uid   uid用户id
     * @param token token验证码
     * @param count 展示数量
     */
    @FormUrlEncoded
    @POST("v1/film/gethotfilms")
    Call<String> getFantasyVideoNoticeHot(@Field("uid") String uid, @Field("token") String token, @Field("count") int count);

    /**
     * 预告片列表
     *
     * @param page
     * @param count
     */
    @FormUrlEncoded
    @POST("v1/film/gettrailerlist")
    Call<String> getFantasyVideoNotice(@Field("page") int page, @Field("count") int count);

    /**
     * 按分类获取视频
     *
     * @param page
     * @param count
     * @param classId
     */
    @FormUrlEncoded
    @POST("v1/video/videoclassindex")
    Call<String> getFantasyVideoByType(@Field("page") int page, @Field("count") int count,@Field("classId") int classId);

    /**
     * 短视频推荐
     */
    @POST("v1/video/videorecommend")
    Call<String> getShortVideoCommend();

    /**
     * 视频首页
     */
    @POST("v1/video/videoindex")
    Call<String> getFantasyVideoHome();

    /**
     * 视频播放数
     *
     * @param video_id
     */
    @FormUrlEncoded
    @POST("v1/video/videoplay")
    Call<String> addVideoPlayNum(@Field("video_id") String video_id);

    /**
     * 视频评论
     *
     * @param video_id 视频ID
     * @param content
     */
    @FormUrlEncoded
    @POST("v1/video/commentadd")
    Call<String> submitVideoComent(@Field("uid") String uid, @Field("token") String token, @Field("video_id") String video_id,
                                   @Field("content") String content, @Field("to_uid") String to_uid);

    /**
     * 按状态获取影片列表
     *
     * @param status
     * @param page
     * @param uid
     * @param token
     */
    @FormUrlEncoded
    @POST("v1/film/getfilmbytype")
    Call<String> getFilmList(@Field("status") String status, @Field("page") String page, @Field("uid") String uid, @Field("token") String token);

    /**
     *
     * 找电影人
     */
    @FormUrlEncoded
    @POST("v1/film/setfilmhelp")
    Call<String> getSupportFilm(@Field("uid") String uid, @Field("fid") String fid, @Field("token") String token,
                                @Field("name") String name, @Field("linkMan") String linkMan, @Field("number") String mobile);


    //视频资讯
    @FormUrlEncoded
    @POST("v1/news/getnewslist2")
    Call<String> getFilmNews(@Field("type") int type, @Field("page") int page, @Field("count") int count);

    //视频资讯类型
    @POST("v1/news/getnewstype")
    Call<String> getFilmNewsType();

    //极速影评
    @POST("v1/vod/IndexFilm")
    Call<String> getQuickReviewFilm();

    //首页影片
    @FormUrlEncoded
    @POST("v1/film/getFilmByHome")
    Call<String> getHomeFilmList(@Field("sign") String sign);

    //首页影片
    @POST("v1/film/getFilmByHome2")
    Call<String> getHomeFilmList2();

    //首页影片
    @POST("v1/film/getFilmByRecommend")
    Call<String> getRecommendBanner();

    //正片预览
    @FormUrlEncoded
    @POST("v1/film/gettrailerlist")
    Call<String> getPreview(@Field("page") String page);

}
