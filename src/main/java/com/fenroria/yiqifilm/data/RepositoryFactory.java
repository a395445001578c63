/*
 * Lazily creates one shared factory whose constructor wires up the LoginUserRepository singleton.
 * initLoginUser fetches that repository and hands it fresh local and remote data sources.
 * getLoginUserRepository goes through getInstance, so this wiring is done before the repository is
 * first returned, and clearAll forwards to the repository.
 */
package com.fenroria.yiqifilm.data;

import com.fenroria.yiqifilm.data.login.source.LoginUserRepository;
import com.fenroria.yiqifilm.data.login.source.local.LoginUserLocalDataSource;
import com.fenroria.yiqifilm.data.login.source.remote.LoginUserRemoteDataSource;

public class RepositoryFactory implements ClearAll {

    public static RepositoryFactory instance;

    public static RepositoryFactory getInstance() {
        if (instance == null) {
            synchronized (RepositoryFactory.class) {
                // This second check runs inside the lock, so two threads that both saw null cannot
                // each build a factory.
                if (instance == null) {
                    instance = new RepositoryFactory();
                }
            }
        }
        return instance;
    }

    private LoginUserRepository loginUserRepository;

    public RepositoryFactory() {
        initLoginUser();
    }

    /**
     * 获取用户仓库实例并为其设置本地和远程数据源
     */
    private void initLoginUser() {
        loginUserRepository = LoginUserRepository.getInstance();
        loginUserRepository.init(new LoginUserLocalDataSource(), new LoginUserRemoteDataSource());
    }


    public static LoginUserRepository getLoginUserRepository() {
        return getInstance().loginUserRepository;
    }


    @Override
    public void clearAll() {
        getLoginUserRepository().clearAll();

    }

}
