package com.fenroria.yiqifilm.ui.film;

import com.fenroria.yiqifilm.data.FilmWebData;
import com.fenroria.yiqifilm.ui.BasePresenter;
import com.fenroria.yiqifilm.ui.BaseView;

import java.util.List;

/**
 * Pairs the film data screen with its presenter: the pages on success, the server's message on
 * error.
 */
public interface HomeContract {
    interface FilmProjectDataView extends BaseView<FilmProjectDataPresenter> {
        void showFilmData(List<FilmWebData> filmWebData);

        void getProDataError(String msg);
    }

    interface FilmProjectDataPresenter extends BasePresenter {
        /**
         * The caller builds both data and sign; the presenter passes them on unchanged.
         */
        void getProData(String data, String sign);
    }
}
