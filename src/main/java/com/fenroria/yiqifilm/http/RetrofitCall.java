package com.fenroria.yiqifilm.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 说明:Retrofit请求; the timeouts of RetrofitParam are in seconds
 **/
public class RetrofitCall {
    private final Retrofit retrofit;

    public RetrofitCall(RetrofitParam param) {
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(param.getReadTimeOut(), TimeUnit.SECONDS)
                .writeTimeout(param.getWriteTimeOut(), TimeUnit.SECONDS)
                .connectTimeout(param.getConnTimeOut(), TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(param.getBaseUrl())
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                // 回调到主线程
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
    }

    /**
     * 创建请求接口实例, the interface must carry @BodyType
     */
    public <T> T conver(Class<T> service) {
        if (service.getAnnotation(BodyType.class) == null) {
            Exceptions.RequestException("%s has no @BodyType", service.getName());
        }
        return retrofit.create(service);
    }

    /**
     * 执行请求: a 2xx body goes to onSuccess, anything else to onError
     */
    public void call(Call<String> call, final Callback.CommonCallback<String> callback) {
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(null, String.valueOf(response.code()), response.message());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onError(t, null, t.getMessage());
            }
        });
    }
}
