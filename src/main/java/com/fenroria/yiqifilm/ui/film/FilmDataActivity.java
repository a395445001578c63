/*
 * Shows a row of web data sources in a horizontal RecyclerView above a ViewPager that has one
 * FilmDataWebFragment per source, and keeps the two in step. initParam sets up the list and the
 * pager listener, then asks the presenter for the data with a timestamp parameter; the presenter
 * answers through showFilmData, which fills mFilmWebData and builds the pages. selPos records the
 * page on screen. Pager swipes update it and the list highlight, list taps arrive through
 * onFragmentInteraction and move the pager, and onKeyDown offers the key to that page's web view
 * first.
 */
package com.fenroria.yiqifilm.ui.film;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenroria.yiqifilm.R;
import com.fenroria.yiqifilm.data.FilmWebData;
import com.fenroria.yiqifilm.data.RepositoryFactory;
import com.fenroria.yiqifilm.ui.base.BaseActivity;
import com.fenroria.yiqifilm.uitls.MD5Utils;
import com.fenroria.yiqifilm.uitls.OnFragmentInteractionListener;
import com.fenroria.yiqifilm.uitls.RSAProvider;
import com.fenroria.yiqifilm.uitls.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专业数据详情
 */
public class FilmDataActivity extends BaseActivity implements HomeContract.FilmProjectDataView, OnFragmentInteractionListener {


    @BindView(R.id.common_back_ll)
    LinearLayout commonBackLl;
    @BindView(R.id.common_back_tv_title)
    TextView commonBackTvTitle;
    @BindView(R.id.film_data_rv)
    RecyclerView filmDataRv;
    @BindView(R.id.film_data_vp)
    ViewPager filmDataVp;
    private FilmWebDataAdapter filmWebDataAdapter;
    private HomeContract.FilmProjectDataPresenter filmProjectDataPresenter;
    private List<FilmWebData> mFilmWebData = new ArrayList<>();
    /**
     * Pages in pager order, index-aligned with mFilmWebData; instantiateItem swaps in the
     * instances the pager actually shows.
     */
    private List<FilmDataWebFragment> fragments = new ArrayList<>();
    /**
     * Index of the page on screen, shared by the pager listener, the list callback and onKeyDown;
     * it starts at 0 before any data arrives.
     */
    private int selPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The presenter has to be set before initParam uses it to request the data.
        setPresenter(new FilmProjectDataPresenter(FilmDataActivity.this, RepositoryFactory.getLoginUserRepository()));
        setStatusBarColor(Color.TRANSPARENT, true);
    }


    /**
     * The restored fragments are pager pages, which the pager shows itself, so none is hidden.
     */
    @Override
    protected void onHandleSaveInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public int getLayout() {
        return R.layout.activity_film_data;
    }

    @Override
    public void initParam() {
        commonBackTvTitle.setText("专业数据");
        // Hands this activity to the adapter as its OnFragmentInteractionListener, which is how
        // list taps reach onFragmentInteraction.
        filmWebDataAdapter = new FilmWebDataAdapter(this, R.layout.item_film_data, mFilmWebData, this);
        filmDataRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filmDataRv.setAdapter(filmWebDataAdapter);
        filmDataVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The range check keeps selPos within the data list; when it passes, the list
                // highlights and scrolls to the same index as the pager.
                if (position >= 0 && position < mFilmWebData.size()) {
                    selPos = position;
                    filmWebDataAdapter.setSelPos(position);
                    filmWebDataAdapter.notifyDataSetChanged();
                    filmDataRv.scrollToPosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        Map<String, Object> param = new HashMap<>();
        // Timestamp in whole seconds (milliseconds / 1000). The same map is passed to
        // RSAProvider.getJsonData and to MD5Utils.autoSortEncryptMD5 to form the two request
        // arguments.
        param.put("timestamp", System.currentTimeMillis() / 1000);
        filmProjectDataPresenter.getProData(RSAProvider.getJsonData(param), MD5Utils.autoSortEncryptMD5(param));
    }


    @OnClick(R.id.common_back_ll)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showFilmData(List<FilmWebData> filmWebData) {
        mFilmWebData.clear();
        mFilmWebData.addAll(filmWebData);
        // Each data item gets one page built from its url, in list order, so page i matches item i
        // in the list.
        for (FilmWebData data : mFilmWebData) {
            fragments.add(FilmDataWebFragment.newInstance(data.getUrl()));
        }
        // FragmentPagerAdapter stores each page's fragment in the manager under a tag made from
        // the pager ID and the position, and calls getItem only when no fragment with that tag
        // exists yet.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a restore the pager shows the restored page, not the one getItem made, so
                // the list keeps the one shown for back-key routing.
                FilmDataWebFragment fragment = (FilmDataWebFragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        filmDataVp.setAdapter(fragmentPagerAdapter);
        // Refreshes the source list now that mFilmWebData holds the loaded items.
        filmWebDataAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The size check covers the time before data arrives, when fragments is empty and selPos
        // is 0. A true result means the page's web view went back one step and the key is
        // consumed; otherwise the activity's default handling runs.
        if (selPos < fragments.size()) {
            FilmDataWebFragment baseFragment = fragments.get(selPos);
            boolean isBack = baseFragment.onKeyDown(keyCode, event);
            if (isBack) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void getProDataError(String msg) {
        ToastUtil.showMessage(msg);
    }

    @Override
    public void setPresenter(@NonNull HomeContract.FilmProjectDataPresenter presenter) {
        filmProjectDataPresenter = presenter;
    }

    @Override
    public void onFragmentInteraction(Bundle bundle) {
        String type = bundle.getString("type");
        // Only the "change" type is handled, and its value is the tapped index. The pager moves
        // only when a page exists at that index, and a move to a different page fires
        // onPageSelected, which updates the highlight.
        switch (type) {
            case "change":
                selPos = bundle.getInt("value", 0);
                if (selPos < fragments.size()) {
                    filmDataVp.setCurrentItem(selPos);
                }
                break;
        }
    }
}
