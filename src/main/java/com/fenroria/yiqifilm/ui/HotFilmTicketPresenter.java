package com.fenroria.yiqifilm.ui;

import androidx.annotation.NonNull;

import com.fenroria.yiqifilm.data.login.source.LoginUserRepository;
import com.fenroria.yiqifilm.http.Callback;

import java.util.List;

import okhttp3.MultipartBody;

public class HotFilmTicketPresenter implements HotFilmContract.HotFilmTicketPresenter {
    private LoginUserRepository homeF1DataRepository;
    private HotFilmContract.HotFilmTicketView view;

    public HotFilmTicketPresenter(@NonNull HotFilmContract.HotFilmTicketView view,
                                  @NonNull LoginUserRepository homeF1DataRepository) {
        this.view = view;
        this.homeF1DataRepository = homeF1DataRepository;
    }


    @Override
    public void uploadShotFile(List<MultipartBody.Part> partList) {
        // The repository's success value is ignored. The view learns only that the upload
        // finished.
        homeF1DataRepository.uploadShotFile(partList, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String token) {
                view.uploadSuccess();
            }

            @Override
            public void onError(Throwable e, String code, String msg) {
                view.uploadError(msg);
            }
        });
    }

    @Override
    public void start() {
    }
}
