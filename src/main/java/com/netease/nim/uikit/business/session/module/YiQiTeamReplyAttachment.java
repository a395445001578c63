package com.netease.nim.uikit.business.session.module;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 回复消息: who wrote the quoted message and when, its content, and the reply to it. Its JSON is
 * the bean's fields.
 */
public class YiQiTeamReplyAttachment implements MsgAttachment {
    private String name;
    private String time;
    private String content;
    private String reply;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    @Override
    public String toJson(boolean send) {
        return JSON.toJSONString(this);
    }
}
