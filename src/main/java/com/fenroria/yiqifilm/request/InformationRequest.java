package com.fenroria.yiqifilm.request;

import com.fenroria.yiqifilm.http.BodyType;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 资讯接口
 */
@BodyType(bodyDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZ")
public interface InformationRequest {

    /**
     * 制片信息
     */
    @FormUrlEncoded
    @POST("v1/news/getprojectnewslist")
    Call<String> getFilmprojectNews(@Field("uid") String uid, @Field("token") String token, @Field("type") String type, @Field("page") String page, @Field("count") String count, @Field("sign") String sign);

    /**
     * 根据fid获取单条制片信息
     */
    @FormUrlEncoded
    @POST("v1/news/getprojectnewslist")
    Call<String> getFilmprojectNewsItem(@Field("uid") String uid, @Field("token") String token, @Field("type") String type, @Field("page") String page, @Field("count") String count, @Field("fid") String fid);

    /**
     * 获取公告
     */
    @FormUrlEncoded
    @POST("v1/news/getnotice")
    Call<String> getNotice(@Field("page") String page);

}
