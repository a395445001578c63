/*
 * Custom view that draws a row of equal-width bitmap buttons with centred labels and a small arrow
 * under the first or last button. setContentArray must be called before the view is measured or
 * drawn, because onMeasure and drawArrow read the array. Each onDraw rebuilds rectFList, one
 * rectangle per button in label order. onTouchEvent hit-tests those rectangles on ACTION_UP and
 * reports the matching index to the listener.
 */
package com.netease.nim.uikit.business.session.module.pop;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PromptView extends View {
    /**
     * 一组按钮的宽度
     */
    private int mSingleWidth = ScreenUtil.dip2px(70);
    /**
     * 一组按钮的高度
     */
    private int mSingleHeight = ScreenUtil.dip2px(35);
    /**
     * 按钮分隔符的宽度
     */
    private int mLineWidth = 1;
    /**
     * 箭头的宽
     */
    private int mArrowWidth = ScreenUtil.dip2px(8);
    /**
     * 箭头的高
     */
    private int mArrowHeight = ScreenUtil.dip2px(4);
    /**
     * 提示框内的文字内容
     */
    private String[] mContentArray = null;


    /**
     * Text bounds per label, indexed like mContentArray, used to centre each label horizontally.
     */
    private List<Rect> textRectList = new ArrayList<>();

    /**
     * Button hit areas from the last draw, indexed like mContentArray.
     */
    private List<RectF> rectFList = new ArrayList<>();

    private Paint mPaint;

    private Location location;

    /**
     * The inflation path leaves location null, so drawArrow draws no arrow.
     */
    public PromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PromptView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public PromptView(Context context, AttributeSet attrs, int defStyleAttr,
                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public PromptView(Context context, Location l) {
        super(context);
        location = l;
        init();
    }

    private void init() {
        mPaint = new Paint();
        //抗锯齿
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(ScreenUtil.sp2px(13));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is n buttons plus n-1 one-pixel separators; three labels give 3*mSingleWidth +
        // 2. The height adds the arrow under the buttons.
        setMeasuredDimension(mSingleWidth * mContentArray.length + (mContentArray.length - 1) * mLineWidth, mSingleHeight + mArrowHeight);
    }


    /**
     * 设置提示框内的文字内容
     */
    public void setContentArray(String[] contentArray) {
        mContentArray = contentArray;
        // Measured with the paint's text size, so init must have run before this.
        for (int i = 0; i < mContentArray.length; i++) {
            Rect rect = new Rect();
            mPaint.getTextBounds(mContentArray[i], 0, mContentArray[i].length(), rect);
            textRectList.add(rect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null == mContentArray) {
            return;
        }
        // Each draw lays out the buttons' hit rectangles afresh.
        rectFList.clear();

        for (int i = 0; i < mContentArray.length; i++) {
            drawPromptRect(canvas, i);
        }

        drawArrow(canvas);
    }

    /**
     * 绘制提示矩形框
     */
    private void drawPromptRect(Canvas canvas, int i) {
        mPaint.setColor(0xd47c88a4);
        RectF rectF = new RectF();
        Bitmap b;
        // Two labels use the left and right drawables and three use left, middle and right. Any
        // other count uses the "all" drawable for every button.
        if ( mContentArray.length == 2) {
            if (i == 0) {
                b = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_pop_rectangle_left);
            } else if (i == 1) {
                b = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_pop_rectangle_right);
            } else {
                b = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_pop_rectangle_all);
            }
        } else if (mContentArray.length == 3) {
            if (i == 0) {
                b = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_pop_rectangle_left);
            } else if (i == 1) {
                b = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_pop_rectangle_middle);
            } else if (i == 2) {
                b = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_pop_rectangle_right);
            }
            else {
                b = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_pop_rectangle_all);
            }

        } else {
            b = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_pop_rectangle_all);
        }
        // Each button is offset by the buttons and separators before it; i = 2 gives left =
        // 2*mSingleWidth + 2.
        rectF.left = mSingleWidth * i + i * mLineWidth;
        rectF.top = 0;
        rectF.right = rectF.left + mSingleWidth;
        rectF.bottom = mSingleHeight;
        canvas.drawBitmap(b, null, rectF, mPaint);

        rectFList.add(rectF);

        mPaint.setColor(Color.WHITE);
        // The x position centres the label: left + (button width - text width) / 2.
        canvas.drawText(mContentArray[i], rectF.left + (rectF.right - rectF.left
                - textRectList.get(i).width()) / 2, getFontBaseLine(), mPaint);
        // The last button has no separator after it.
        if (i == mContentArray.length - 1) {
            return;
        }
        RectF rectLine = new RectF();
        rectLine.left = rectF.right;
        rectLine.top = 0;
        rectLine.right = rectLine.left + mLineWidth;
        rectLine.bottom = mSingleHeight;
        // The separator is painted transparent, so the one-pixel gap shows what lies behind the
        // view.
        mPaint.setColor(Color.TRANSPARENT);
        canvas.drawRect(rectLine, mPaint);
    }

    /**
     * 绘制底部箭头图标
     */
    private void drawArrow(Canvas canvas) {
        mPaint.setColor(0xd47c88a4);
        Path path = new Path();
        if (location != null && location.equals(Location.TOP_RIGHT)) {
            // This is the centre of the last button: width/(2n)*(2n-1), which for n = 3 is
            // width/6*5. Half the arrow width is subtracted so the tip sits on that point. The
            // integer division can shift it by a pixel.
            int start = (getWidth() / (mContentArray.length * 2) * (mContentArray.length * 2 - 1)) - mArrowWidth / 2;
            path.moveTo(start, mSingleHeight);
            path.lineTo(start + mArrowWidth / 2, mSingleHeight + mArrowHeight);
            path.lineTo(start + mArrowWidth, mSingleHeight);
            canvas.drawPath(path, mPaint);
        }else if (location != null && location.equals(Location.TOP_LEFT)){

            // This is the centre of the first button, width/(2n), minus half the arrow width. A
            // null location or any location other than TOP_LEFT or TOP_RIGHT draws no arrow.
            int start = getWidth() / (mContentArray.length * 2) - mArrowWidth / 2;
            path.moveTo(start, mSingleHeight);
            path.lineTo(start + mArrowWidth / 2, mSingleHeight + mArrowHeight);
            path.lineTo(start + mArrowWidth, mSingleHeight);
            canvas.drawPath(path, mPaint);
        }

    }

    /**
     * 文字居中显示计算基准线
     */
    private int getFontBaseLine() {
        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        // The vertical centre of the button area excludes the arrow. Adding half the text height
        // and subtracting the descent puts the baseline where the glyphs appear vertically
        // centred.
        return (getMeasuredHeight() - mArrowHeight) / 2 + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is handled. The strict comparisons mean a touch on a button edge or a
        // separator hits nothing.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < rectFList.size(); i++) {
                RectF f = rectFList.get(i);
                if (event.getX() > f.left && event.getX() < f.right
                        && event.getY() > f.top && event.getY() < f.bottom) {
                    // With no listener set, a hit reports nothing and the loop moves on.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(i);
                        return true;
                    }

                }
            }
        }
        // Every event is consumed, so the view keeps receiving the stream that follows
        // ACTION_DOWN, including ACTION_UP.
        return true;
    }

    public interface OnItemClickListener {

        /**
         * Receives the zero-based position of the tapped button.
         */
        void onItemClick(int index);

    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
