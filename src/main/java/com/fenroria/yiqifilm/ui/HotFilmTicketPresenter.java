/*
 * Presenter that passes a list of multipart parts to LoginUserRepository.uploadShotFile. It turns
 * the callback into the view's uploadSuccess or uploadError. It keeps only the view and repository
 * from its constructor, and start() does nothing.
 */
package com.fenroria.yiqifilm.ui;

import androidx.annotation.NonNull;

import com.fenroria.yiqifilm.data.login.source.LoginUserRepository;
import com.fenroria.yiqifilm.http.Callback;

import java.util.List;

import okhttp3.MultipartBody;

public class HotFilmTicketPresenter implements HotFilmContract.HotFilmTicketPresenter {
    private LoginUserRepository hotFilmTicketRepository;
    private HotFilmContract.HotFilmTicketView view;

    public HotFilmTicketPresenter(@NonNull HotFilmContract.HotFilmTicketView view,
                                  @NonNull LoginUserRepository hotFilmTicketRepository) {
        this.view = view;
        this.hotFilmTicketRepository = hotFilmTicketRepository;
    }


    @Override
    public void uploadShotFile(List<MultipartBody.Part> partList) {
        // The String returned on success is dropped. On error only msg reaches the view, while the
        // throwable and code are discarded.
        hotFilmTicketRepository.uploadShotFile(partList, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String url) {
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
