/*
 * Holds five string fields for a share action: the platform plus the show-prefixed website, title,
 * content and image URL values. It has plain getters and setters with no checks, so any field may
 * be null.
 */
package com.fenroria.yiqifilm.data;

public class JsShareBean {
    /**
     * Stored exactly as given; nothing here checks it against a fixed set of platforms.
     */
    private String sharePlatform;
    private String showwebsite;
    private String showtitle;
    private String showcontent;
    private String showimgUrl;

    public String getSharePlatform() {
        return sharePlatform;
    }

    public void setSharePlatform(String sharePlatform) {
        this.sharePlatform = sharePlatform;
    }

    public String getShowwebsite() {
        return showwebsite;
    }

    public void setShowwebsite(String showwebsite) {
        this.showwebsite = showwebsite;
    }

    public String getShowtitle() {
        return showtitle;
    }

    public void setShowtitle(String showtitle) {
        this.showtitle = showtitle;
    }

    public String getShowcontent() {
        return showcontent;
    }

    public void setShowcontent(String showcontent) {
        this.showcontent = showcontent;
    }

    public String getShowimgUrl() {
        return showimgUrl;
    }

    public void setShowimgUrl(String showimgUrl) {
        this.showimgUrl = showimgUrl;
    }
}
