/*
 * Contract for uploading screenshot parts as one multipart request. The view is told of success,
 * or of failure with a message.
 */
package com.fenroria.yiqifilm.ui;

import java.util.List;

import okhttp3.MultipartBody;

public interface HotFilmContract {
    interface HotFilmTicketPresenter  extends BasePresenter{
        void uploadShotFile(List<MultipartBody.Part> parts);

    }
    interface HotFilmTicketView extends BaseView<HotFilmTicketPresenter>{

        void uploadSuccess();


        void uploadError(String msg);
    }
}
