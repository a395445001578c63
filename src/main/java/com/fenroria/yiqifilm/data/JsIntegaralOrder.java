package com.fenroria.yiqifilm.data;

public class JsIntegaralOrder {
    private String shopId;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
