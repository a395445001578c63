/*
 * Shows a full-screen preview of the saved screenshot with close and confirm buttons. The dialog
 * last opened through dialogShow is kept in a static field; dialogShow dismisses the earlier one
 * before it builds, stores and shows a new one. Confirm closes the dialog and sends a Bundle with
 * type "upload" to the listener, which performs the upload.
 */
package com.fenroria.yiqifilm.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenroria.yiqifilm.R;
import com.fenroria.yiqifilm.uitls.OnFragmentInteractionListener;

public class ScreenShotUploadDialog {

    private Dialog dialog;
    private OnFragmentInteractionListener listener;
    private AppCompatActivity context;
    /**
     * This field holds the dialog last opened by dialogShow, and with it that dialog's activity,
     * until the dismiss listener clears it.
     */
    private static ScreenShotUploadDialog screenShotUploadDialog;
    ImageView dialogScreenshotUploadIvPic;
    ImageView dialogScreenshotUploadTvSure;
    ImageView dialogScreenshotUploadIvClose;

    public static void dialogShow(AppCompatActivity context, String localScreenShotPath,
                                  OnFragmentInteractionListener listener) {
        dialogDismiss();
        screenShotUploadDialog = new ScreenShotUploadDialog(context, localScreenShotPath, listener);
        screenShotUploadDialog.show();
    }

    public static void dialogDismiss() {
        if (screenShotUploadDialog != null) {
            screenShotUploadDialog.dismiss();
        } else {
            screenShotUploadDialog = null;
        }
    }

    /**
     * @param context 上下文
     * @param listener activity点击事件
     */
    public ScreenShotUploadDialog(AppCompatActivity context, String localScreenShotPath,
                                  OnFragmentInteractionListener listener) {
        LinearLayout layout = (LinearLayout) context.getLayoutInflater()
                .inflate(R.layout.dialog_screenshot_upload, null);
        this.context = context;
        this.listener = listener;
        dialogScreenshotUploadIvPic = layout.findViewById(R.id.dialog_screenshot_upload_iv_pic);
        dialogScreenshotUploadTvSure = layout.findViewById(R.id.dialog_screenshot_upload_tv_sure);
        dialogScreenshotUploadIvClose = layout.findViewById(R.id.dialog_screenshot_upload_iv_close);
        dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        // However it closes, the static field lets go of it and of the activity it holds.
        dialog.setOnDismissListener(d -> {
            // The identity check means a late dismiss callback from a replaced dialog cannot clear
            // the newer one that dialogShow has just stored.
            if (screenShotUploadDialog == this) screenShotUploadDialog = null;
        });
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        // The layout is set after the dialog is shown, on its window, so the preview fills the
        // screen.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogWindow.setGravity(Gravity.CENTER);
        // Memory and disk caching are both off because every capture reuses one file path. A
        // cached image could otherwise show the previous shot.
        Glide.with(context)
                .load(localScreenShotPath)
                .apply(new RequestOptions().skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(dialogScreenshotUploadIvPic);
        dialogScreenshotUploadIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        dialogScreenshotUploadTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before anything else so that a second tap cannot send a
                // second upload request.
                dialogScreenshotUploadTvSure.setClickable(false);
                dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("type", "upload");
                // The dialog is dismissed before the callback runs, so the upload starts with the
                // preview already closed.
                listener.onFragmentInteraction(bundle);
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }


}
