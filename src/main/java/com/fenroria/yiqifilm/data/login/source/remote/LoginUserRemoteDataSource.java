/*
 * Fetches login-related data from the server and reports it through typed callbacks. Each method
 * builds a request from the UserRequest interface with RequestConfig.retrofitCall.conver and runs
 * it with call. The method's own string callback is wrapped in RsaDecodeCallBack, so it only sees
 * the body once that wrapper passes it on. The body is parsed into a YqFilmApiResponse, and the
 * caller gets either the first item of its data list (the whole list in getFilmData) or an error.
 * All six methods follow this pattern and share no state.
 */
package com.fenroria.yiqifilm.data.login.source.remote;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.fenroria.yiqifilm.config.RequestConfig;
import com.fenroria.yiqifilm.data.BillEsign;
import com.fenroria.yiqifilm.data.FilmWebData;
import com.fenroria.yiqifilm.data.GetInfoBean;
import com.fenroria.yiqifilm.data.NetEaseYunxinBean;
import com.fenroria.yiqifilm.data.RsaDecodeCallBack;
import com.fenroria.yiqifilm.data.YqFilmApiResponse;
import com.fenroria.yiqifilm.data.login.EsignH5;
import com.fenroria.yiqifilm.data.login.source.LoginUserDataSource;
import com.fenroria.yiqifilm.http.Callback;
import com.fenroria.yiqifilm.request.UserRequest;
import com.fenroria.yiqifilm.uitls.JsonUtils;

import java.util.List;

import okhttp3.MultipartBody;

/**
 * @desc： 登录远程数据
 */
public class LoginUserRemoteDataSource implements LoginUserDataSource {

    /**
     * Sends data and sign to the getEsignH5 endpoint and delivers the first EsignH5 in the reply's
     * data list.
     */
    @Override
    public void getEsignH5(@NonNull String data, @NonNull String sign, @NonNull Callback.CommonCallback<EsignH5> callback) {
        // The anonymous string callback is wrapped in RsaDecodeCallBack, so its onSuccess receives
        // the body only after that wrapper has handled it.
        RequestConfig.retrofitCall.call(RequestConfig.retrofitCall.conver(UserRequest.class).getEsignH5(data, sign),
                new RsaDecodeCallBack(new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // The anonymous TypeReference keeps the generic argument at runtime,
                            // so fastjson can build EsignH5 items inside the data list rather than
                            // plain maps.
                            YqFilmApiResponse<EsignH5> rsp = JsonUtils.parseObject(result, new TypeReference<YqFilmApiResponse<EsignH5>>() {
                            });
                            // Success needs both the success code and at least one item. With ret
                            // equal to successCode200 and data [a, b], the caller gets a and b is
                            // ignored. With the success code but an empty list, the call still
                            // goes to onError. A null data list throws here and is reported
                            // through the catch.
                            if (RequestConfig.successCode200.equals(rsp.getRet()) && rsp.getData().size() > 0) {
                                callback.onSuccess(rsp.getData().get(0));
                            } else {
                                // The exception argument is null here, so callers can tell a
                                // server-side refusal from a parse failure by which of the three
                                // arguments are set.
                                callback.onError(null, rsp.getRet(), rsp.getMsg());
                            }
                        } catch (Exception exception) {
                            // Covers malformed JSON and a null data list; in this path the code
                            // and message are both null.
                            callback.onError(exception, null, null);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, String errCode, String msg) {
                        // Transport or wrapper failures are forwarded to the caller unchanged.
                        callback.onError(ex, errCode, msg);
                    }
                }));
    }

    /**
     * Same flow as getEsignH5, sent to the getBillEsignH5 endpoint and yielding the first
     * BillEsign.
     */
    @Override
    public void getBillEsignH5(@NonNull String data, @NonNull String sign, @NonNull Callback.CommonCallback<BillEsign> callback) {
        RequestConfig.retrofitCall.call(RequestConfig.retrofitCall.conver(UserRequest.class).getBillEsignH5(data, sign),
                new RsaDecodeCallBack(new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            YqFilmApiResponse<BillEsign> rsp = JsonUtils.parseObject(result, new TypeReference<YqFilmApiResponse<BillEsign>>() {
                            });
                            if (RequestConfig.successCode200.equals(rsp.getRet()) && rsp.getData().size() > 0) {
                                callback.onSuccess(rsp.getData().get(0));
                            } else {
                                callback.onError(null, rsp.getRet(), rsp.getMsg());
                            }
                        } catch (Exception exception) {
                            callback.onError(exception, null, null);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, String errCode, String msg) {
                        callback.onError(ex, errCode, msg);
                    }
                }));
    }


    /**
     * Uploads the multipart parts and returns the first string in the reply's data list; unlike
     * the other methods, no data/sign pair is sent.
     */
    @Override
    public void uploadShotFile(@NonNull List<MultipartBody.Part> parts, @NonNull Callback.CommonCallback<String> callback) {
        RequestConfig.retrofitCall.call(RequestConfig.retrofitCall.conver(UserRequest.class).uploadShotFile(parts),
                new RsaDecodeCallBack(new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            YqFilmApiResponse<String> rsp = JsonUtils.parseObject(result, new TypeReference<YqFilmApiResponse<String>>() {
                            });
                            if (RequestConfig.successCode200.equals(rsp.getRet()) && rsp.getData().size() > 0) {
                                callback.onSuccess(rsp.getData().get(0));
                            } else {
                                callback.onError(null, rsp.getRet(), rsp.getMsg());
                            }
                        } catch (Exception exception) {
                            callback.onError(exception, null, null);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, String errCode, String msg) {
                        callback.onError(ex, errCode, msg);
                    }
                }));
    }

    @Override
    public void getContractReview(@NonNull String data, @NonNull String sign, @NonNull Callback.CommonCallback<GetInfoBean> callback) {
        // Calls the getOther endpoint of UserRequest; the first GetInfoBean in the reply is the
        // result.
        RequestConfig.retrofitCall.call(RequestConfig.retrofitCall.conver(UserRequest.class).getOther(data, sign),
                new RsaDecodeCallBack(new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            YqFilmApiResponse<GetInfoBean> rsp = JsonUtils.parseObject(result, new TypeReference<YqFilmApiResponse<GetInfoBean>>() {
                            });
                            if (RequestConfig.successCode200.equals(rsp.getRet()) && rsp.getData().size() > 0) {
                                callback.onSuccess(rsp.getData().get(0));
                            } else {
                                callback.onError(null, rsp.getRet(), rsp.getMsg());
                            }
                        } catch (Exception exception) {
                            callback.onError(exception, null, null);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, String errCode, String msg) {
                        callback.onError(ex, errCode, msg);
                    }
                }));
    }

    @Override
    public void getNetEaseYunxinVideo(@NonNull String data, @NonNull String sign, @NonNull Callback.CommonCallback<NetEaseYunxinBean> callback) {
        // Same single-item flow, yielding the first NetEaseYunxinBean.
        RequestConfig.retrofitCall.call(RequestConfig.retrofitCall.conver(UserRequest.class).
                        getNetEaseYunxinVideo(data, sign),
                new RsaDecodeCallBack(new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            YqFilmApiResponse<NetEaseYunxinBean> rsp = JsonUtils.parseObject(result, new TypeReference<YqFilmApiResponse<NetEaseYunxinBean>>() {
                            });
                            if (RequestConfig.successCode200.equals(rsp.getRet()) && rsp.getData().size() > 0) {
                                callback.onSuccess(rsp.getData().get(0));
                            } else {
                                callback.onError(null, rsp.getRet(), rsp.getMsg());
                            }
                        } catch (Exception exception) {
                            callback.onError(exception, null, null);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, String errCode, String msg) {
                        callback.onError(ex, errCode, msg);
                    }
                }));
    }

    @Override
    public void getFilmData(String data, String sign, @NonNull Callback.CommonCallback<List<FilmWebData>> callback) {
        RequestConfig.retrofitCall.call(RequestConfig.retrofitCall.conver(UserRequest.class).
                        getFilmData(data, sign),
                new RsaDecodeCallBack(new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            YqFilmApiResponse<FilmWebData> rsp = JsonUtils.parseObject(result, new TypeReference<YqFilmApiResponse<FilmWebData>>() {
                            });
                            if (RequestConfig.successCode200.equals(rsp.getRet()) && rsp.getData().size() > 0) {
                                // The list is passed on as parsed, so a reply with three items
                                // gives the caller all three; an empty list has already been
                                // routed to onError by the check above.
                                callback.onSuccess(rsp.getData());
                            } else {
                                callback.onError(null, rsp.getRet(), rsp.getMsg());
                            }
                        } catch (Exception exception) {
                            callback.onError(exception, null, null);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, String errCode, String msg) {
                        callback.onError(ex, errCode, msg);
                    }
                }));
    }
}
