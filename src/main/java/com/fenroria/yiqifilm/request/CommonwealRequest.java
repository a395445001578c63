package com.fenroria.yiqifilm.request;

import com.fenroria.yiqifilm.http.BodyType;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 公益接口
 */
@BodyType(bodyDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZ")
public interface CommonwealRequest {

    /**
     * 获取类型数据
     */
    @FormUrlEncoded
    @POST("v1/gongyi/gettypelist")
    Call<String> getCommonwealType(@Field("type") String type, @Field("page") String page, @Field("isAndroid") String value);

    /**
     * 获取公益首页
     */
    @FormUrlEncoded
    @POST("v1/gongyi/gethomedata")
    Call<String> getCommonwealHome(@Field("uid") String uid, @Field("token") String token);

    /**
     * 获取推荐
     */
    @FormUrlEncoded
    @POST("v1/gongyi/gethomelistbyrecommend")
    Call<String> getHomeCommonwealRecommend(@Field("isAndroid") String value);
}
