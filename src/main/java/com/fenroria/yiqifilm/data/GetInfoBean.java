/*
 * Mutable holder for a single text value, returned as the result of getContractReview.
 */
package com.fenroria.yiqifilm.data;

public  class GetInfoBean {
    String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
