/*
 * Binds FilmDataWebFragment's WebView field to the view with ID film_data_x5webView in source,
 * throwing if that view is missing, and clears the field in unbind. unbind works only once; a
 * second call throws IllegalStateException because target is nulled first.
 */
package com.fenroria.yiqifilm.ui.film;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.fenroria.yiqifilm.R;

/**
 * 专业数据详情
 */
public class FilmDataWebFragment_ViewBinding implements Unbinder {
    private FilmDataWebFragment target;

    @UiThread
    public FilmDataWebFragment_ViewBinding(FilmDataWebFragment target, View source) {
        this.target = target;

        target.filmDataX5webView = Utils.findRequiredViewAsType(source, R.id.film_data_x5webView, "field 'filmDataX5webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FilmDataWebFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.filmDataX5webView = null;
    }
}
