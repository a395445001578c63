/*
 * Each constant pairs a Java name with the string that getType() returns for it.
 */
package com.fenroria.yiqifilm.data;

/**
 * 原生和H5和交互枚举
 */
public enum JsFriendType {
    AppLogin("AppLogin"), AppShare("AppShare"), AppShareSingle("AppShareSingle"),
    /**
     * Here the Java name and the type string differ (AppNews gives "FilmprojectNews"), as they
     * also do for AppFilmData and AppInvestmentQa, so lookups must match on getType(), not name().
     */
    AppWallet("AppWallet"), AppProject("AppProject"), AppNews("FilmprojectNews"),
    AppPaySet("AppPaySet"), AppPayAccount("AppPayAccount"), AppFilmData("FilmData"),
    AppInvestmentQa("investmentQA"), AppFeedback("AppFeedback"), AppPageClose("AppPageClose"),
    AppGoTalkPage("AppGoTalkpage"),AppOpenWebPage("AppOpenWebpage"),AppShareLogin("AppShareLogin"),
    AppSaveImage("AppSaveImage"),AppFreeTicket("AppFreeTicket"),AppMyCard("AppMyCard"),
    AppMovieOrder("AppMovieOrder"),AppIntegralMall("AppIntegralMall"),AppOpenIntegralShopOrder("AppOpenIntegralShopOrder");

    private String type;

    JsFriendType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Each enum constant exists once per process, so this call changes the string that every user
     * of that constant sees.
     */
    public void setType(String type) {
        this.type = type;
    }
}
