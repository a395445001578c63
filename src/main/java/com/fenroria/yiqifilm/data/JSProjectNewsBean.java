package com.fenroria.yiqifilm.data;

public class JSProjectNewsBean {
    private String fid;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }
}
