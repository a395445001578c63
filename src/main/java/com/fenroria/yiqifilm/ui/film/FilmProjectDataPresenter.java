package com.fenroria.yiqifilm.ui.film;

import androidx.annotation.NonNull;

import com.fenroria.yiqifilm.data.FilmWebData;
import com.fenroria.yiqifilm.data.login.source.LoginUserRepository;
import com.fenroria.yiqifilm.http.Callback;

import java.util.List;

/**
 * Asks the login-user repository for the film data pages and hands the list or the error message
 * to the view.
 */
public class FilmProjectDataPresenter implements HomeContract.FilmProjectDataPresenter {
    private HomeContract.FilmProjectDataView view;
    private LoginUserRepository filmDataRepository;

    public FilmProjectDataPresenter(@NonNull HomeContract.FilmProjectDataView view,
                                    @NonNull LoginUserRepository filmDataRepository) {
        this.view = view;
        this.filmDataRepository = filmDataRepository;
    }

    @Override
    public void getProData(String data, String sign) {
        filmDataRepository.getFilmData(data, sign, new Callback.CommonCallback<List<FilmWebData>>() {
            @Override
            public void onSuccess(List<FilmWebData> result) {
                view.showFilmData(result);
            }

            @Override
            public void onError(Throwable ex, String errCode, String errMsg) {
                view.getProDataError(errMsg);
            }
        });
    }

    @Override
    public void start() {
    }
}
