/*
 * Base activity that nests each subclass layout inside a shared template layout, holds text at the
 * default font scale, and routes fragment navigation through one Fragmentation built in onCreate
 * from the support fragment manager and the container id from getContent. onCreate builds the view
 * tree and the Fragmentation, restores fragment visibility after recreation, and sets a flag so
 * that the next onResume calls initParam once. Back presses go first to the top BaseFragment, then
 * to the back stack, and finish the page when at most one fragment remains. Status bar helpers and
 * debug dumps of the fragment tree sit alongside.
 */
package com.fenroria.yiqifilm.ui.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.fenroria.yiqifilm.R;
import com.fenroria.yiqifilm.uitls.LogUtils;

import java.util.List;

public abstract class BaseActivity extends FragmentActivity {
    public String TAG = "BaseFragment";
    /**
     * Gates only the lifecycle logs; onBackPressed and the print helpers log regardless.
     */
    private boolean debug = true;

    public Fragmentation getFragmentation() {
        return fragmentation;
    }
    /**
     * Null until onCreate runs; BaseFragment reads it through getFragmentation in
     * onActivityCreated, so every delegating helper below depends on onCreate having run first.
     */
    protected Fragmentation fragmentation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (debug)
            LogUtils.i(getLocalClassName() + "  onCreate");
        // requestWindowFeature has to run before setContentView, so the title check comes before
        // any inflation.
        if (!showTitle())
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The template is inflated without a parent and the subclass layout is attached into it,
        // so the subclass views always sit inside the template root.
        ViewGroup root = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.stf_template, null);
        LayoutInflater.from(this).inflate(getLayout(), root, true);
        setContentView(root);
        isCreate = true;
        // Built after setContentView so the container id from getContent can refer to a view
        // already in the tree; subclasses override getContent, since the base returns 0.
        fragmentation = new Fragmentation(getSupportFragmentManager(), getContent());
        // Runs after fragmentation exists, so restored fragments can already reach it.
        onHandleSaveInstanceState(savedInstanceState);
    }

    public abstract int getLayout();

    public int getContent() {
        return 0;
    }

    /**
     * True from onCreate until the first onResume that follows it.
     */
    private boolean isCreate;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The getResources call is made only for its side effect: the override below resets the
        // configuration, and the return value is dropped.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // Each resource lookup passes through here; with a system font scale such as 1.3, the
        // configuration is replaced by one in which every field, not only fontScale, holds its
        // default, so sp text renders as if the scale were 1.
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * 设置状态栏颜色，api大于等于21时生效
     *
     * @param color
     */
    protected void setStatusBarColor(@ColorInt int color, boolean isTransparent) {
        // Window.setStatusBarColor exists from API 21, so on older versions the method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = 0;
            if (isTransparent) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // The transparent case adds SYSTEM_UI_FLAG_LIGHT_STATUS_BAR for dark icons;
                // because setSystemUiVisibility replaces the whole flag set, the other branch
                // leaves that flag cleared.
                option = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            // Overwrites all earlier system UI flags, including any set by hideNavigationBar.
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * 设置状态栏字体颜色/true 白/false 黑
     *
     * @param white
     */
    public void setStatusBarFontColor(boolean white) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Read-modify-write keeps every other flag: white clears the light-status-bar bit
            // (light icons), black sets it.
            int ui = getWindow().getDecorView().getSystemUiVisibility();
            if (white) {
                ui = ui & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                ui = ui | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            getWindow().getDecorView().setSystemUiVisibility(ui);
        }
    }

    /**
     * 隐藏虚拟按键
     */
    protected void hideNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Replaces the whole flag set, so the layout flags set by setStatusBarColor are
            // dropped.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Only after recreation: walks the restored fragments from last to first, shows the first
     * non-null one found and hides the rest; for a list [A, B, C] this shows C and hides B and A,
     * so only the most recently added one stays visible.
     */
    protected void onHandleSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null && fragments.size() > 0) {
                boolean isShow = false;
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                for (int i = fragments.size() - 1; i >= 0; i--) {
                    if (fragments.get(i) != null) {
                        if (!isShow) {
                            isShow = true;
                            trans.show(fragments.get(i));
                        } else {
                            trans.hide(fragments.get(i));
                        }
                    }
                }
                trans.commit();
            }
        }
    }

    /**
     * 获取正在显示的子Fragment会执行onBackPressed
     */
    @Override
    public void onBackPressed() {
        LogUtils.i("onBackPressed:" + getClass().getName());
        // The top fragment gets the first chance, and a true result consumes the press.
        BaseFragment fragment = getTopFragment();
        if (fragment != null && fragment.onBackPressedSupport())
            return;
        // With two or more back stack entries, the default handling pops one.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1)
            super.onBackPressed();
        else {
            int count = 0;
            if (getSupportFragmentManager().getFragments() != null) {
                for (Fragment fm : getSupportFragmentManager().getFragments()) {
                    if (fm != null) {
                        count++;
                    }
                }
            }
            // Counts non-null fragments: zero or one finishes the page through the overridable
            // hook, more defer to the default handling.
            if (count <= 1)
                finishPage();
            else
                super.onBackPressed();
        }
    }

    /**
     * Overridable so subclasses can change what closing the page does.
     */
    protected void finishPage() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (debug)
            LogUtils.i(getLocalClassName() + "  onResume");
        // Clearing the flag before initParam keeps later resumes from calling it again.
        if (isCreate) {
            isCreate = false;
            initParam();
        }
    }

    public abstract void initParam();

    @Override
    protected void onPause() {
        super.onPause();
        if (debug)
            LogUtils.i(getLocalClassName() + "  onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (debug)
            LogUtils.i(getLocalClassName() + "  onDestroy");
    }

    @Deprecated
    public void replace(int mid, BaseFragment fragment, String tag, boolean back, FragmentDirectionAnim animRes) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        String name = fragment.getClass().getName();
        if (animRes != null)
            fragmentTransaction.setCustomAnimations(animRes.enterAnim, animRes.exitAnim);
        else
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.replace(mid, fragment, name);
        if (back)
            fragmentTransaction.addToBackStack(name);
        fragmentTransaction.commit();
    }

    @Deprecated
    public void replace(final BaseFragment _oldfragment, String tag, boolean back, FragmentDirectionAnim animRes) {
        // Targets the container from getContent.
        replace(getContent(), _oldfragment, tag, back, animRes);
    }

    protected void removeFragment(final Fragment _oldfragment) {
        // Uses commit, so unlike the helpers that call commitAllowingStateLoss, it must run before
        // the state is saved.
        getSupportFragmentManager().beginTransaction().remove(_oldfragment).commit();
    }

    /**
     * 切换为唯一显示的Fragment
     *
     * @param fragment
     */
    public void replaceAllFragment(int mid, @NonNull BaseFragment fragment, FragmentDirectionAnim animRes) {
        // No-op when the target is already visible; otherwise every other non-null fragment is
        // hidden, not removed, so each keeps its state.
        if (fragment.isVisible())
            return;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (animRes != null)
            fragmentTransaction.setCustomAnimations(animRes.enterAnim, animRes.exitAnim);
        else
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null)
            for (Fragment item : fragments) {
                if (item != null && item != fragment)
                    fragmentTransaction.hide(item);
            }
        if (!fragment.isAdded()) {
            // fragment.TAG is the class name set in the BaseFragment constructor, so a second
            // instance of the same class gets the same tag.
            fragmentTransaction.add(mid, fragment, fragment.TAG).show(fragment).commitAllowingStateLoss();
        } else {
            fragmentTransaction.show(fragment).commitAllowingStateLoss();
        }
    }

    public void switchContent(BaseFragment from, @NonNull BaseFragment to, boolean back, FragmentDirectionAnim animRes) {
        switchContent(getContent(), from, to, back, animRes);
    }

    public void switchContent(int container, BaseFragment from, @NonNull BaseFragment to, boolean back, FragmentDirectionAnim animRes) {
        // Only from, to and animRes reach Fragmentation; container and back do not.
        fragmentation.switchBrotherFragment(from,to,animRes);
    }


    public <T extends BaseFragment> T findFragment(Class<T> cls) {
        return fragmentation.findStackFragment(cls, getSupportFragmentManager());
    }

    public void pop() {
        fragmentation.back(getSupportFragmentManager());
    }

    public void popTo(Class<?> cls, boolean includeTarget) {
        fragmentation.popTo(cls, includeTarget, getSupportFragmentManager());
    }

    public void popTo(Class<?> cls, boolean includeTarget, Runnable afterPopTransactionRunnable) {
        // runnable 未被执行
        fragmentation.popTo(cls, includeTarget, getSupportFragmentManager());
    }

    public void replace(Fragment to, boolean tag, FragmentDirectionAnim directionAnim) {
        fragmentation.replace(to, tag, directionAnim);
    }

    /**
     * Time of the last accepted add; it starts at 0, so the first call always passes.
     */
    protected long recordTime;

    public void add(BaseFragment to, FragmentDirectionAnim directionAnim) {
        // Calls within 500 ms of the last accepted one are dropped: with recordTime 1000, a call
        // at 1400 is ignored and one at 1600 goes through; only accepted calls move recordTime.
        if (System.currentTimeMillis() - recordTime > 500) {
            fragmentation.add(getTopFragment(), to, directionAnim);
            recordTime = System.currentTimeMillis();
        }
    }

    public void addWithFinish(BaseFragment to, FragmentDirectionAnim directionAnim) {
        // Unlike add, this path has no 500 ms check.
        fragmentation.addWithFinish(getTopFragment(), to, directionAnim);
    }

    public BaseFragment getTopFragment() {
        return fragmentation.getTopFragment(getSupportFragmentManager());
    }


    /**
     * Returning false makes onCreate request FEATURE_NO_TITLE.
     */
    public boolean showTitle() {
        return false;
    }


    /**
     * Logs each top-level fragment by class name, then hands each non-null child to the recursive
     * overload at depth 1.
     */
    public void printAllFragment() {
        LogUtils.i("----------printAllFragment--------------");
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment item : fragments) {
            if (item != null) {
                LogUtils.i(item.getClass().getName());
                if (item.getChildFragmentManager().getFragments() != null) {
                    for (Fragment item2 : item.getChildFragmentManager().getFragments()) {
                        if (item2 != null) {
                            printAllFragment(item2, 1);
                        }
                    }
                }
            } else {
                LogUtils.i("null");
            }
        }
    }

    /**
     * A fragment that has children logs each child with one dash per layer and recurses into it; a
     * fragment with none logs its own name. For A→B→C the output is "A", "-C", "--C".
     */
    private void printAllFragment(Fragment fragment, int layer) {
        List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
        if (fragments != null && fragment.getChildFragmentManager().getFragments().size() > 0) {
            for (Fragment item : fragment.getChildFragmentManager().getFragments()) {
                if (item != null) {
                    StringBuilder line = new StringBuilder();
                    for (int i = 0; i < layer; i++) {
                        line.append("-");
                    }
                    LogUtils.i(line.toString() + item.getClass().getName());
                    printAllFragment(item, layer + 1);
                } else {
                    StringBuilder line = new StringBuilder();
                    for (int i = 0; i < layer; i++) {
                        line.append("-");
                    }
                    LogUtils.i(line.toString() + "null");
                }
            }
        } else {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < layer; i++) {
                line.append("-");
            }
            LogUtils.i(line.toString() + fragment.getClass().getName());
        }
    }

    /**
     * Walks the activity back stack and finds each entry's fragment by the entry name; the indent
     * grows with the entry index, and each match is followed by its own child back stack.
     */
    public void printStackFragments() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        LogUtils.i("----------printStackFragments--------------count:"+ count);
        for (int i = 0; i < count; i++) {
            String tag = getSupportFragmentManager().getBackStackEntryAt(i).getName();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if(fragment!=null){
                StringBuilder line = new StringBuilder();
                for (int p = 0; p < i; p++) {
                    line.append("-");
                }
                LogUtils.i(line.toString()+fragment.getClass().getName());
                printStackFragments(fragment);
            }
        }
    }

    /**
     * Same walk on a fragment's child manager; entries whose name matches no tag log "null".
     */
    private void printStackFragments(Fragment fragment) {
        int count = fragment.getChildFragmentManager().getBackStackEntryCount();
        LogUtils.i("count:"+ count);
        for (int i = 0; i < count; i++) {
            String tag = fragment.getChildFragmentManager().getBackStackEntryAt(i).getName();
            Fragment childFragment = fragment.getChildFragmentManager().findFragmentByTag(tag);
            if(childFragment!=null){
                StringBuilder line = new StringBuilder();
                for (int p = 0; p < i; p++) {
                    line.append("-");
                }
                LogUtils.i(line.toString()+childFragment.getClass().getName());
                printStackFragments(childFragment);
            }else{
                StringBuilder line = new StringBuilder();
                for (int p = 0; p < i; p++) {
                    line.append("-");
                }
                LogUtils.i(line.toString()+"null");

            }
        }
    }
}
