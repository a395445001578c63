package com.fenroria.yiqifilm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * H5 face verification: a face-verify page asks for a short selfie video through a file input that
 * accepts video. Such inputs are answered here with the camera's video capture; other inputs are
 * left to the caller's own chooser.
 */
public class WBH5FaceVerifySDK {
    /** Request code of the video capture; the caller's own codes must differ. */
    public static final int VIDEO_REQUEST = 0x11;

    private static WBH5FaceVerifySDK instance;

    private ValueCallback<Uri> uploadMessage; // 5.0以下
    private ValueCallback<Uri[]> uploadMessageAboveL; // 5.0以上

    public static synchronized WBH5FaceVerifySDK getInstance() {
        if (instance == null) {
            instance = new WBH5FaceVerifySDK();
        }
        return instance;
    }

    /**
     * Settings the verify page needs: scripts and the camera preview playing without a tap; no
     * file pages, as the video goes back as a content uri. Call after the caller's own settings.
     * The context is not needed for these.
     */
    public void setWebViewSettings(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
    }

    /**
     * openFileChooser (before 5.0): true when the input accepts video and the capture was started.
     */
    public boolean recordVideoForApiBelow21(ValueCallback<Uri> valueCallback, String acceptType, Activity activity) {
        if (acceptType == null || !acceptType.contains("video")) {
            return false;
        }
        uploadMessage = valueCallback;
        recordVideo(activity);
        return true;
    }

    /**
     * onShowFileChooser (5.0 and later): true when the input accepts video and the capture was started.
     */
    public boolean recordVideoForApi21(WebView webView, ValueCallback<Uri[]> filePathCallback, Activity activity,
                                       WebChromeClient.FileChooserParams fileChooserParams) {
        if (fileChooserParams == null || !acceptsVideo(fileChooserParams.getAcceptTypes())) {
            return false;
        }
        uploadMessageAboveL = filePathCallback;
        recordVideo(activity);
        return true;
    }

    /**
     * From onActivityResult: true when the result was the video capture's; its video (or null when
     * cancelled) then went to the page's callback.
     */
    public boolean receiveH5FaceVerifyResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != VIDEO_REQUEST) {
            return false;
        }
        Uri result = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
            uploadMessageAboveL = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
        return true;
    }

    private static boolean acceptsVideo(String[] acceptTypes) {
        if (acceptTypes != null) {
            for (String type : acceptTypes) {
                if (type != null && type.contains("video")) {
                    return true;
                }
            }
        }
        return false;
    }

    private void recordVideo(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // Ask camera apps for the front camera: the user films their own face.
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        activity.startActivityForResult(intent, VIDEO_REQUEST);
    }
}
