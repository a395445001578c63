package com.fenroria.yiqifilm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 底部菜单：录制视频 / 选择图片 / 取消
 */
public class BottomMenuDialog extends Dialog {
    private View.OnClickListener confirmListener;
    private View.OnClickListener middleListener;
    private View.OnClickListener cancelListener;

    public BottomMenuDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_menu);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.bottom_menu_confirm).setOnClickListener(confirmListener);
        findViewById(R.id.bottom_menu_middle).setOnClickListener(middleListener);
        final View cancel = findViewById(R.id.bottom_menu_cancel);
        cancel.setOnClickListener(cancelListener);
        // Back or a touch outside counts as the cancel button, so the page still gets its answer.
        setOnCancelListener(dialog -> {
            if (cancelListener != null) {
                cancelListener.onClick(cancel);
            }
        });
    }

    /**
     * The first button: record a video.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    /**
     * The middle button: pick an image.
     */
    public void setMiddleListener(View.OnClickListener listener) {
        middleListener = listener;
    }

    /**
     * The last button: cancel.
     */
    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }
}
