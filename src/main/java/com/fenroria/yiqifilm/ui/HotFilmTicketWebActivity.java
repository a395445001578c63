/*
 * Shows the web page named by the intent's url extra in an SDK WebView, and lets the user capture
 * the screen, preview the shot and upload it. A tap on the floating HotScIV button asks the system
 * for screen capture. onActivityResult hands the grant to Shotter together with
 * localScreenShotPath, and when Shotter finishes it opens ScreenShotUploadDialog with this
 * activity as listener. The dialog's confirm button calls back onFragmentInteraction, which builds
 * multipart parts from the saved image and the intent extras and passes them to the presenter; the
 * outcome comes back through uploadSuccess or uploadError. These steps share the screenshot only
 * through one fixed path, and that file is deleted in onDestroy.
 */
package com.fenroria.yiqifilm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yanzhenjie.permission.AndPermission;
import com.fenroria.yiqifilm.R;
import com.fenroria.yiqifilm.data.RepositoryFactory;
import com.fenroria.yiqifilm.uitls.FileUtils;
import com.fenroria.yiqifilm.uitls.MD5Utils;
import com.fenroria.yiqifilm.uitls.OnFragmentInteractionListener;
import com.fenroria.yiqifilm.uitls.PictureUtil;
import com.fenroria.yiqifilm.uitls.RSAProvider;
import com.fenroria.yiqifilm.uitls.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HotFilmTicketWebActivity extends AppCompatActivity implements HotFilmContract.HotFilmTicketView, OnFragmentInteractionListener {


    WebView hotFilmTicketWebView;
    HotScIV hotFilmTicketIvScreen;
    ImageView hotFilmTicketIvTip;
    RelativeLayout hotFilmTicketFl;
    LinearLayout commonBackLl;
    /**
     * Request code sent with the capture intent; onActivityResult matches it to tell the capture
     * result apart from other results.
     */
    public static final int REQUEST_MEDIA_PROJECTION = 10387;

    String url;
    String uID;
    String token;
    String film_id;
    String film_title;
    /**
     * film_type and preferential are sent unchanged with every upload in
     * filesToMultipartBodyParts, because nothing here assigns them again.
     */
    String film_type = "2";
    String preferential = "0";
    private HotFilmContract.HotFilmTicketPresenter hotFilmTicketPresenter;
    /**
     * One fixed screenshot path is used for every capture, so each new shot takes the place of the
     * last. It is set in onCreate, passed to Shotter and the dialog, read for upload and deleted
     * in onDestroy.
     */
    private String localScreenShotPath = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_hot_film_ticket_web);
        // setPresenter stores the presenter in hotFilmTicketPresenter, which onFragmentInteraction
        // later uses for the upload.
        setPresenter(new HotFilmTicketPresenter(this, RepositoryFactory.getLoginUserRepository()));
        commonBackLl = findViewById(R.id.common_back_ll);
        commonBackLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotFilmTicketWebActivity.this.finish();
            }
        });
        hotFilmTicketWebView = findViewById(R.id.hot_film_ticket_webView);
        hotFilmTicketIvScreen = findViewById(R.id.hot_film_ticket_iv_screen);
        hotFilmTicketIvTip = findViewById(R.id.hot_film_ticket_iv_tip);
        hotFilmTicketFl = findViewById(R.id.hot_film_ticket_fl);
        localScreenShotPath = FileUtils.YIQI_ALL_FILE_PATH + "yqsh.png";
        // An absent extra reads as null, and that null is passed on as it is: into loadUrl for
        // url, and into the upload map for the others.
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            uID = getIntent().getStringExtra("uId");
            token = getIntent().getStringExtra("token");
            film_id = getIntent().getStringExtra("filmID");
            film_title = getIntent().getStringExtra("filmTitle");
        }
        initWebSetting();
        hotFilmTicketWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling stops the load on any certificate error instead of going on with the
                // page.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        hotFilmTicketWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                super.onGeolocationPermissionsHidePrompt();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
                // The page is answered either way. It needs no background location, and coarse
                // location alone is enough, so it is refused only when coarse location is denied.
                AndPermission.with(HotFilmTicketWebActivity.this)
                        .runtime()
                        .permission(
                                "android.permission.ACCESS_FINE_LOCATION",
                                "android.permission.ACCESS_COARSE_LOCATION",
                                "android.permission.ACCESS_BACKGROUND_LOCATION"
                        )
                        .onGranted(permissions -> {
                            callback.invoke(origin, true, false);
                        })
                        .onDenied(permissions -> callback.invoke(origin,
                                !permissions.contains("android.permission.ACCESS_COARSE_LOCATION"), false))
                        .start();
            }

        });
        hotFilmTicketIvScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is hidden before capture so it stays out of the shot. Every branch of
                // onActivityResult shows it again, the success branch only once Shotter calls
                // onFinish.
                hotFilmTicketIvScreen.setVisibility(View.INVISIBLE);
                requestScreenShot();
            }
        });
        // The page is loaded only after the settings and both clients are in place, so the first
        // load already uses them.
        hotFilmTicketWebView.loadUrl(url);
        // Location is requested up front and the grant handler is empty. The page's own
        // geolocation prompt asks again and answers from that later result.
        AndPermission.with(this)
                .runtime()
                .permission(
                        "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_BACKGROUND_LOCATION"
                )
                .onGranted(permissions -> {
                }).start();
    }

    /**
     * Geolocation must be enabled and given a database path here, or the chrome client's location
     * prompt has nothing to answer. Wide viewport together with overview mode fits the page to the
     * screen width.
     */
    protected void initWebSetting() {
        WebSettings webSettings = hotFilmTicketWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setDomStorageEnabled(true);
        // getDir returns, and creates if needed, a private app directory named from "database",
        // which holds the WebView's stored geolocation decisions.
        webSettings.setGeolocationDatabasePath(this.getDir("database", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setBlockNetworkImage(false);
        webSettings.setSaveFormData(true);
        //不允许混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //是否允许在WebView使用File协议
        webSettings.setAllowFileAccess(true);
        //不允许File协议页面中的js访问其他File内容
        webSettings.setAllowFileAccessFromFileURLs(false);
        //不允许File协议页面中的js访问任何来源，即不允许跨域请求
        webSettings.setAllowUniversalAccessFromFileURLs(false);
    }

    public void requestScreenShot() {
        // Screen capture through MediaProjectionManager needs API 21 or later. On older systems
        // only a toast is shown and the button is not shown again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivityForResult(createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
        } else ToastUtil.showMessage("版本过低,无法截屏");
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private Intent createScreenCaptureIntent() {
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        return mediaProjectionManager.createScreenCaptureIntent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            // A granted capture needs both RESULT_OK and an intent. RESULT_OK with a null intent
            // falls through to the last branch, which restores the button and asks the user to try
            // again.
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Shotter gets the result code and the grant intent, plus the path the dialog will
                // later read the image from.
                Shotter shotter = new Shotter(this, resultCode, data);
                shotter.startScreenShot(new Shotter.OnShotListener() {
                    @Override
                    public void onFinish() {
                        hotFilmTicketIvScreen.setVisibility(View.VISIBLE);
                        ScreenShotUploadDialog.dialogShow(HotFilmTicketWebActivity.this,
                                localScreenShotPath, HotFilmTicketWebActivity.this);

                    }
                }, localScreenShotPath);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                hotFilmTicketIvScreen.setVisibility(View.VISIBLE);
                ToastUtil.showMessage("截图取消");
            } else {
                hotFilmTicketIvScreen.setVisibility(View.VISIBLE);
                ToastUtil.showMessage("请重新尝试");
            }
        }
    }


    @Override
    public void onDestroy() {
        // The screenshot is removed before the activity finishes tearing down, so it does not stay
        // on disk once the screen is gone.
        delImg();
        super.onDestroy();
    }

    /**
     * Builds three form parts: data, holding the map passed through RSAProvider; sign, an MD5 from
     * MD5Utils over the same map; and upload_file, the compressed image.
     */
    public List<MultipartBody.Part> filesToMultipartBodyParts(File file) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();


        // A millisecond timestamp names the compressed copy, so separate uploads write to separate
        // files in the thumb directory.
        String path = FileUtils.getThumbDir() + System.currentTimeMillis() + ".jpg";
        String result = PictureUtil.compressImage(file.getPath(), path, 90);
        File compressFile = new File(result);
        map.put("uid", uID);
        map.put("token", token);
        map.put("film_id", film_id);
        map.put("film_title", film_title);
        map.put("film_type", film_type);
        map.put("preferential", preferential);
        // The timestamp is in whole seconds, for example 12345678 ms becomes 12345. It goes into
        // the map before both data and sign are made, so both cover the same value.
        map.put("timestamp", System.currentTimeMillis() / 1000);
        // The MD5 is taken from the compressed file, the same bytes sent as upload_file, so
        // compression must happen first.
        map.put("md5_file_code", FileUtils.getFileMD5(compressFile));
        parts.add(MultipartBody.Part.createFormData("data", RSAProvider.getJsonData(map)));
        parts.add(MultipartBody.Part.createFormData("sign", MD5Utils.autoSortEncryptMD5(map)));

        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), compressFile);
        parts.add(MultipartBody.Part.createFormData("upload_file", compressFile.getName(), requestBody));
        return parts;
    }

    private void delImg() {
        try {
            File file = new File(localScreenShotPath);
            // The result of delete is ignored, and any exception is only printed, so teardown goes
            // on either way.
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentInteraction(Bundle bundle) {
        // The dialog's confirm button sends type "upload"; any other value does nothing.
        String type = bundle.getString("type");
        switch (type) {
            case "upload":
                hotFilmTicketPresenter.uploadShotFile(filesToMultipartBodyParts(new File(localScreenShotPath)));
                break;
        }
    }

    @Override
    public void uploadSuccess() {
        ToastUtil.showMessage("上传成功！");

    }

    @Override
    public void uploadError(String msg) {
        ToastUtil.showMessage(msg);
    }


    @Override
    public void setPresenter(@NonNull HotFilmContract.HotFilmTicketPresenter presenter) {
        this.hotFilmTicketPresenter = presenter;
    }
}
