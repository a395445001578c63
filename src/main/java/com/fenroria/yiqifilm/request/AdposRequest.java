/*
 * Declares Retrofit POST endpoints for films, the home page, news, projects, cities, cards and
 * contracts. Each method's path is resolved against the client's base URL, and the reply comes
 * back as a raw String inside a Call that the caller runs. Methods marked FormUrlEncoded send
 * their Field arguments as a url-encoded body. Retrofit rejects a form method that has no Field,
 * so the parameterless endpoints carry no such mark. The Multipart methods send parts the caller
 * has already built, and uid and token travel as ordinary form fields wherever they are taken.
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
 * BodyType carries a date pattern with milliseconds and a numeric zone offset, but no method here
 * takes a date-typed argument. Values such as look_time go out as the caller's own strings.
 */
@BodyType(bodyDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZ")
public interface AdposRequest {
//orderList
    @FormUrlEncoded
    @POST("v1/hotfilm/OrderList")
    Call<String> getFilmOrderList(@Field("uid") String uid, @Field("token") String token, @Field("film_type") int filmType,
                                            @Field("order_status") int orderStatus, @Field("page") int page, @Field("count") int count);


    //hotFilm/apply申请免费观影
    @FormUrlEncoded
    @POST("v1/hotfilm/apply")
    Call<String> applyHotFilm(@Field("uid") String uid, @Field("token") String token, @Field("film_id") int filmId, @Field("city") String city,
                              @Field("cinema") String cinema, @Field("look_time") String time);

    //提交电影评论
    @FormUrlEncoded
    @POST("v1/hotfilm/commentadd")
    Call<String> filmSubComment(@Field("uid") String uid, @Field("token") String token, @Field("film_id") int filmId,
                                @Field("content") String content, @Field("img[]") List<String> images);

    /**
     * Int fields are primitives, so they are always sent, with a 0 written as "0". Retrofit
     * ignores null values, so only a null String such as uid or token can drop out of the form.
     */
    @FormUrlEncoded
    @POST("v1/hotfilm/commentlove")
    Call<String> addCommentLove(@Field("uid") String uid, @Field("token") String token, @Field("comment_type") int commentType,
                                @Field("film_id") int filmId, @Field("comment_id") int commentId);

    //获取影票列表
    @FormUrlEncoded
    @POST("v1/hotfilm/ApplyList")
    Call<String> getFilmApplyList(@Field("uid") String uid, @Field("token") String token, @Field("status") int status,
                                  @Field("page") int page, @Field("count") int count);

    //获取影展
    @FormUrlEncoded
    @POST("v1/hotfilm/filmlist")
    Call<String> getFilmScreen(@Field("page") int page, @Field("count") int count);

    //获取影展详情
    @FormUrlEncoded
    @POST("v1/hotfilm/FilmDetail")
    Call<String> getFilmDetail(@Field("film_id") int filmId, @Field("uid") String uid, @Field("token") String token);

    //获取影展详情评论列表
    @FormUrlEncoded
    @POST("v1/hotfilm/filmcomment")
    Call<String> getFilmDetailComment(@Field("uid") String uid, @Field("token") String token, @Field("film_id") int filmId,
                                      @Field("page") int page, @Field("count") int count);


    //获取热门影展RMB平台
    @FormUrlEncoded
    @POST("v1/hotfilm/orderthrough")
    Call<String> getFilmOrderPlatList(@Field("uid") String uid, @Field("token") String token, @Field("page") int page, @Field("count") int count);


    //影展首页
    @POST("v1/hotfilm/index")
    Call<String> getHotFilmHome();

    /**
     * Posts with no fields. UserRequest.getFilmData instead posts a data and sign pair to a
     * service query.
     */
    @POST("v1/common/filmdata")
    Call<String> getFilmData();

    /**
     * Parameterless POST; the navigation reply is returned unparsed for the caller to decode.
     */
    @POST("v1/common/navigation")
    Call<String> getNavigation();

    //首页
    @POST("v1/index/home3")
    Call<String> getHome();

    //首页信息
    @FormUrlEncoded
    @POST("v1/index/home2")
    Call<String> getHomeInfo(@Field("uid") String uid, @Field("token") String token);

    //首页换一批影视新闻
    @POST("v1/index/changefilmnews")
    Call<String> getHomeFilmNews();

    /**
     * Page and count are plain ints sent as given, and nothing in this code fixes where page
     * numbering starts.
     */
    @FormUrlEncoded
    @POST("v1/common/activity")
    Call<String> getHomeActivity(@Field("uid") String uid, @Field("token") String token, @Field("page") int page, @Field("count") int count);

    //新闻
    @FormUrlEncoded
    @POST("v1/news/getnewslist2")
    Call<String> getCompanyNews(@Field("type") String type, @Field("uid") String uid, @Field("token") String token,
                                @Field("page") int page, @Field("count") int count);

    //公告
    @FormUrlEncoded
    @POST("v1/news/getnotice2")
    Call<String> getHomeNotice(@Field("uid") String uid, @Field("token") String token, @Field("page") int page, @Field("count") int count);

    //影音飞机日报
    @FormUrlEncoded
    @POST("v1/news/getprofessionalreport")
    Call<String> getHomeProReport(@Field("uid") String uid, @Field("token") String token, @Field("page") int page, @Field("count") int count);

    //首页专业报告
    @POST("v1/news/getprofessionalreporthome")
    Call<String> getProfessionalReport();

    //专业书评
    @FormUrlEncoded
    @POST("v1/news/getprofessionalreportlist")
    Call<String> getBollyWoodExplain(@Field("uid") String uid, @Field("token") String token, @Field("type") String type, @Field("page") int page, @Field("count") int count);

    //影视现场
    @FormUrlEncoded
    @POST("v1/news/getprofessionalreporttitle")
    Call<String> getBollyWoodSpot(@Field("uid") String uid, @Field("token") String token, @Field("type") String type);

    //热搜关键字
    @POST("v1/film/gethotproject")
    Call<String> getHotSearchKeyword();

    /**
     * Only the keyword is posted. If it is null, Retrofit ignores it and the form body ends up
     * empty.
     */
    @FormUrlEncoded
    @POST("v1/film/searchproject")
    Call<String> searchProject(@Field("keyword") String keyword);

    /**
     * Uses the same keyword field as searchProject but a detail path. The Java parameter is named
     * text, while the form name stays keyword.
     */
    @FormUrlEncoded
    @POST("v1/film/searchprojectdetail")
    Call<String> getSearchProDetail(@Field("keyword") String text);

    //项目分类
    @POST("v1/film/getcategory")
    Call<String> getProjectType();

    //按分类获取项目列表
    @FormUrlEncoded
    @POST("v1/film/getproject")
    Call<String> getProjectList(@Field("uid") String uid, @Field("token") String token, @Field("category") int category,
                                @Field("page") int page, @Field("count") int count);


    /**
     * Posts to getfilmbytype2 with ints only and no user fields. FilmRequest.getFilmList posts to
     * getfilmbytype with String status and page plus uid and token.
     */
    @FormUrlEncoded
    @POST("v1/film/getfilmbytype2")
    Call<String> getFilmbyType(@Field("status") int status, @Field("page") int page, @Field("count") int count);

    /**
     * Each list element must already be a complete MultipartBody.Part with its own form name,
     * since this Part annotation gives none. With an empty list OkHttp has no part to build from,
     * and building the request fails.
     */
    @POST("v1/hotfilm/uploadphoneimg")
    @Multipart
    Call<String> uploadShotFile(@Part List<MultipartBody.Part> params);

    /**
     * Same multipart shape as uploadShotFile, but the parts go to the ticket-image upload path.
     */
    @POST("v1/hotfilm/uploadticketimg")
    @Multipart
    Call<String> uploadRootFile(@Part List<MultipartBody.Part> params);

    //根据参数获取广告位
    @FormUrlEncoded
    @POST("v1/advertisement/getadpos")
    Call<String> getAdpos(@Field("identification") String identification);

    /**
     * The caller's text is posted as keyword. searchCity below uses the same field name on another
     * path.
     */
    @FormUrlEncoded
    @POST("v1/hotfilm/searchfilm")
    Call<String> searchFilmList(@Field("keyword") String text);

    //city
    @FormUrlEncoded
    @POST("v1/hotfilm/GetCityKeyword")
    Call<String> searchCity(@Field("keyword") String text);

    /**
     * is_hot is an int flag sent as given; this code does not restrict it to particular values.
     */
    @FormUrlEncoded
    @POST("v1/hotfilm/GetCity")
    Call<String> getAllCity(@Field("is_hot") int hot);

    //无名英雄
    @FormUrlEncoded
    @POST("v1/hotfilm/CardList")
    Call<String> getCardList(@Field("uid") String uid, @Field("token") String token);

    //给电影人卡
    @FormUrlEncoded
    @POST("v1/hotfilm/putcard")
    Call<String> rollCard(@Field("uid") String uid, @Field("token") String token);

    /**
     * Same path and fields as PayRequest.getContractPayResult. The flow_id argument is sent under
     * the name flowId.
     */
    @FormUrlEncoded
    @POST("v1/user/contracttransferinfo")
    Call<String> getContractPayResult(@Field("uid") String uid, @Field("token") String token, @Field("flowId") String flow_id);

    /**
     * city and filmCode are posted under these exact names; a null one is left out of the form.
     */
    @FormUrlEncoded
    @POST("v1/user/setcontractnumber")
    Call<String> getFilmContractNumber(@Field("uid") String uid, @Field("token") String token, @Field("city") String city, @Field("filmCode") String filmCode);

    /**
     * Shares the contracttransfer path and fields with PayRequest.getContractCoupon. amount is a
     * String, so its number formatting is up to the caller.
     */
    @FormUrlEncoded
    @POST("v1/user/contracttransfer")
    Call<String> getFilmContractTransfer(@Field("uid") String uid, @Field("token") String token, @Field("amount") String amount);

    /**
     * Takes only uid and token; the contract city data comes back in the String reply.
     */
    @FormUrlEncoded
    @POST("v1/user/contractcity")
    Call<String> getFilmContractCity(@Field("uid") String uid, @Field("token") String token);

    /**
     * The film_code argument is posted under the form name code, not filmCode as in
     * getFilmContractNumber.
     */
    @FormUrlEncoded
    @POST("v1/user/getfilmcode")
    Call<String> getFilmContractCode(@Field("uid") String uid, @Field("token") String token, @Field("code") String film_code);

    //易奇出品微信公众号
    @FormUrlEncoded
    @POST("v1/news/GetWxNews")
    Call<String> getYiQiWxReport(@Field("page") int page);

}
