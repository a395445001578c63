package com.fenroria.yiqifilm.data.login.source.local;

/**
 * @desc： 登录本地数据
 */
public class LoginUserLocalDataSource {
}
