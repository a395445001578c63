package com.fenroria.yiqifilm;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;

/**
 * 网页界面
 */
public class WebAndroidActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind. Null afterwards marks the bindings as cleared.
     */
    private WebAndroidActivity target;

    private View commonBackLlView;

    private View commonBackIvShareView;

    @UiThread
    public WebAndroidActivity_ViewBinding(WebAndroidActivity target) {
        // Searching from the decor view covers every view in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebAndroidActivity_ViewBinding(final WebAndroidActivity target, View source) {
        this.target = target;

        View view;
        // Back and share both go to onViewClicked, which tells them apart by the view's id.
        view = Utils.findRequiredView(source, R.id.common_back_ll, "field 'commonBackLl' and method 'onViewClicked'");
        target.commonBackLl = Utils.castView(view, R.id.common_back_ll, "field 'commonBackLl'", LinearLayout.class);
        commonBackLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.commonBackTvTitle = Utils.findRequiredViewAsType(source, R.id.common_back_tv_title, "field 'commonBackTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.common_back_iv_share, "field 'commonBackIvShare' and method 'onViewClicked'");
        target.commonBackIvShare = Utils.castView(view, R.id.common_back_iv_share, "field 'commonBackIvShare'", ImageView.class);
        commonBackIvShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.homeWebX5webView = Utils.findRequiredViewAsType(source, R.id.web_android, "field 'homeWebX5webView'", WebView.class);
        target.homeWebRelTitle = Utils.findRequiredViewAsType(source, R.id.home_web_rel_title, "field 'homeWebRelTitle'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebAndroidActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commonBackLl = null;
        target.commonBackTvTitle = null;
        target.commonBackIvShare = null;
        target.homeWebX5webView = null;
        target.homeWebRelTitle = null;

        // The listeners are cleared so the views no longer hold the activity.
        commonBackLlView.setOnClickListener(null);
        commonBackLlView = null;
        commonBackIvShareView.setOnClickListener(null);
        commonBackIvShareView = null;
    }
}
