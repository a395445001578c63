/*
 * Fluent builder for Retrofit request settings. Each setter stores the base URL or a timeout and
 * returns this, so calls can be chained. buildRetrofit then hands the whole object to
 * RetrofitCall.
 */
package com.fenroria.yiqifilm.http;

/**
 * 说明:Retrofit请求参数配置类
 **/
public class RetrofitParam extends BaseParams<RetrofitParam> {

    private String baseUrl;
    /**
     * All three timeouts start at 8 until a setter replaces them.
     */
    private long readTimeOut = 8;
    private long writeTimeOut = 8;
    private long connTimeOut = 8;

    public String getBaseUrl() {
        return baseUrl;
    }

    public long getReadTimeOut() {
        return readTimeOut;
    }

    public long getWriteTimeOut() {
        return writeTimeOut;
    }

    public long getConnTimeOut() {
        return connTimeOut;
    }

    /**
     * 设置请求主路径
     */
    public RetrofitParam baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /**
     * 读取超时
     */
    public RetrofitParam readTimeOut(long timeout) {
        readTimeOut = timeout;
        return this;
    }

    /**
     * 写入超时
     */
    public RetrofitParam writeTimeOut(long timeout) {
        writeTimeOut = timeout;
        return this;
    }

    /**
     * 连接超时
     */
    public RetrofitParam connTimeOut(long timeout) {
        connTimeOut = timeout;
        return this;
    }

    @Override
    public RetrofitCall buildRetrofit() {
        return new RetrofitCall(this);
    }

    @Override
    public OKHttpRequestCall buildOkhttp() {
        // Returns null, so only buildRetrofit produces a call object from this parameter type.
        return null;
    }
}
