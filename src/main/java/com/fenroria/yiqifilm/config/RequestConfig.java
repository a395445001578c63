package com.fenroria.yiqifilm.config;

import com.fenroria.yiqifilm.http.RetrofitCall;
import com.fenroria.yiqifilm.http.RetrofitParam;

/**
 * 说明:请求配置
 **/
public class RequestConfig {
    /**
     * 接口成功返回码
     */
    public static final String successCode200 = "200";

    /**
     * 接口主路径; the UserRequest paths are query strings resolved against it, so it ends with "/".
     */
    public static final String BASE_URL = "https://api.example.com/";

    /**
     * The client every repository call goes through. Point it at another server by assigning a new
     * one, e.g. new RetrofitParam().baseUrl(url).buildRetrofit().
     */
    public static RetrofitCall retrofitCall = new RetrofitParam().baseUrl(BASE_URL).buildRetrofit();
}
