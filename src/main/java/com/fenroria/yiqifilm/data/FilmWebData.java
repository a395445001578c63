package com.fenroria.yiqifilm.data;

/**
 * 专业数据页: the page's url and its tab title
 */
public class FilmWebData {
    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
