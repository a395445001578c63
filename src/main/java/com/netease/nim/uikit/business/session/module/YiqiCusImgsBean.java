/*
 * One card image held as a file string; it is Serializable, so it can be carried in Intents or
 * Bundles.
 */
package com.netease.nim.uikit.business.session.module;

import java.io.Serializable;

/**
 * 群助手卡片的图片
 */
public class YiqiCusImgsBean implements Serializable {
    private String file;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
