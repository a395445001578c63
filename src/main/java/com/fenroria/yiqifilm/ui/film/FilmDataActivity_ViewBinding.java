/*
 * Binds FilmDataActivity's view fields to the views with matching IDs, wires the back row's click
 * to onViewClicked, and undoes all of this in unbind. The one-argument constructor searches the
 * window's decor view, so the content view must already be set. unbind works once; a second call
 * throws IllegalStateException because target is cleared first.
 */
package com.fenroria.yiqifilm.ui.film;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenroria.yiqifilm.R;

/**
 * 专业数据详情
 */
public class FilmDataActivity_ViewBinding implements Unbinder {
    private FilmDataActivity target;

    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    private View commonBackLlView;

    @UiThread
    public FilmDataActivity_ViewBinding(FilmDataActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FilmDataActivity_ViewBinding(final FilmDataActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when source has no view with this ID, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.common_back_ll, "field 'commonBackLl' and method 'onViewClicked'");
        target.commonBackLl = Utils.castView(view, R.id.common_back_ll, "field 'commonBackLl'", LinearLayout.class);
        commonBackLlView = view;
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // pending, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.commonBackTvTitle = Utils.findRequiredViewAsType(source, R.id.common_back_tv_title, "field 'commonBackTvTitle'", TextView.class);
        target.filmDataRv = Utils.findRequiredViewAsType(source, R.id.film_data_rv, "field 'filmDataRv'", RecyclerView.class);
        target.filmDataVp = Utils.findRequiredViewAsType(source, R.id.film_data_vp, "field 'filmDataVp'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FilmDataActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commonBackLl = null;
        target.commonBackTvTitle = null;
        target.filmDataRv = null;
        target.filmDataVp = null;

        // Clearing the listener drops the view's path back to the activity through the anonymous
        // listener.
        commonBackLlView.setOnClickListener(null);
        commonBackLlView = null;
    }
}
