/*
 * Bean for a group-helper card sent as a NIM message attachment. fastjson writes the fields it
 * reaches through the getters, so renaming a getter renames its JSON key.
 */
package com.netease.nim.uikit.business.session.module;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * 群助手卡片消息: style "1" is shown with a large image, anything else with a small one; a click
 * opens url. Its JSON is the bean's fields.
 */
public class YiQiTeamHelperAttachment implements MsgAttachment {
    private String style;
    private String title;
    private String content;
    private String url;
    /**
     * Starts as an empty list, so a new card writes imgs as [] instead of leaving the key out;
     * setImgs can still replace it with null.
     */
    private List<YiqiCusImgsBean> imgs = new ArrayList<>();

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<YiqiCusImgsBean> getImgs() {
        return imgs;
    }

    public void setImgs(List<YiqiCusImgsBean> imgs) {
        this.imgs = imgs;
    }

    @Override
    public String toJson(boolean send) {
        // The send flag is ignored, so the same JSON is produced whether the attachment is being
        // sent or stored.
        return JSON.toJSONString(this);
    }
}
