package com.fenroria.yiqifilm.config;

/**
 * 登录凭证: the IM account the Flutter host saved with its shared_preferences plugin.
 */
public class CredentialPreferences {
    public static String getUserAccount() {
        return UserPreferences.read("flutter.account");
    }
}
