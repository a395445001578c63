package com.fenroria.yiqifilm.data.login;

public class JsOpenWeb {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
