/*
 * Contract for the login user's asynchronous server calls. Each one reports through a
 * Callback.CommonCallback typed to its result. Five of the six take a data string and a sign
 * string; uploadShotFile takes multipart parts instead.
 */
package com.fenroria.yiqifilm.data.login.source;

import androidx.annotation.NonNull;

import com.fenroria.yiqifilm.data.BillEsign;
import com.fenroria.yiqifilm.data.FilmWebData;
import com.fenroria.yiqifilm.data.GetInfoBean;
import com.fenroria.yiqifilm.data.NetEaseYunxinBean;
import com.fenroria.yiqifilm.data.login.EsignH5;
import com.fenroria.yiqifilm.http.Callback;

import java.util.List;

import okhttp3.MultipartBody;

public interface LoginUserDataSource {
    void getEsignH5(@NonNull String data, @NonNull String sign, @NonNull Callback.CommonCallback<EsignH5> callback);

    void getBillEsignH5(@NonNull String data, @NonNull String sign, @NonNull Callback.CommonCallback<BillEsign> callback);

    void uploadShotFile(@NonNull List<MultipartBody.Part> parts, @NonNull Callback.CommonCallback<String> callback);

    void getContractReview(@NonNull String data, @NonNull String sign, @NonNull Callback.CommonCallback<GetInfoBean> callback);

    void getNetEaseYunxinVideo(@NonNull String data, @NonNull String sign, @NonNull Callback.CommonCallback<NetEaseYunxinBean> callback);

    void getFilmData(String data, String sign, @NonNull Callback.CommonCallback<List<FilmWebData>> callback);
}
