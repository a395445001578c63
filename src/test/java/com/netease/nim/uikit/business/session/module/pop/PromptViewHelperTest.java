/*
 * Robolectric tests for the long-press prompt that PromptViewHelper shows through
 * ChatPromptViewManager. setUp places a 600 by 100 px TextView at left 50, top 300 in a
 * FrameLayout. longPress attaches a helper at the given Location, long-presses the text, takes the
 * latest popup and draws it once so its buttons exist. release sends a down and an up at one point
 * in the prompt's own coordinates. The tests check the prompt's size and position and that only a
 * release on a button reports its index and label and closes the popup.
 */
package com.netease.nim.uikit.business.session.module.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class PromptViewHelperTest {

    private Activity activity;
    private TextView message;
    /**
     * Each reported click is kept as "index:label", so a test can compare the whole list as one
     * string.
     */
    private final List<String> clicks = new ArrayList<>();
    /**
     * Button width in pixels, converted the same way the asserts convert the heights.
     */
    private final int button = ScreenUtil.dip2px(70);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        message = new TextView(activity);
        message.setText("hello");
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(600, 100);
        lp.leftMargin = 50;
        lp.topMargin = 300;
        root.addView(message, lp);
        activity.setContentView(root);
        // Idling lets the layout run, so the message has a position on screen before any long
        // press.
        shadowOf(getMainLooper()).idle();
    }

    private PopupWindow longPress(Location location) {
        PromptViewHelper helper = new PromptViewHelper(new ChatPromptViewManager(activity, location));
        helper.setOnItemClickListener(new PromptViewHelper.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String label) {
                clicks.add(position + ":" + label);
            }
        });
        helper.addPrompt(message);
        // performLongClick returns true only when a listener took the press, which proves the
        // helper is attached.
        assertTrue(message.performLongClick());
        shadowOf(getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Robolectric runs no frame for the popup's window; PromptView finds its buttons while
        // drawing, so draw it once as the device would before the user can touch it.
        View prompt = popup.getContentView();
        // The bitmap takes the prompt's measured size, which is set once the popup has been shown.
        prompt.draw(new Canvas(Bitmap.createBitmap(prompt.getMeasuredWidth(), prompt.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888)));
        return popup;
    }

    private void release(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, form a tap with no movement.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void longPressShowsThreeButtonsAndReleaseReportsIndexAndLabel() {
        PopupWindow popup = longPress(Location.TOP_LEFT);
        assertTrue(popup.isShowing());
        View prompt = popup.getContentView();
        assertTrue(prompt instanceof PromptView);
        // Three 70dp buttons and two 1px separators side by side, the arrow below them.
        assertEquals(3 * button + 2, prompt.getMeasuredWidth());
        assertEquals(ScreenUtil.dip2px(35) + ScreenUtil.dip2px(4), prompt.getMeasuredHeight());

        // Shown above the message, left-aligned with it.
        int[] anchor = new int[2];
        message.getLocationOnScreen(anchor);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) prompt.getRootView().getLayoutParams();
        assertEquals(anchor[0], p.x);
        // The prompt's bottom edge meets the message's top, so y is the anchor top minus the
        // prompt height.
        assertEquals(anchor[1] - prompt.getMeasuredHeight(), p.y);

        // button + 1 skips the first button and its separator, and button / 2 more lands mid-way
        // into the second button, so index 1 is reported.
        release(prompt, button + 1 + button / 2f, ScreenUtil.dip2px(35) / 2f);
        assertEquals("[1:粘贴]", clicks.toString());
        // A release on a button closes the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void releaseOnSeparatorOrBelowButtonsReportsNothing() {
        PopupWindow popup = longPress(Location.TOP_LEFT);
        View prompt = popup.getContentView();
        // The 1px gap between the first and second button.
        release(prompt, button + 0.5f, ScreenUtil.dip2px(35) / 2f);
        // The arrow row under the buttons.
        release(prompt, button / 2f, ScreenUtil.dip2px(35) + 1);
        assertTrue(clicks.isEmpty());
        // With no button hit the popup stays open.
        assertTrue(popup.isShowing());

        // 2 * button + 2 skips two buttons and two separators, and 10 px more lands inside the
        // third button.
        release(prompt, 2 * button + 2 + 10, 10);
        assertEquals("[2:转发]", clicks.toString());
    }

    @Test
    public void topRightPromptLinesUpWithTheViewsRightEdge() {
        PopupWindow popup = longPress(Location.TOP_RIGHT);
        View prompt = popup.getContentView();
        int[] anchor = new int[2];
        message.getLocationOnScreen(anchor);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) prompt.getRootView().getLayoutParams();
        // The right edges line up: x is the message's left plus its width, minus the prompt width.
        assertEquals(anchor[0] + message.getWidth() - prompt.getMeasuredWidth(), p.x);

        // Button order stays the same when the prompt is placed on the right, so 10, 10 still hits
        // index 0.
        release(prompt, 10, 10);
        assertEquals("[0:复制]", clicks.toString());
    }
}
