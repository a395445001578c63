/*
 * Result type of getNetEaseYunxinVideo: a token plus the uid, user name and head image of a
 * servicer. All four are strings that start null and are filled through setters.
 */
package com.fenroria.yiqifilm.data;

public class NetEaseYunxinBean {
    /**
     * Kept as an opaque string; nothing in this class parses or validates it.
     */
    private String neteaseToken;
    private String neteaseServicerUid;
    private String neteaseServicerUserName;
    private String neteaseServicerHeadImg;

    public String getNeteaseToken() {
        return neteaseToken;
    }

    public void setNeteaseToken(String neteaseToken) {
        this.neteaseToken = neteaseToken;
    }

    public String getNeteaseServicerUid() {
        return neteaseServicerUid;
    }

    public void setNeteaseServicerUid(String neteaseServicerUid) {
        this.neteaseServicerUid = neteaseServicerUid;
    }

    public String getNeteaseServicerUserName() {
        return neteaseServicerUserName;
    }

    public void setNeteaseServicerUserName(String neteaseServicerUserName) {
        this.neteaseServicerUserName = neteaseServicerUserName;
    }

    public String getNeteaseServicerHeadImg() {
        return neteaseServicerHeadImg;
    }

    public void setNeteaseServicerHeadImg(String neteaseServicerHeadImg) {
        this.neteaseServicerHeadImg = neteaseServicerHeadImg;
    }
}
