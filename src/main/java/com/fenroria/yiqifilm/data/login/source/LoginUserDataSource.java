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
    void getEsignH5(@NonNull String url, @NonNull String projectBill, @NonNull Callback.CommonCallback<EsignH5> callback);

    void getBillEsignH5(@NonNull String url, @NonNull String billId, @NonNull Callback.CommonCallback<BillEsign> callback);

    void uploadShotFile(@NonNull List<MultipartBody.Part> parts, @NonNull Callback.CommonCallback<String> callback);

    void getContractReview(@NonNull String url, @NonNull String requestParams, @NonNull Callback.CommonCallback<GetInfoBean> callback);

    void getNetEaseYunxinVideo(@NonNull String url, @NonNull String params, @NonNull Callback.CommonCallback<NetEaseYunxinBean> callback);

    void getFilmData(String url, String params, @NonNull Callback.CommonCallback<List<FilmWebData>> callback);
}
