/*
 * Wraps a FragmentManager to swap, stack and pop fragments inside one container view, whose ID
 * comes from the two-argument constructor. The adding methods use the given custom enter and exit
 * animations when there are any, and the standard open transition otherwise. replace, add and
 * addWithFinish name both the fragment and its back-stack entry after the fragment's class name.
 * That naming is what lets findStackFragment, getTopFragment and popTo find fragments again by
 * class through findFragmentByTag and back-stack entry names. popTo, back, getTopFragment and
 * findStackFragment act on a FragmentManager passed in, though popTo's includeRetrieve lookup uses
 * the stored one.
 */
package com.fenroria.yiqifilm.ui.base;

import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenroria.yiqifilm.uitls.LogUtils;

import java.util.List;

public class Fragmentation {
    private FragmentManager mFragmentManager;
    /**
     * Activity中的容器布局ID
     */
    private int constantID;
    private Handler mHandler;

    /**
     * Leaves constantID at 0, which the add and replace calls then pass as the container ID.
     */
    public Fragmentation(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
        mHandler = new Handler();
    }

    public Fragmentation(FragmentManager fragmentManager, int constantID) {
        this.mFragmentManager = fragmentManager;
        this.constantID = constantID;
        mHandler = new Handler();
    }

    public void replace(final Fragment addFragment, boolean isAddBack, final FragmentDirectionAnim anim) {
        // Does nothing when the fragment is already visible, so the same instance is not replaced
        // into the container a second time.
        if (addFragment.isVisible()) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The class name serves as both fragment tag and back-stack entry name; popTo and
        // findStackFragment depend on this to look the fragment up by class.
        String tag = addFragment.getClass().getName();
        if (null != anim) {
            transaction.setCustomAnimations(anim.enterAnim, anim.exitAnim);
        } else {
            //默认动画效果
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        // replace removes every fragment currently in the container before adding this one; with
        // isAddBack, popping the entry brings them back.
        transaction.replace(constantID, addFragment, tag);
        if (isAddBack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }


    public void switchBrotherFragment(BaseFragment fromFragment, BaseFragment targetFragment, FragmentDirectionAnim anim) {
        // Returns early when the target is already on screen, so no empty hide/show transaction is
        // committed.
        if (targetFragment.isVisible()) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        //设置动画
        if (null != anim) {
            transaction.setCustomAnimations(anim.enterAnim, anim.exitAnim);
        } else {
            //默认动画效果
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        // Hiding rather than removing keeps the sibling's view and state, so switching back to it
        // needs only show.
        if (fromFragment != null) {
            transaction.hide(fromFragment);
        }
        // The first switch adds the fragment under its TAG field, and later switches only show the
        // existing instance. Nothing goes on the back stack, so Back does not undo these switches.
        if (!targetFragment.isAdded()) {
            //没有添加过
            transaction.add(constantID, targetFragment, targetFragment.TAG).commit();
        } else {
            transaction.show(targetFragment).commit();
        }


    }

    public void add(BaseFragment fromFragment, BaseFragment addFragment, FragmentDirectionAnim anim) {
        String tag = addFragment.getClass().getName();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        //设置动画
        if (null != anim) {
            // The four-argument form also sets the pop animations, which play when this back-stack
            // entry is popped; replace and addWithFinish set only enter and exit.
            transaction.setCustomAnimations(anim.enterAnim, anim.exitAnim, anim.popEnter, anim.popExit);
        } else {
            //默认动画效果
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        transaction.add(constantID, addFragment, tag);
        if (null != fromFragment) {
            transaction.hide(fromFragment);
        }
        // The add and the hide share one back-stack entry, so popping it removes addFragment and
        // shows fromFragment again.
        transaction.addToBackStack(tag);
        transaction.commit();

    }

    public void addWithFinish(final BaseFragment fromFragment, BaseFragment addFragment, FragmentDirectionAnim anim) {
        // The fragment listed before fromFragment is looked up before fromFragment is removed, so
        // that it can be hidden under the new fragment.
        final Fragment prevFg = getPreFragment(fromFragment);
        mFragmentManager.beginTransaction().remove(fromFragment).commit();
        // popBackStackImmediate first runs pending transactions, including the remove just
        // committed, and then drops the top entry before the new transaction is built.
        mFragmentManager.popBackStackImmediate();
        String tag = addFragment.getClass().getName();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        //设置动画
        if (null != anim) {
            transaction.setCustomAnimations(anim.enterAnim, anim.exitAnim);
        } else {
            //默认动画效果
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        // The new fragment gets its own entry named after its class, so it takes fromFragment's
        // place in the stack instead of sitting on top of it.
        transaction.add(constantID, addFragment, tag).addToBackStack(tag);
        if (null != prevFg) {
            LogUtils.i("preFragment :" + prevFg.getClass());
            transaction.hide(prevFg);
        }
        transaction.commit();
    }

    public void remove(Fragment fragment) {
        // Both the remove and the popBackStack are queued rather than run at once; they take
        // effect when the manager next executes pending actions.
        mFragmentManager.beginTransaction().remove(fragment).commit();
        mFragmentManager.popBackStack();
    }

    /**
     * Walks backward from the fragment's index in getFragments and returns the first non-null
     * entry. It returns null when the fragment is first, is absent (indexOf gives -1, so the loop
     * starts at -2 and never runs) or is preceded only by nulls. Example: with list [A, B, C] and
     * fragment C, index is 1 and B is returned.
     */
    private Fragment getPreFragment(Fragment fragment) {
        List<Fragment> fragmentList = mFragmentManager.getFragments();
        Fragment prevFragment = null;
        if (fragmentList != null) {
            int index = fragmentList.indexOf(fragment) - 1;
            for (int i = index; i >= 0; i--) {
                Fragment preFragment = fragmentList.get(i);
                if (preFragment != null) {
                    prevFragment = preFragment;
                    break;
                }
            }
        }

        return prevFragment;
    }


    /**
     * pop到指定fragment
     *
     * @param clazz           The retrieve class's fragment
     * @param includeRetrieve True：pop到指定fragment的下一个；false：pop到指定fragment
     */
    public void popTo(Class<?> clazz, boolean includeRetrieve, FragmentManager manager) {
        try {
            // This finds a fragment only if it was tagged with its class name, as replace, add and
            // addWithFinish do.
            final Fragment retrieveFragment = manager.findFragmentByTag(clazz.getName());
            final Fragment finalFragment;
            if (!includeRetrieve) {
                finalFragment = retrieveFragment;
            } else {
                // With includeRetrieve, the stop point becomes the fragment listed before the
                // named one, because the named one's own entry is popped too.
                finalFragment = getPreFragment(retrieveFragment);
            }
            final Fragment topFragment = Fragmentation.this.getTopFragment(manager);
            // Already at the stop point, so nothing is removed or popped. getTopFragment can throw
            // here when the top entry's fragment is not a BaseFragment.
            if (finalFragment == topFragment) {
                return;
            }

            manager.beginTransaction().remove(topFragment).commit();
            // POP_BACK_STACK_INCLUSIVE pops the entry named after clazz as well; 0 stops just above
            // it.
            popBackFix(clazz, includeRetrieve ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0, manager);
        } catch (Exception e) {
            // Any exception, including the RuntimeException from getTopFragment, is only printed;
            // nothing reaches the caller.
            e.printStackTrace();
        }

    }

    private void popBackFix(Class<?> fragmentClass, int flag, final FragmentManager manager) {
        // Pops synchronously back to the newest entry named after the class: flag 0 keeps that
        // entry, and POP_BACK_STACK_INCLUSIVE drops it as well.
        manager.popBackStackImmediate(fragmentClass.getName(), flag);
    }

    public <T extends BaseFragment> T findStackFragment(Class<T> fragmentClass, FragmentManager manager) {
        // Goes only through the class-name tag, so it returns null for fragments added under any
        // other tag.
        Fragment targetFragment = manager.findFragmentByTag(fragmentClass.getName());
        if (null == targetFragment) {
            return null;
        }
        return (T) targetFragment;
    }

    /**
     * Reads the name of the newest back-stack entry and finds the fragment with that tag. It
     * returns null when the back stack is empty or no fragment has that tag, and throws when the
     * fragment found is not a BaseFragment. Fragments shown via switchBrotherFragment have no
     * entry, so they are never reported.
     */
    public BaseFragment getTopFragment(FragmentManager manager) {
        BaseFragment topFragment = null;
        int backStackCount = manager.getBackStackEntryCount();
        if (backStackCount > 0) {
            String topTag = manager.getBackStackEntryAt(backStackCount - 1).getName();
            Fragment fragment = manager.findFragmentByTag(topTag);
            if (fragment != null) {
                if (fragment instanceof BaseFragment) {
                    topFragment = (BaseFragment) fragment;
                } else {
                    throw new RuntimeException("The top Fragment is not a SupportFragment!");
                }
            }

        }
        return topFragment;
    }

    /**
     * Pops one entry synchronously only when there is one; with zero entries it does nothing and
     * gives the caller no signal.
     */
    public void back(FragmentManager fragmentManager) {
        int backCount = fragmentManager.getBackStackEntryCount();
        if (backCount > 0) {
            fragmentManager.popBackStackImmediate();
        }
    }

}
