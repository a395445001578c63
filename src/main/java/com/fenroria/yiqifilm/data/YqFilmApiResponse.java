package com.fenroria.yiqifilm.data;

import java.util.List;

/**
 * 接口返回
 */
public class YqFilmApiResponse<T> {
    private String ret;
    private String msg;
    private List<T> data;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
