/*
 * A floating ImageView that the user can drag up and down at the right edge of the screen, while a
 * tap still reaches its click listener. onTouchEvent keeps the whole gesture for itself, moves the
 * view on each ACTION_MOVE, and on ACTION_UP uses isClick to decide whether the base class fires
 * the click.
 */
package com.fenroria.yiqifilm.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.fenroria.yiqifilm.uitls.ScreenUtils;

public class HotScIV extends ImageView {

    private float downY;
    private boolean isClick = false;
    /**
     * Fixed horizontal bounds: the view is always laid out from 112dp short of the screen's right
     * edge to the edge itself. For example, on a 1080 px screen where dip2px gives 336 px, left is
     * 744 and right is 1080.
     */
    private int left, right;

    public HotScIV(Context context) {
        super(context);
        left = ScreenUtils.getDisplayMetrics(context).widthPixels - ScreenUtils.dip2px(context, 112f);
        right = ScreenUtils.getDisplayMetrics(context).widthPixels;
    }

    public HotScIV(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        left = ScreenUtils.getDisplayMetrics(context).widthPixels - ScreenUtils.dip2px(context, 112f);
        right = ScreenUtils.getDisplayMetrics(context).widthPixels;
    }

    public HotScIV(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        left = ScreenUtils.getDisplayMetrics(context).widthPixels - ScreenUtils.dip2px(context, 112f);
        right = ScreenUtils.getDisplayMetrics(context).widthPixels;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isClick = true;
                // downY is in the view's own coordinates. It stays fixed because the view moves
                // along with the finger.
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float moveY = event.getY();
                // For example, a touch down at y=40 followed by a move to y=50 gives offset 10.
                // The view is shifted 10 px down, which brings the finger back to y=40 relative to
                // the view. Any nonzero move cancels the click.
                float offset = moveY - downY;
                if (offset != 0) {
                    isClick = false;
                    int top = (int) (getTop() + offset);
                    int bottom = (int) (getBottom() + offset);
                    layout(left, top, right, bottom);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (isClick) {
                    // The base class saw no ACTION_DOWN. On ACTION_UP it performs the click only
                    // when the view is pressed, so setting pressed here is what lets a tap reach
                    // the OnClickListener, and clearing it after a drag suppresses the click.
                    setPressed(true);
                    // 执行点击相关操作
                    isClick = false;
                } else {
                    setPressed(false);
                }
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }
}
