/*
 * Retrofit service interface that declares the app's POST endpoints for video lists, search,
 * details, topics, watch records, error reports and live streams. Every method returns a
 * Call<String> holding the raw response body, so a caller must enqueue or execute the call and
 * parse the text itself. Methods with parameters send them as form-url-encoded fields named by
 * each @Field. The two methods without parameters send no body fields.
 */
package com.fenroria.yiqifilm.request;

import com.fenroria.yiqifilm.http.BodyType;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@BodyType(bodyDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZ")
public interface VodFilmRequest {
    @FormUrlEncoded
    @POST("v1/vodshort/getvodshortlist")
    Call<String> getShortVideo(@Field("page") int page);

    @POST("v1/vod/HotSearch")
    Call<String> hotSearchTag();

    @FormUrlEncoded
    @POST("v1/vod/getvodlist")
    Call<String> getFilmByType(@Field("type") int type, @Field("vod_type") int vod_type, @Field("tag") String tag, @Field("area") int area,
                                      @Field("year") int year, @Field("page") int page);

    @FormUrlEncoded
    @POST("v1/vod/vodsearch")
    Call<String> getSearchFilm(@Field("keyword") String keyword);

    @FormUrlEncoded
    @POST("v1/vod/voddetail")
    Call<String> getSeriesDetail(@Field("type") int type, @Field("id") int id, @Field("number") int number);

    @POST("v1/vod/ListType")
    Call<String> getMovieTypeList();

    @FormUrlEncoded
    @POST("v1/vod/IndexTvList")
    Call<String> getSeriesChannels(@Field("type") String type);

    @FormUrlEncoded
    @POST("v1/vod/indexnewfilm")
    Call<String> getFilmHome(@Field("type") String type);

    @FormUrlEncoded
    @POST("v1/vod/indexnewtv")
    Call<String> getSeriesHome(@Field("type") String type);

    @FormUrlEncoded
    @POST("v1/vod/ztdetail")
    Call<String> getFilmTopicDetail(@Field("type") String type, @Field("id") String id);

    @FormUrlEncoded
    @POST("v1/vod/ZtList")
    Call<String> getFilmTopicList(@Field("type") String type);

    @FormUrlEncoded
    @POST("v1/vod/weeklist")
    Call<String> getFilmWeekendList(@Field("type") String type);

    @FormUrlEncoded
    @POST("v1/vod/vodtjlist")
    Call<String> getFilmCommandList(@Field("type") String type, @Field("page") int page);

    @FormUrlEncoded
    @POST("v1/vod/VodRealSearch")
    Call<String> getKeywords(@Field("keyword") String keyword);

    @FormUrlEncoded
    @POST("v1/vod/getvodtype")
    Call<String> getSeriesType(@Field("type") String type);

    @FormUrlEncoded
    @POST("v1/vod/vodlookrecordlist")
    Call<String> getFilmRecords(@Field("uid") String uid, @Field("page") int page);

    @FormUrlEncoded
    @POST("v1/vod/VodLookRecordlists")
    Call<String> testRsa(@Field("uid") String uid);

    /**
     * Retrofit writes one look_id[] field per array element. For example, {"7","9"} becomes two
     * look_id[] entries, and the brackets in the name are form-encoded.
     */
    @FormUrlEncoded
    @POST("v1/vod/vodlookrecorddel")
    Call<String> delFilmRecords(@Field("look_id[]") String[] lookIds);

    @FormUrlEncoded
    @POST("v1/vod/vodlookrecord")
    Call<String> addFilmRecord(@Field("uid") String uid, @Field("vod_id") String vodId, @Field("vod_js") String vodJs);

    /**
     * The parameter names differ from the field names: errorReason is sent as vod_name, and phone
     * is sent as vod_content.
     */
    @FormUrlEncoded
    @POST("v1/vod/voderror")
    Call<String> submitPlayError(@Field("type") int type, @Field("username") String name, @Field("vod_name") String errorReason, @Field("vod_content") String phone);

    @FormUrlEncoded
    @POST("v1/vodlive/getvodlivelist")
    Call<String> getLiveList(@Field("page") int page);

    @FormUrlEncoded
    @POST("v1/vodlive/getvodlivedetial")
    Call<String> getLiveDetail(@Field("id") int id);
}
