package com.fenroria.yiqifilm.http;

/**
 * 说明:OkHttp请求; no parameter type builds one (RetrofitParam.buildOkhttp returns null)
 **/
public class OKHttpRequestCall {
}
