package com.fenroria.yiqifilm.data;

/**
 * What a page hands to StartingSwitch: type is a JsFriendType value, data the JSON that type needs.
 */
public class JsFriendBean {
    private String type;
    private String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
