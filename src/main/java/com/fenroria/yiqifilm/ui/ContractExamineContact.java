/*
 * Contract between the contract-review screen and its presenter. The presenter takes an
 * already-built data string and sign for each of two requests. For each request the view receives
 * one success callback and one error callback.
 */
package com.fenroria.yiqifilm.ui;

import com.fenroria.yiqifilm.data.GetInfoBean;
import com.fenroria.yiqifilm.data.NetEaseYunxinBean;

public interface ContractExamineContact {
    interface ContractExamineView extends BaseView<ContractExaminePresenter> {
        void showContractExamineText(GetInfoBean bean);

        void showContractExamineTextError(Throwable e, String code, String msg);

        void showNetEaseYunxinVideo(NetEaseYunxinBean bean);

        void showNetEaseYunxinVideoError(Throwable e, String code, String msg);
    }
    interface ContractExaminePresenter extends BasePresenter {
        void getContractExamineText(String data, String sign);

        void getNetEaseYunxinVideo(String data, String sign);
    }
}
