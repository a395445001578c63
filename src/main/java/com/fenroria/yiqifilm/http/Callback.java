/*
 * Defines the callback shapes for requests. CommonCallback reports either a typed result or a
 * failure made of an exception, a code and a message; the progress variants add upload or download
 * hooks. ProgressCallback extends the download variant and adds onUpLoading, so it receives both
 * kinds of progress.
 */
package com.fenroria.yiqifilm.http;

import java.lang.reflect.Type;

/**
 * 说明:回调的相关
 **/
public interface Callback {
    /**
     * 普通请求回调
     */
    abstract class CommonCallback<T> {
        public Type type;

        public CommonCallback() {
            // The type is read from the runtime subclass, so an anonymous new
            // CommonCallback<String>(){} records String; a raw subclass or a parameterized
            // argument gives the fallbacks in ClassTypeReflect.
            type = ClassTypeReflect.getModelClazz(getClass());
        }

        public abstract void onSuccess(T result);

        public abstract void onError(Throwable ex, String errCode, String errMsg);
    }

    /**
     * 进度回调
     */
    abstract class ProgressCallback<T> extends ProgressDownCallback<T> {
        public abstract void onUpLoading(long total, long current, boolean isUpFinish);
    }

    /**
     * 上传进度
     */
    abstract class ProgressUpCallback<T> extends CommonCallback<T> {
        public abstract void onUpLoading(long total, long current, boolean isUpFinish);
    }

    /**
     * 下载进度
     */
    abstract class ProgressDownCallback<T> extends CommonCallback<T> {
        public abstract void onDownLoading(long total, long current, boolean isDownFinish);
    }
}
