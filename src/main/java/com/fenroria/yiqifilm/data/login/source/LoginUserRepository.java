/*
 * Process-wide entry point for login user requests. A single lazily created instance receives its
 * local and remote data sources through init, then serves each LoginUserDataSource call by
 * forwarding it to the remote source. init must run first, which RepositoryFactory does when it is
 * built; until then the remote field is null and any request throws NullPointerException. The
 * local source is stored, but no method shown here reads it.
 */
package com.fenroria.yiqifilm.data.login.source;

import androidx.annotation.NonNull;

import com.fenroria.yiqifilm.data.BillEsign;
import com.fenroria.yiqifilm.data.ClearAll;
import com.fenroria.yiqifilm.data.FilmWebData;
import com.fenroria.yiqifilm.data.GetInfoBean;
import com.fenroria.yiqifilm.data.NetEaseYunxinBean;
import com.fenroria.yiqifilm.data.login.EsignH5;
import com.fenroria.yiqifilm.data.login.source.local.LoginUserLocalDataSource;
import com.fenroria.yiqifilm.data.login.source.remote.LoginUserRemoteDataSource;
import com.fenroria.yiqifilm.http.Callback;

import java.util.List;

import okhttp3.MultipartBody;

public class LoginUserRepository implements LoginUserDataSource, ClearAll {
    private LoginUserLocalDataSource loginUserLocalDataSource;
    private LoginUserRemoteDataSource loginUserRemoteDataSource;

    /*保证只创建一个实例*/
    private static LoginUserRepository instance;

    /*获取实例*/
    public static LoginUserRepository getInstance() {
        if (instance == null) {
            synchronized (LoginUserRepository.class) {
                if (instance == null) {
                    instance = new LoginUserRepository();
                }
            }
        }
        return instance;

    }

    /**
     * 初始化数据源
     *
     * @param local
     * @param remote
     */
    public void init(@NonNull LoginUserLocalDataSource local, @NonNull LoginUserRemoteDataSource remote) {
        //保存数据源至本地变量
        loginUserLocalDataSource = local;
        // Every holder of the singleton shares this one instance, so calling init again replaces
        // both sources for all callers.
        loginUserRemoteDataSource = remote;
    }

    @Override
    public void clearAll() {

    }


    @Override
    public void getEsignH5(@NonNull String data, @NonNull String sign, @NonNull Callback.CommonCallback<EsignH5> callback) {
        // Passes the caller's callback straight through, so the remote source alone decides the
        // result and when it arrives.
        loginUserRemoteDataSource.getEsignH5(data, sign, callback);
    }

    @Override
    public void getBillEsignH5(@NonNull String data, @NonNull String sign, @NonNull Callback.CommonCallback<BillEsign> callback) {
        loginUserRemoteDataSource.getBillEsignH5(data, sign, callback);
    }

    @Override
    public void uploadShotFile(@NonNull List<MultipartBody.Part> parts, @NonNull Callback.CommonCallback<String> callback) {
        // Wraps the caller's callback in one that relays onSuccess and onError unchanged, so the
        // caller sees exactly what the remote source reports.
        loginUserRemoteDataSource.uploadShotFile(parts, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable throwable, String errCode, String errMsg) {
                callback.onError(throwable, errCode, errMsg);
            }
        });
    }

    @Override
    public void getContractReview(@NonNull String data, @NonNull String sign, @NonNull Callback.CommonCallback<GetInfoBean> callback) {
        loginUserRemoteDataSource.getContractReview(data, sign, callback);
    }

    @Override
    public void getNetEaseYunxinVideo(@NonNull String data, @NonNull String sign, @NonNull Callback.CommonCallback<NetEaseYunxinBean> callback) {
        loginUserRemoteDataSource.getNetEaseYunxinVideo(data, sign, callback);
    }

    @Override
    public void getFilmData(String data, String sign, @NonNull Callback.CommonCallback<List<FilmWebData>> callback) {
        // data and sign may be null here, matching the unannotated interface parameters, and they
        // reach the remote source as given.
        loginUserRemoteDataSource.getFilmData(data, sign, callback);
    }
}
