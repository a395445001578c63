/*
 * Base fragment that inflates its layout once and reuses it on later view creation, optionally
 * appending a second layout from getStf, and calls initParam on the first onResume after each
 * onCreateView. It takes the host BaseActivity in onAttach and the activity's shared Fragmentation
 * in onActivityCreated, using it for adding, popping and finding top-level fragments, while the
 * child helpers drive getChildFragmentManager directly. Back presses and hidden/shown changes are
 * passed down through child fragments, and the root view takes every touch so events do not reach
 * fragments stacked beneath it.
 */
package com.fenroria.yiqifilm.ui.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fenroria.yiqifilm.uitls.LogUtils;
import com.fenroria.yiqifilm.uitls.OnFragmentInteractionListener;
import com.fenroria.yiqifilm.uitls.ToastUtil;

import java.util.List;

public abstract class BaseFragment extends Fragment implements View.OnTouchListener {
    public String TAG = "BaseFragment";
    public boolean debug = true;
    /**
     * Kept after the first inflation and returned again by later onCreateView calls instead of
     * inflating anew.
     */
    private ViewGroup rootView = null;

    public BaseFragment() {
        // Set to the fully qualified class name; it serves as the transaction tag in
        // replaceAllFragment and switchBrotherChildFragment and as the log prefix.
        TAG = this.getClass().getName();
    }

    protected OnFragmentInteractionListener listener;

    public void setListener(OnFragmentInteractionListener listener) {
        this.listener = listener;
    }


    protected BaseActivity baseActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (debug)
            LogUtils.d(TAG + " onAttach");
        // The host must be a BaseActivity; any other context fails this cast.
        this.baseActivity = (BaseActivity) context;
    }

    protected Fragmentation fragmentation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // False from onCreate until onCreateView sets it.
        isCreate = false;
        if (debug)
            LogUtils.d(TAG + " onCreate");
    }

    protected boolean isCreate;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // fragmentation is null until here, so add, popTo, getTopFragment and removeSelf on a
        // top-level fragment need onActivityCreated to have run.
        fragmentation = baseActivity.getFragmentation();
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (debug)
            LogUtils.i(TAG + " onCreateView");
        if (this.rootView == null) {
            // attachToRoot false takes layout params from the container without attaching; the
            // getStf layout, when it is not -1, is attached inside the root.
            this.rootView = (ViewGroup) inflater.inflate(getLayout(), container, false);
            if(getStf()!=-1)
                inflater.inflate(getStf(),this.rootView,true);
        }
        // Reset on each view creation so the next onResume calls initParam again, for example when
        // a fragment returns from the back stack with its cached view.
        isInitUi = false;
        isCreate = true;
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // Pairs with onTouch below, which consumes every event on the root.
        view.setOnTouchListener(this);
    }

    /**
     * Time of the last accepted add, used for the same 500 ms debounce as the activity.
     */
    protected long recordTime;

    public int getStf(){return -1;}

    /**
     * 设置状态栏颜色，api大于等于21时生效
     *
     * @param color
     */
    protected void setStatusBarColor(@ColorInt int color, boolean isTransparent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Acts on the host activity's window, so it changes the status bar for every fragment
            // in that activity.
            View decorView = baseActivity.getWindow().getDecorView();
            int option = 0;
            if (isTransparent) {
                baseActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                option = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            decorView.setSystemUiVisibility(option);
            baseActivity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * 设置状态栏字体颜色/true 白/false 黑
     *
     * @param white
     */
    public void setStatusBarFontColor(boolean white) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Read-modify-write on the host's flags; white clears the light-status-bar bit, black
            // sets it.
            int ui = baseActivity.getWindow().getDecorView().getSystemUiVisibility();
            if (white) {
                ui = ui & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                ui = ui | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            baseActivity.getWindow().getDecorView().setSystemUiVisibility(ui);
        }
    }

    public abstract int getLayout();

    protected boolean isInitUi;

    public abstract void initParam();

    /**
     * 显示stf
     */
    protected void showStf(){
        // Needs subclasses to override getStfView and getContantView; both base versions return
        // null.
        getStfView().setVisibility(View.VISIBLE);
        getContantView().setVisibility(View.GONE);
    }

    protected void hideStf(){
        getStfView().setVisibility(View.GONE);
        getContantView().setVisibility(View.VISIBLE);
    }

    public View getStfView() {
        return null;
    }

    public View getContantView() {
        return null;
    }

    public void onResume() {
        super.onResume();
        if (debug)
            LogUtils.d(TAG + " onResume");
        // Runs initParam once per view creation, since onCreateView resets isInitUi.
        if (!isInitUi) {
            initParam();
        }
        isInitUi = true;
    }

    /**
     * 设置顶部的填充的view   实现状态栏和标题一起变色的效果
     *
     * @param statusBarView
     */
    protected void setStatusView(View statusBarView, int statusBgColor) {

        // 根据资源ID获取响应的尺寸值
        int resourceId = baseActivity.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        // The platform's status_bar_height dimension, looked up by name in the android package,
        // gives the pixel height this view takes.
        int statusBarHeight = baseActivity.getResources()
                .getDimensionPixelSize(resourceId);

        // 将View高度设为状态栏高度
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        // Needs the view to have layout params already, meaning it is in a parent layout.
        layoutParams.height = statusBarHeight;
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(statusBgColor);
    }

    @Override
    public void onPause() {
        LogUtils.d(TAG + " onPause");
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (debug)
            LogUtils.d(TAG + " onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (debug)
            LogUtils.d(TAG + " onDestroy");
        super.onDestroy();
    }

    /**
     * 通知子Fragment，并回调onHidden/onShow
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each non-null child gets the same hidden value, whatever its own state, before this
        // fragment runs onHidden or onShow; children that are BaseFragments pass it on further
        // down.
        if (getChildFragmentManager().getFragments() != null) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment != null) {
                    fragment.onHiddenChanged(hidden);
                }
            }
        }
        if (hidden) {
            onHidden();
            LogUtils.i(TAG + " 隐藏");
        } else {
            onShow();
            LogUtils.i(TAG + " 显示");
        }
    }

    protected void onHidden() {
    }

    public void onShow() {
    }

    public boolean returnRefresh() {
        return true;
    }

    @Deprecated
    public void replaceFragment(int mid, Fragment f, String tag, boolean back) {
        // The tag argument is not read; this delegates without animation.
        replaceChildFragment(mid, f, back, null);
    }


    public BaseFragment getMyParentFragment() {
        // The parent must be a BaseFragment or null, or the cast fails.
        return (BaseFragment) super.getParentFragment();
    }

    public void replaceChildFragment(int mid, Fragment f, boolean back, FragmentDirectionAnim animRes) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (animRes != null)
            fragmentTransaction.setCustomAnimations(animRes.enterAnim, animRes.exitAnim);
        else
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The class name serves as both the tag and the back stack name.
        fragmentTransaction.replace(mid, f, f.getClass().getName()).show(f);
        if (back)
            fragmentTransaction.addToBackStack(f.getClass().getName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 处理返回键
     *
     * @return
     */
    public boolean onBackPressedSupport() {
        LogUtils.i("onBackPressed:" + getClass().getName());
        // Recurses down through the top child of each level; the innermost fragment returns false
        // unless a subclass overrides this to consume the press.
        BaseFragment fragment = getTopChildFragment();
        if (fragment != null)
            return fragment.onBackPressedSupport();
        else
            return false;
    }

    public void addChildFragment(int container, Fragment to, boolean back, FragmentDirectionAnim animRes) {
        // No-op when already visible.
        if (to.isVisible())
            return;
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (animRes != null)
            fragmentTransaction.setCustomAnimations(animRes.enterAnim, animRes.exitAnim);
        else
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The current top child is hidden, not removed, so it keeps its state and shows again when
        // the back stack pops.
        BaseFragment topFragment = getTopChildFragment();
        if (topFragment != null) {
            if (debug)
                LogUtils.i("addChildFragment hide top: " + topFragment.getClass().getName());
            fragmentTransaction.hide(topFragment);
        }else{
            if (debug)
                LogUtils.i("addChildFragment no topfragment: ");
        }

        if (!to.isAdded()) {
            fragmentTransaction.add(container, to, to.getClass().getName()).show(to);
        } else
            fragmentTransaction.show(to);
        if (back)
            fragmentTransaction.addToBackStack(to.getClass().getName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 切换不释放其他的兄弟子Fragment
     *
     * @param container
     * @param from
     * @param to
     * @param animRes
     */
    public void switchBrotherChildFragment(int container, BaseFragment from, @NonNull BaseFragment to, FragmentDirectionAnim animRes) {
        // from is only hidden, so siblings keep their state between switches.
        if (to.isVisible())
            return;
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (animRes != null)
            fragmentTransaction.setCustomAnimations(animRes.enterAnim, animRes.exitAnim);
        else
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        if (from != null)
            fragmentTransaction.hide(from);
        if (!to.isAdded()) {
            fragmentTransaction.add(container, to, to.TAG).show(to).commitAllowingStateLoss();
        } else
            fragmentTransaction.show(to).commitAllowingStateLoss();
    }

    /**
     * 切换为唯一显示的Fragment
     *
     * @param fragment
     */
    public void replaceAllFragment(int mid, @NonNull BaseFragment fragment, FragmentDirectionAnim animRes) {
        // Same as the activity version, but on the child manager and with an open transition by
        // default.
        if (fragment.isVisible())
            return;
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (animRes != null)
            fragmentTransaction.setCustomAnimations(animRes.enterAnim, animRes.exitAnim);
        else
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null)
            for (Fragment item : fragments) {
                if (item != null && item != fragment)
                    fragmentTransaction.hide(item);
            }
        if (!fragment.isAdded()) {
            fragmentTransaction.add(mid, fragment, fragment.TAG).show(fragment).commitAllowingStateLoss();
        } else {
            fragmentTransaction.show(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * 兄弟切换 有返回
     *
     * @param mid
     * @param fragment
     * @param back
     * @param animRes
     */
    public void replaceBrotherFragment(int mid, BaseFragment fragment, boolean back, FragmentDirectionAnim animRes) {
        // getFragmentManager is the manager holding this fragment, so the new fragment replaces
        // this fragment's siblings in mid, not its children.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (animRes != null)
            fragmentTransaction.setCustomAnimations(animRes.enterAnim, animRes.exitAnim);
        else
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.replace(mid, fragment, fragment.getClass().getName()).show(fragment);
        if (back)
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void removeSelf(FragmentDirectionAnim animRes) {
        // A nested fragment removes itself through its parent's child manager and also pops that
        // manager's latest back stack entry; a top-level fragment goes through Fragmentation.
        if (getParentFragment() != null) {
            FragmentTransaction fragmentTransaction = getParentFragment().getChildFragmentManager().beginTransaction();
            if (animRes != null)
                fragmentTransaction.setCustomAnimations(animRes.enterAnim, animRes.exitAnim, animRes.popEnter, animRes.popExit);
            else
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            fragmentTransaction.remove(this).commitAllowingStateLoss();
            getParentFragment().getChildFragmentManager().popBackStack();
        } else
            fragmentation.remove(this);

    }


    public void add(BaseFragment to, FragmentDirectionAnim directionAnim) {
        if (System.currentTimeMillis() - recordTime > 500) {
            // Passes this fragment as the source, where the activity passes its top fragment.
            fragmentation.add(this, to, directionAnim);
            recordTime = System.currentTimeMillis();
        }
    }

    public void addWithFinish(BaseFragment to, FragmentDirectionAnim directionAnim) {
        fragmentation.addWithFinish(this, to, directionAnim);
    }

    public void popTo(Class<?> cls, boolean includeTarget) {
        // Pops within the manager that holds this fragment.
        fragmentation.popTo(cls, includeTarget, getFragmentManager());
    }

    public BaseFragment getTopFragment() {
        return fragmentation.getTopFragment(getFragmentManager());
    }


    /**
     * Looks at this fragment's own children, which the back press and addChildFragment use.
     */
    public BaseFragment getTopChildFragment() {
        return fragmentation.getTopFragment(getChildFragmentManager());
    }


    @Deprecated
    public void toast(String msg) {
        ToastUtil.showMessage(msg);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the root, so taps on empty areas do not fall
        // through to views of fragments underneath.
        return true;
    }
}
