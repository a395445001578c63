/*
 * Exercises BaseActivity's fragment stack through a minimal HostActivity and three BaseFragment
 * pages that differ only by class, so popTo and findFragment can tell them apart. add moves
 * recordTime one second into the past so the debounce lets the add through, then idles the main
 * looper so the fragment transaction runs before any assertion. Tests also idle after pop, popTo
 * and back presses for the same reason. PageA's consumeBack lets a test decide whether the top
 * fragment swallows a back press.
 */
package com.fenroria.yiqifilm.ui.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenroria.yiqifilm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The fragment base as its subclasses use it. */
@RunWith(RobolectricTestRunner.class)
public class FragmentationTest {

    /**
     * Uses the window's content frame as the fragment container and needs no intent parameters.
     */
    public static class HostActivity extends BaseActivity {
        @Override
        public int getLayout() {
            return R.layout.stf_template;
        }

        @Override
        public int getContent() {
            return android.R.id.content;
        }

        @Override
        public void initParam() {
        }
    }

    public static class PageA extends BaseFragment {
        /**
         * When true, the fragment reports a back press as handled, so the activity neither pops it
         * nor finishes.
         */
        boolean consumeBack;

        @Override
        public int getLayout() {
            return R.layout.stf_template;
        }

        @Override
        public void initParam() {
        }

        @Override
        public boolean onBackPressedSupport() {
            // When consumeBack is false, the base class decides.
            return consumeBack || super.onBackPressedSupport();
        }
    }

    /**
     * Adds nothing to PageA; the separate classes only give popTo and findFragment distinct types
     * to look for.
     */
    public static class PageB extends PageA {
    }

    public static class PageC extends PageA {
    }

    private HostActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    /** Adds as if the 500 ms debounce window had passed, then runs the transaction. */
    private <T extends BaseFragment> T add(T fragment) {
        // recordTime is where the debounce window is measured from, so pushing it back before each
        // add lets back-to-back adds in one test all pass.
        activity.recordTime = System.currentTimeMillis() - 1000;
        activity.add(fragment, null);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void addHidesThePreviousAndPopShowsItAgain() {
        PageA a = add(new PageA());
        PageB b = add(new PageB());
        assertTrue(a.isHidden());
        assertFalse(b.isHidden());
        assertSame(b, activity.getTopFragment());

        activity.pop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isHidden());
        // The popped fragment is removed, not just hidden.
        assertFalse(b.isAdded());
        assertSame(a, activity.getTopFragment());
    }

    @Test
    public void addWithinHalfASecondIsDropped() {
        PageA a = add(new PageA());
        PageB b = new PageB();
        // Called directly, without pushing recordTime back, right after add(a): the add is dropped
        // and a stays on top.
        activity.add(b, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(b.isAdded());
        assertSame(a, activity.getTopFragment());
    }

    @Test
    public void backPressOffersTheTopFragmentFirstAndFinishesOnTheLast() {
        PageA a = add(new PageA());
        PageB b = add(new PageB());
        b.consumeBack = true;
        // b swallows this press, so it stays on top.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(b, activity.getTopFragment());

        b.consumeBack = false;
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(a, activity.getTopFragment());
        assertFalse(activity.isFinishing());

        // With one fragment left, a back press finishes the activity; the check needs no looper
        // idle first.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void popToKeepsOrDropsTheTarget() {
        PageA a = add(new PageA());
        PageB b = add(new PageB());
        add(new PageC());
        // Without the target, PageC is popped and b stays on top.
        activity.popTo(PageB.class, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(b, activity.getTopFragment());

        add(new PageC());
        // With the target included, b is popped as well, leaving a, and findFragment no longer
        // finds any PageB.
        activity.popTo(PageB.class, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(a, activity.getTopFragment());
        assertNull(activity.findFragment(PageB.class));
    }
}
