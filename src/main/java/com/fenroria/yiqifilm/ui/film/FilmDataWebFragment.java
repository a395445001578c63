/*
 * Shows one web page, whose url comes from the fragment arguments, in a WebView, and lets the user
 * save or share an image by long-pressing it. A long press asks for storage permissions, and once
 * they are granted, saveOrShare reads the hit-test result and offers save or share for images.
 * Saving runs webData2bitmap and save2Album on a new thread and posts its toasts to the UI thread.
 * Sharing decodes the image on an RxJava computation thread and opens the share chooser on the
 * main thread. The hosting activity calls onKeyDown so that Back walks the page history first.
 */
package com.fenroria.yiqifilm.ui.film;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yanzhenjie.permission.AndPermission;
import com.fenroria.yiqifilm.R;
import com.fenroria.yiqifilm.ui.base.BaseFragment;
import com.fenroria.yiqifilm.uitls.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 专业数据详情
 */
public class FilmDataWebFragment extends BaseFragment{



    @BindView(R.id.film_data_x5webView)
    WebView filmDataX5webView;
    private String url;
    private String picUrl;

    /**
     * The url goes in the arguments, so a fragment restored from saved state loads it too.
     */
    public static FilmDataWebFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        FilmDataWebFragment fragment = new FilmDataWebFragment();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater,container,savedInstanceState);
        // Binding fills filmDataX5webView from the inflated view; initParam reads that field, so
        // it has to run after this.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_film_data_web;
    }

    @Override
    public void initParam() {
        // The arguments hold the url only when the fragment was made through newInstance.
        url = getArguments().getString("url");
        initWebSetting();
        filmDataX5webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                //证书校验失败时不继续加载
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // Returning false leaves the long press unconsumed, so the WebView's own handling still
        // runs while the permission request starts.
        filmDataX5webView.setOnLongClickListener(view -> {
            checkPermission();
            return false;
        });
        filmDataX5webView.loadUrl(url);
    }

    private void checkPermission() {
        // Permission results come back later through callbacks, so the hit test is read only after
        // the grant; a denial shows a toast saying images can't be saved or shared.
        AndPermission.with(baseActivity)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(permissions -> saveOrShare())
                .onDenied(permissions -> ToastUtil.showMessage("需要权限，否则无法保存或分享图片"))
                .start();
    }

    private void saveOrShare() {
        WebView.HitTestResult hitTestResult = filmDataX5webView.getHitTestResult();
        // Only image hits open the dialog; a long press on anything else does nothing here.
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // 获取图片的地址
            new AlertDialog
                    .Builder(baseActivity)
                    .setItems(new String[]{"保存图片到本地", "分享图片"}, (dialog, which) -> {
                        // The image's src is read when an item is tapped, and webData2bitmap
                        // accepts it either as a web address or as a data URI.
                        String imageSrc = hitTestResult.getExtra();
                        switch (which) {
                            case 0:
                                // Saving does network and file work, so it runs off the UI thread,
                                // and saveImage posts its own toasts back.
                                new Thread(() -> {
                                    saveImage(imageSrc);
                                }).start();
                                break;
                            case 1:
                                // Emits once and never completes. A thrown IOException, or a null
                                // bitmap that RxJava rejects, goes to the error callback, which
                                // shows the failure toast.
                                Observable.create((ObservableOnSubscribe<Bitmap>)
                                        emitter -> emitter.onNext(webData2bitmap(imageSrc)))
                                        .subscribeOn(Schedulers.computation())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(bitmap -> {
                                            try {
                                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                                shareIntent.setType("image/*");
                                                // getImageUri puts the bitmap into the media store
                                                // and returns the Uri that is shared.
                                                shareIntent.putExtra(Intent.EXTRA_STREAM, getImageUri(baseActivity, bitmap));
                                                startActivity(Intent.createChooser(shareIntent, "分享图片"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                ToastUtil.showMessage("分享失败");
                                            }
                                        }, throwable -> {
                                            throwable.printStackTrace();
                                            ToastUtil.showMessage("分享失败");
                                        });
                                break;
                        }
                    }).show();
        }
    }


    /**
     * Called by the hosting activity: for Back with page history it goes back one page and returns
     * true, and every other case returns false so the activity handles the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键或者返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && filmDataX5webView.canGoBack()) { // 表示按返回键时的操作
            filmDataX5webView.goBack(); // 后退
            return true; // 已处理
        }
        return false;
    }


    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage adds the bitmap to the device's image collection with title "Title"; if it
        // returns null, Uri.parse throws and the share callback's catch shows the failure toast.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    public void saveImage(String url) {
        try {
            Bitmap bitmap = webData2bitmap(url);
            if (bitmap != null) {
                String pictureFileName = new SimpleDateFormat("SXS_yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
                save2Album(bitmap, pictureFileName);
            }else{
                // A null bitmap means the bytes did not decode as an image. This case and any
                // exception post the failure toast to the UI thread, because saveImage runs on a
                // worker thread.
                baseActivity.runOnUiThread(()-> ToastUtil.showMessage("保存失败"));

            }
        } catch (Exception e) {
            baseActivity.runOnUiThread(()-> ToastUtil.showMessage("保存失败"));

        }
    }

    /**
     * Takes a data URI such as "data:image/png;base64,...", of which only the text after the first
     * comma is decoded, or the web address of an image, which is fetched. Bytes that are not an
     * image give null.
     */
    public Bitmap webData2bitmap(String webData) throws IOException {
        if (!webData.startsWith("data:")) {
            // try-with-resources closes the stream even if decoding fails, and network errors
            // leave as IOException.
            try (InputStream in = new URL(webData).openStream()) {
                return BitmapFactory.decodeStream(in);
            }
        }
        // A data URI without a comma throws ArrayIndexOutOfBoundsException here; callers catch it
        // as a general exception or receive it as an Rx error.
        byte[] b = Base64.decode(webData.split(",")[1], Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    private void save2Album(final Bitmap bitmap, String pictureFileName) {
        // Writes into the public DCIM directory; FileOutputStream overwrites any file there with
        // the same name.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), pictureFileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // 最后通知图库更新
            baseActivity.runOnUiThread(() -> {
                baseActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                ToastUtil.showMessage("保存成功");
            });
        } catch (Exception e) {
            baseActivity.runOnUiThread(()->ToastUtil.showMessage("保存失败"));
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception ex) {

            }
        }

    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSetting() {

        WebSettings webSettings = filmDataX5webView.getSettings();

        webSettings.setBuiltInZoomControls(true); //支持缩放
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件

        // Overview mode together with the wide viewport below fits pages to the screen width, and
        // zoom works by gesture only because the built-in controls are hidden.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setBlockNetworkImage(false);
        // The guard is needed because setMixedContentMode exists only from Lollipop; the call
        // takes the platform android.webkit constant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 不允许混合内容
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

}
