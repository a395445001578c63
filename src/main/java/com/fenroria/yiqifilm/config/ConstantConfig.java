package com.fenroria.yiqifilm.config;

/**
 * 常量配置
 */
public enum ConstantConfig {
    /**
     * The name the web pages call the app's JavaScript interface by (window.android.StartingSwitch(...)).
     */
    WEB_MES("android");

    private final String value;

    ConstantConfig(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
