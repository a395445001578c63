/*
 * Declares Retrofit endpoints whose paths are only a query string of the form ?service=..., which
 * resolves against the base URL's path and replaces its query. Every form call here posts a data
 * string with a sign string, and the caller builds both.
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
 * 用户认证接口
 */
@BodyType(bodyDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZ")
public interface UserRequest {

    /**
     * data and sign are posted exactly as passed; nothing here computes the sign.
     */
    @FormUrlEncoded
    @POST("?service=App.Signature.SetUserAuthResult")
    Call<String> getEsignH5(@Field("data") String data, @Field("sign") String sign);

    /**
     * Same data and sign pair as getEsignH5, sent to a different service name.
     */
    @FormUrlEncoded
    @POST("?service=App.Signature.CreateByReportFile")
    Call<String> getBillEsignH5(@Field("data") String data, @Field("sign") String sign);

    /**
     * 上传手机截图
     */
    @POST("?service=App.Hotfilm.UploadPhoneImg")
    @Multipart
    Call<String> uploadShotFile(@Part List<MultipartBody.Part> params);

    /**
     * 获取设置信息
     */
    @FormUrlEncoded
    @POST("?service=App.Setting.Getinfo")
    Call<String> getOther(@Field("data") String data, @Field("sign") String sign);

    /**
     * 影展数据
     */
    @FormUrlEncoded
    @POST("?service=App.Hotfilm.FilmData")
    Call<String> getFilmData(@Field("data") String data, @Field("sign") String sign);

    /**
     * Uses the same data and sign shape as the other form calls; only the service name in the
     * query differs.
     */
    @FormUrlEncoded
    @POST("?service=App.User.CheckNeteaseCode")
    Call<String> getNetEaseYunxinVideo(@Field("data") String data, @Field("sign") String sign);
}
