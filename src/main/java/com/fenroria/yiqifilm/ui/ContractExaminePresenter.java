/*
 * Presenter for the contract-review screen. It forwards each request to LoginUserRepository,
 * together with a CommonCallback that sends the success bean or the error details to the matching
 * view method. It holds no state beyond the view and repository given to its constructor, and it
 * does nothing to change which thread the callbacks run on.
 */
package com.fenroria.yiqifilm.ui;

import androidx.annotation.NonNull;

import com.fenroria.yiqifilm.data.GetInfoBean;
import com.fenroria.yiqifilm.data.NetEaseYunxinBean;
import com.fenroria.yiqifilm.data.login.source.LoginUserRepository;
import com.fenroria.yiqifilm.http.Callback;

public class ContractExaminePresenter implements ContractExamineContact.ContractExaminePresenter {
    private ContractExamineContact.ContractExamineView contractExamineView;
    private LoginUserRepository contractExamineDataRepository;

    public ContractExaminePresenter(@NonNull ContractExamineContact.ContractExamineView contractExamineView, @NonNull LoginUserRepository contractExamineDataRepository) {
        this.contractExamineView = contractExamineView;
        this.contractExamineDataRepository = contractExamineDataRepository;
    }
    @Override
    public void getContractExamineText(String data, String sign) {
        // data and sign are passed through unchanged. The outcome arrives only through the
        // callback, so this method returns before any result is known.
        contractExamineDataRepository.getContractReview(data, sign, new Callback.CommonCallback<GetInfoBean>() {
            @Override
            public void onSuccess(GetInfoBean bean) {
                contractExamineView.showContractExamineText(bean);
            }

            @Override
            public void onError(Throwable e, String code, String msg) {
                contractExamineView.showContractExamineTextError(e, code, msg);
            }
        });
    }

    @Override
    public void getNetEaseYunxinVideo(String data, String sign) {
        // Success hands the whole bean to the view, which reads the servicer uid and user name
        // from it to place the call.
        contractExamineDataRepository.getNetEaseYunxinVideo(data, sign, new Callback.CommonCallback<NetEaseYunxinBean>() {
            @Override
            public void onSuccess(NetEaseYunxinBean bean) {
                contractExamineView.showNetEaseYunxinVideo(bean);
            }

            @Override
            public void onError(Throwable e, String code, String msg) {
                contractExamineView.showNetEaseYunxinVideoError(e, code, msg);
            }
        });
    }

    /**
     * Left empty. The screen triggers its requests directly from onCreate instead.
     */
    @Override
    public void start() {

    }
}
