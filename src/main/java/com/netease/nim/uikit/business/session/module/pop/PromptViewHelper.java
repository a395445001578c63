package com.netease.nim.uikit.business.session.module.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows the manager's prompt view in a popup above a view on long press and hands the clicked
 * button's index and label to the listener.
 */
public class PromptViewHelper {

    private PromptViewManager promptViewManager;

    private PopupWindow popupWindow;

    private OnItemClickListener onItemClickListener;

    public PromptViewHelper(PromptViewManager promptViewManager) {
        this.promptViewManager = promptViewManager;
        View promptView = promptViewManager.inflateView();
        promptViewManager.bindData(promptView, promptViewManager.dataArray);
        popupWindow = new PopupWindow(promptView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background lets a touch outside the popup or the back key close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        promptViewManager.onItemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(int position, String label) {
                popupWindow.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, label);
                }
            }
        };
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A long press on the view shows the prompt above it.
     */
    public void addPrompt(View view) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                show(v);
                return true;
            }
        });
    }

    private void show(View anchor) {
        View content = popupWindow.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0];
        if (promptViewManager.location == Location.TOP_RIGHT) {
            x += anchor.getWidth() - content.getMeasuredWidth();
        }
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, location[1] - content.getMeasuredHeight());
    }

    public interface OnItemClickListener {

        void onItemClick(int position, String label);

    }

    /**
     * Builds the prompt view and binds the labels to it; clicks go to onItemClickListener.
     */
    public static abstract class PromptViewManager {

        protected Activity activity;

        protected Location location;

        protected OnItemClickListener onItemClickListener;

        private String[] dataArray;

        public PromptViewManager(Activity activity, String[] dataArray, Location location) {
            this.activity = activity;
            this.dataArray = dataArray;
            this.location = location;
        }

        public abstract View inflateView();

        public abstract void bindData(View view, String[] dataArray);
    }
}
