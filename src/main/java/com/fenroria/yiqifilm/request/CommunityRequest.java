/*
 * Declares Retrofit POST endpoints for the bbs community: class lists, topic headers and lists,
 * posts, comments, likes, replies and picture upload, plus two home-page lists. Form methods map
 * each argument to the quoted field name. Paging sends only a page int with no count field.
 */
package com.fenroria.yiqifilm.request;

import com.fenroria.yiqifilm.http.BodyType;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 圈子接口
 */
@BodyType(bodyDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZ")
public interface CommunityRequest {

    /**
     * 获取圈子首页分类
     */
    @POST("v1/bbs/getclasslist")
    Call<String> getCommunityClass();

    /**
     * 获取圈子类型详情
     */
    @FormUrlEncoded
    @POST("v1/bbs/BbsClassListHeader")
    Call<String> getCommuityClassDetailHead(@Field("classid") int classid);

    /**
     * tid selects the topic; getTopicArticle pages the posts under the same tid.
     */
    @FormUrlEncoded
    @POST("v1/bbs/topiclistheader")
    Call<String> getTopicHeader(@Field("tid") int tId);

    /**
     * Sends classid and page but no count, unlike the film listings.
     */
    @FormUrlEncoded
    @POST("v1/bbs/bbsclassList")
    Call<String> getCommuityClassDetailArticle(@Field("classid") int classid, @Field("page") int page);

    @FormUrlEncoded
    @POST("v1/bbs/topiclist")
    Call<String> getTopicList(@Field("classid") int classid, @Field("page") int page);

    @FormUrlEncoded
    @POST("v1/bbs/topiccardlist")
    Call<String> getTopicArticle(@Field("tid") int tid, @Field("page") int page);

    @FormUrlEncoded
    @POST("v1/bbs/getrecommendtopic")
    Call<String> getClassRecommendTopic(@Field("classid") int classid);

    @FormUrlEncoded
    @POST("v1/bbs/carddetail")
    Call<String> getArticleDetail(@Field("cid") int cid);

    /**
     * uid is a String here while articleZan sends it as an int. order is passed through unchanged.
     */
    @FormUrlEncoded
    @POST("v1/bbs/carddetailcomment")
    Call<String> getArticleComment(@Field("cid") int cid, @Field("uid") String uid, @Field("order") String order, @Field("page") int page);

    //点赞
    @FormUrlEncoded
    @POST("v1/bbs/good")
    Call<String> articleZan(@Field("cid") int cid, @Field("uid") int uid, @Field("pl_id") int pl_id);

    //回复
    @FormUrlEncoded
    @POST("v1/bbs/comment")
    Call<String> submitReply(@Field("cid") int cid, @Field("uid") String uid, @Field("puid") int puid, @Field("pr_cid") int pr_cid,
                             @Field("content") String reply, @Field("img[]") List<String> images);

    /**
     * Parameterless POST, so it carries no FormUrlEncoded mark.
     */
    @POST("v1/bbs/BbsIndex")
    Call<String> getCommuityHome();

    /**
     * Pages through the posts tied to the given uid.
     */
    @FormUrlEncoded
    @POST("v1/bbs/MyCard")
    Call<String> getCommunityTakePart(@Field("uid") String uid, @Field("page") int page);

    /**
     * Each part must be a finished MultipartBody.Part with its own name, because the annotation
     * supplies none.
     */
    @POST("v1/bbs/uploadpic")
    @Multipart
    Call<String> uploadPic(@Part List<MultipartBody.Part> params);

    //精选
    @POST("v1/community/GetHomeCommunityList")
    Call<String> getHomeCommunityList();

    //福利
    @POST("v1/welfare/getHomeWelfareList")
    Call<String> getHomeWelfareList();
}
