package com.fenroria.yiqifilm.http;

/**
 * 说明:请求参数基类, T is the concrete parameter type its setters return
 **/
public abstract class BaseParams<T extends BaseParams<T>> {

    /**
     * 构建Retrofit请求
     */
    public abstract RetrofitCall buildRetrofit();

    /**
     * 构建OkHttp请求
     */
    public abstract OKHttpRequestCall buildOkhttp();
}
