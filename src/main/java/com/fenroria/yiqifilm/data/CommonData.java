package com.fenroria.yiqifilm.data;

/**
 * 加密返回: key is the AES key RSA-encrypted with the app's public key, data the AES-encrypted json,
 * both Base64
 */
public class CommonData {
    private String key;
    private String data;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
