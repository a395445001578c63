/*
 * Declares Retrofit POST endpoints for settings lookups by title, the login video, a review-status
 * check, the home popup and reporting user behavior.
 */
package com.fenroria.yiqifilm.request;

import com.fenroria.yiqifilm.http.BodyType;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 其他接口
 */
@BodyType(bodyDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZ")
public interface OtherRequest {

    /**
     * Parameterless POST to the plain home path; AdposRequest.getHome uses home3 instead.
     */
    @POST("v1/index/home")
    Call<String> getHomeF1();

    /**
     * 获取其他参数
     * @param type key
     */
    @FormUrlEncoded
    @POST("v1/setting/getinfo")
    Call<String> getOther(@Field("title") String type);
/**
     * 获取其他参数
     * @param type key
     * @param sign 新接口获取其他信息
     */
    @FormUrlEncoded
    @POST("v1/setting/getinfo")
    Call<String> getOther(@Field("title") String type, @Field("sign") String sign);

    /**
     * 审核开始
     */
    @POST("index/modelstatus")
    Call<String> getHide();

    /**
     * 登录页视频
     */
    @POST("v1/common/getloginbgvideoinfo")
    Call<String> getLoginVideo();

    /**
     * Only uid and token are posted.
     */
    @FormUrlEncoded
    @POST("v1/common/gethomepop")
    Call<String>getHomePop(@Field("uid")String uid, @Field("token") String token);

    /**
     * All five values are Strings posted under these names, and any null one is left out of the
     * form.
     */
    @FormUrlEncoded
    @POST("v1/user/setuserbehavior")
    Call<String>submitNotice(@Field("uid")String uid,@Field("token")String token,@Field("type")String type,
                             @Field("fromId")String fromId,@Field("sign")String sign);
}
