/*
 * Shows a web page in an X5 WebView and bridges it to the native app. onCreate reads the url, uId,
 * token and hideShare extras, then builds the share panel, configures the WebView, writes login
 * cookies for the page's host and registers this activity as a JavaScript object before the first
 * load. Page scripts call shareValue and StartingSwitch to change the share fields or to open
 * native screens through YFlutterApplication.invokeMethod. File requests from the page are parked
 * in the two upload callbacks, served through a bottom menu dialog, and completed in
 * onActivityResult. Deep-link data can redirect the page through processExtraData.
 */
package com.fenroria.yiqifilm;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.yanzhenjie.permission.AndPermission;
import com.fenroria.yiqifilm.config.ConstantConfig;
import com.fenroria.yiqifilm.data.JSProjectNewsBean;
import com.fenroria.yiqifilm.data.JsFriendBean;
import com.fenroria.yiqifilm.data.JsFriendType;
import com.fenroria.yiqifilm.data.JsIntegaralOrder;
import com.fenroria.yiqifilm.data.JsShareBean;
import com.fenroria.yiqifilm.data.login.JsOpenWeb;
import com.fenroria.yiqifilm.uitls.DeviceUtils;
import com.fenroria.yiqifilm.uitls.ToastUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Passes itself to ShareAction.setCallback in initShare as the share listener, but all four
 * listener methods at the end of the class are empty, so share outcomes are ignored.
 */
public class WebAndroidActivity extends AppCompatActivity implements UMShareListener {

    /**
     * ButterKnife.bind in onCreate fills these views after setContentView, so they are null before
     * that call and nothing may touch them earlier.
     */
    @BindView(R.id.common_back_ll)
    LinearLayout commonBackLl;
    @BindView(R.id.common_back_tv_title)
    TextView commonBackTvTitle;
    @BindView(R.id.common_back_iv_share)
    ImageView commonBackIvShare;
    @BindView(R.id.web_android)
    WebView homeWebX5webView;
    @BindView(R.id.home_web_rel_title)
    RelativeLayout homeWebRelTitle;
    /**
     * Pending file-request callbacks from the page. The chrome client stores one, and each is set
     * to null right after onReceiveValue, so a callback is never completed twice.
     */
    private ValueCallback<Uri> uploadMessage; // 5.0以下
    private ValueCallback<Uri[]> uploadMessageAboveL; // 5.0以上
    /**
     * Request codes that let onActivityResult tell a picker result from a camera or video result.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 128;
    private final static int FILE_CAMERA_RESULT_CODE = 129;
    /**
     * Fallback result for the camera request code when the returned intent carries no data URI.
     * Only takeCamera sets it.
     */
    private Uri imgUriOri;
    private String cameraFilePath;
    /**
     * When true, onCreate hides the title-bar share icon.
     */
    private boolean hideShare;

    protected ShareBoardConfig mConfig;//自定义分享面板配置对象
    protected ShareAction mShareAction;//自定义分享Action
    protected String share_url;//分享链接
    protected String share_content;//分享内容
    protected String share_img;//分享图片链接
    /**
     * Also shown as the page title by onPageFinished when the web title contains "http".
     */
    protected String share_title = "星河视界";//分享标题

    /**
     * These become cookie values in setCookie. If the extra is missing, getStringExtra leaves null
     * here and the cookie text reads "uid=null".
     */
    private String uID = "";
    private String token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_android);
        ButterKnife.bind(this);

        // Extras must be read before initShare and initWebSetting, because both use url, and
        // setCookie also uses uID and token.
        if(getIntent() != null) {
            url = getIntent().getStringExtra("url");
            uID = getIntent().getStringExtra("uId");
            token = getIntent().getStringExtra("token");
            hideShare = getIntent().getBooleanExtra("hideShare", false);
        }
        initShare();
        initWebSetting();
        // When granted, this runs processExtraData, which either loads a decoded address from the
        // intent's data URI or loads the url extra again.
        checkCameraPermission();

        if(hideShare)
            commonBackIvShare.setVisibility(View.GONE);
        // setCookie has already run inside initWebSetting, so the cookies are in place for this
        // first request.
        homeWebX5webView.loadUrl(url);
    }

    /**
     * The share target starts as the opened page, and the default text comes from the yiqi_ad
     * string. The board click callback goes through checkPermission, so storage permission is
     * asked before every share from the panel.
     */
    protected void initShare(){
        share_url = url;
        share_content = getString(R.string.yiqi_ad);
        mShareAction = new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .setCallback(this);
        mConfig = new ShareBoardConfig();
        mConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        mConfig.setTitleText(getString(R.string.app_name));

        mShareAction.setShareboardclickCallback((snsPlatform, share_media) -> WebAndroidActivity.this.checkPermission(share_media));
    }

    /**
     * Asks for read and write external storage at runtime. The share goes ahead only when both are
     * granted; a denial only shows a toast.
     */
    protected void checkPermission(final SHARE_MEDIA share_media){
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(permissions -> {
                    //成功
                    WebAndroidActivity.this.thirdPartyShare(share_media);
                })
                .onDenied(permissions -> {
                    // 这些权限被用户拒绝了，包括不再提示的权限。
                    //失败
                    ToastUtil.showMessage("需要权限，否则无法分享");
                })
                .start();
    }

    /**
     * Builds a web-link share from the current share fields and sends it straight to the chosen
     * platform through the shared ShareAction.
     */
    protected void thirdPartyShare(SHARE_MEDIA mShare){
        //url为跳转链接

        UMWeb web = new UMWeb(share_url);
        // SINA gets the title twice, once as the title and once on the first line of the
        // description, followed by the full content.
        if(mShare == SHARE_MEDIA.SINA){
            web.setTitle(share_title);
            web.setDescription(share_title+"\n"+share_content);
        }else{
            // The field itself is cut. For example, 50 characters of content become the first 35
            // and stay that length for later shares until setShareValue assigns it again.
            if(!TextUtils.isEmpty(share_content) && share_content.length() > 35){
                share_content = share_content.substring(0, 35);
            }
            web.setTitle(share_title);
            web.setDescription(share_content);
        }
        UMImage image;
        // An empty image address, or one without "http" such as "/img/a.png", falls back to the
        // launcher icon.
        if(TextUtils.isEmpty(share_img) || !share_img.contains("http")){
            image = new UMImage(WebAndroidActivity.this, R.mipmap.logo_launcher);
        }else {
            image = new UMImage(WebAndroidActivity.this, share_img);
        }
        image.compressStyle = UMImage.CompressStyle.SCALE;
        web.setThumb(image);//封面图

        //分享实现
        mShareAction.withMedia(web)
                .setPlatform(mShare)
                .share();
    }

    /**
     * Only non-empty arguments replace url, image and title; empty ones keep the earlier value.
     * Content is different: an empty content argument resets it to the yiqi_ad string, so
     * setShareValue("", "", "", "") restores the default text and changes nothing else.
     */
    protected void setShareValue(String url, String title, String content, String img){
        if(!TextUtils.isEmpty(url)){
            share_url = url;
        }
        if(!TextUtils.isEmpty(content)){
            share_content = content;
        }else {
            share_content = getString(R.string.yiqi_ad);
        }
        if(!TextUtils.isEmpty(img)){
            share_img = img;
        }
        if(!TextUtils.isEmpty(title)){
            share_title = title;
        }
    }

    /**
     * Maps the page's platform names to share targets. Any other string, including null, yields
     * MORE, which StartingSwitch treats as a request to open the full share panel.
     */
    protected SHARE_MEDIA checkSharePlatForm(String platform){
        if("qq".equals(platform)){
            return SHARE_MEDIA.QQ;
        }else if("qqzone".equals(platform)){
            return SHARE_MEDIA.QZONE;
        }else if("weixin".equals(platform)){
            return SHARE_MEDIA.WEIXIN;
        }else if("friendloop".equals(platform)){
            return SHARE_MEDIA.WEIXIN_CIRCLE;
        }else if("weibo".equals(platform)){
            return SHARE_MEDIA.SINA;
        }else {
            return SHARE_MEDIA.MORE;
        }

    }

    /**
     * Must run after ButterKnife.bind and after url is set, since setCookie parses url.
     */
    protected void initWebSetting(){
        WebSettings webSetting = homeWebX5webView.getSettings();

        // DOM storage, database and app cache are turned on, but LOAD_NO_CACHE below makes page
        // loads skip the HTTP cache.
        webSetting.setDomStorageEnabled(true);//开启DomStorage缓存
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAppCacheMaxSize(1024 * 1024 * 8);
        // Pages may not read local files, and file URLs may not reach other origins. Content
        // provider URLs stay readable.
        webSetting.setAllowFileAccess(false);
        webSetting.setDatabaseEnabled(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setAllowContentAccess(true);
        webSetting.setAppCachePath(getApplication().getCacheDir().getAbsolutePath());
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        homeWebX5webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        homeWebX5webView.setWebViewClient(new H5FaceWebViewClient());

        // The chrome client gets the activity so the face-verify SDK calls inside it can start
        // activities for results.
        homeWebX5webView.setWebChromeClient(new H5FaceWebChromeClient(this));
        //重要：在WebSettings设置完成后为SDK设置WebSettings
        WBH5FaceVerifySDK.getInstance().setWebViewSettings(homeWebX5webView, getApplicationContext());
        setCookie();

        // Exposes this activity to page scripts under the name held in ConstantConfig.WEB_MES. The
        // @JavascriptInterface methods shareValue and StartingSwitch are the entry points the page
        // uses.
        homeWebX5webView.addJavascriptInterface(this, ConstantConfig.WEB_MES.getValue());
    }

    /**
     * Writes app identity cookies for the host of the opened page, so the first request carries
     * them.
     */
    protected void setCookie(){
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        // Third-party cookies can only be switched on per WebView from API 21 upward.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(homeWebX5webView, true);
        }
        cookieManager.setAcceptCookie(true);
        try {
            // A malformed or empty url throws here and is caught, so no cookies are set, though
            // the flush below still runs.
            URL u = new URL(url);
            CookieManager.getInstance().setCookie(u.getHost(), "uid=" + uID);
            CookieManager.getInstance().setCookie(u.getHost(), "isapp=1");
            CookieManager.getInstance().setCookie(u.getHost(), "token=" + token);
            CookieManager.getInstance().setCookie(u.getHost(), "version=" + YFlutterApplication.getInstance().getPackageInfo().versionName);
            CookieManager.getInstance().setCookie(u.getHost(), "deviceNumber=" + DeviceUtils.getDeviceCode(YFlutterApplication.getInstance()));
            CookieManager.getInstance().setCookie(u.getHost(), "deviceName=" + Build.BRAND + " " + Build.PRODUCT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Before API 21 the sync manager writes cookies to storage; later versions use flush
        // instead.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    /**
     * Lets a page script replace the share fields, with the same empty-value rules as
     * setShareValue.
     */
    @JavascriptInterface
    public void shareValue(String url, String title, String content, String img) {
        setShareValue(url, title, content, img);
    }

    /**
     * 启动
     * @param data
     */
    @JavascriptInterface
    public void StartingSwitch(String data) {

        // Expects JSON with a type and a data field, where data is itself a JSON string parsed
        // into a bean for that type. Any parse error or runtime failure is caught and printed, so
        // bad input does nothing. Work that touches views or finishes the screen is posted with
        // runOnUiThread.
        try {
            final JsFriendBean jsFriendBean = JSON.parseObject(data, JsFriendBean.class);
            if(jsFriendBean != null) {
                //登录
                if(JsFriendType.AppLogin.getType().equals(jsFriendBean.getType())) {

                    // The login type only shows a toast.
                    runOnUiThread(() -> ToastUtil.showMessage("login"));

                }else if(JsFriendType.AppShare.getType().equals(jsFriendBean.getType())) {
                    //单独分享
                    if(!TextUtils.isEmpty(jsFriendBean.getData())) {
                        JsShareBean bean = JSON.parseObject(jsFriendBean.getData(), JsShareBean.class);

                        if(bean != null){
                            // Copies the page's share data into the fields first, so the panel or
                            // direct share below uses it.
                            setShareValue(bean.getShowwebsite(), bean.getShowtitle(), bean.getShowcontent(), bean.getShowimgUrl());
                            //未指定平台时打开分享面板
                            if(SHARE_MEDIA.MORE.equals(checkSharePlatForm(bean.getSharePlatform()))){
                                runOnUiThread(() -> mShareAction.open(mConfig));
                            }else {
                                checkPermission(checkSharePlatForm(bean.getSharePlatform()));
                            }
                        }
                    }

                }else if(JsFriendType.AppMovieOrder.getType().equals(jsFriendBean.getType())) {
                    //去选座
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, String> paramsFilm = new HashMap<>();
                            // Asks the app to open the film screen with no parameters, then closes
                            // this page.
                            YFlutterApplication.getInstance().invokeMethod("openFilm", paramsFilm, null);
                            finish();
                        }
                    });

                }else if(JsFriendType.AppPageClose.getType().equals(jsFriendBean.getType())) {
                    //关闭当前界面
                    WebAndroidActivity.this.finish();

                }else if(JsFriendType.AppOpenIntegralShopOrder.getType().equals(jsFriendBean.getType())) {

                    //打开积分商城订单
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Parsed inside the posted runnable; a null bean returns without
                            // invoking anything and without finishing.
                            JsIntegaralOrder bean = JSON.parseObject(jsFriendBean.getData(), JsIntegaralOrder.class);
                            if (bean == null) return;
                            Map<String, String> paramsIntegral = new HashMap<>();
                            paramsIntegral.put("shopId", bean.getShopId());
                            YFlutterApplication.getInstance().invokeMethod("openIntegralOrder", paramsIntegral, null);
                            finish();
                        }
                    });

                }else if(JsFriendType.AppOpenWebPage.getType().equals(jsFriendBean.getType())) {
                    //打开一个新的web页面界面
                    JsOpenWeb bean = JSON.parseObject(jsFriendBean.getData(), JsOpenWeb.class);
                    // Opens another instance of this activity only when the page supplied a
                    // non-empty url.
                    if(bean != null && !TextUtils.isEmpty(bean.getUrl())) {
                        Intent intent = new Intent(WebAndroidActivity.this, WebAndroidActivity.class);
                        intent.putExtra("url", bean.getUrl());
                        //uid和token只带给本页同一主机的页面
                        boolean ownHost = url != null && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(bean.getUrl()).getHost());
                        intent.putExtra("uId", ownHost ? "" + uID : "");
                        intent.putExtra("token", ownHost ? token : "");
                        startActivity(intent);
                    }
                }else if(JsFriendType.AppInvestmentQa.getType().equals(jsFriendBean.getType())) {
                    //投资评估问答
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, String> paramsNews = new HashMap<>();
                            // Both the question and opinion types call openFeedback and differ
                            // only in this ftype value.
                            paramsNews.put("ftype", "question");
                            YFlutterApplication.getInstance().invokeMethod("openFeedback", paramsNews, null);
                            finish();
                        }
                    });
                }else if(JsFriendType.AppFeedback.getType().equals(jsFriendBean.getType())) {
                    //用户反馈
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, String> paramsNews = new HashMap<>();
                            paramsNews.put("ftype", "opinion");
                            YFlutterApplication.getInstance().invokeMethod("openFeedback", paramsNews, null);
                            finish();
                        }
                    });
                }else if(JsFriendType.AppNews.getType().equals(jsFriendBean.getType())) {
                    //资讯详情
                    final JSProjectNewsBean jsProjectNewsBean = JSON.parseObject(jsFriendBean.getData(), JSProjectNewsBean.class);
                    // This return leaves StartingSwitch without posting anything, so the page
                    // stays open when the data does not parse into a bean.
                    if (jsProjectNewsBean == null) return;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, String> paramsNews = new HashMap<>();
                            // The news id from the page is the only parameter passed to openNews.
                            paramsNews.put("fid", jsProjectNewsBean.getFid());
                            YFlutterApplication.getInstance().invokeMethod("openNews", paramsNews, null);
                            finish();
                        }
                    });
                }

            }

        } catch (Exception ex) {
            // Exceptions from any branch end up here and are printed, not reported to the page.
            ex.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The face-verify SDK gets first claim on every result; when it reports handling one,
        // nothing below runs.
        if (WBH5FaceVerifySDK.getInstance().receiveH5FaceVerifyResult(requestCode, resultCode, intent)) {
            return;
        }

        // Results that arrive with no pending page request are ignored.
        if (null == uploadMessage && null == uploadMessageAboveL) return;

        // On cancel or failure, every pending callback is completed with null, so the page's file
        // request ends with no file.
        if (resultCode != RESULT_OK) {
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            return;
        }

        // Camera and video results prefer the URI in the returned intent and otherwise use the
        // output URI prepared before capture.
        if (requestCode == FILE_CAMERA_RESULT_CODE) {
            Uri result = imgUriOri;
            if (intent != null && intent.getData() != null) {
                result = intent.getData();
            }

            // Exceptions while delivering the result are caught and printed.
            try {
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                    uploadMessageAboveL = null;
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // For picker results, API 21+ callbacks go through onActivityResultAboveL, which can
            // return several URIs. The older callback takes only the single data URI.
            Uri result = intent == null ? null : intent.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause and resume so the WebView suspends and restarts its own work with the
        // activity.
        homeWebX5webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        homeWebX5webView.onResume();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Stops any page load still running when the screen is no longer visible.
        homeWebX5webView.stopLoading();
    }

    @Override
    public void onBackPressed() {
        // Back walks the page's own history first and leaves the activity only when there is none.
        if(homeWebX5webView.canGoBack()){
            homeWebX5webView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Child views are removed before destroy. Any exception during teardown is swallowed.
        super.onDestroy();

        try {
            if (homeWebX5webView != null) {
                homeWebX5webView.removeAllViews();
                homeWebX5webView.destroy();
            }
        } catch (Exception e) {

        }
    }


    /**
     * Page address from the "url" extra. It is read by initShare, setCookie and the same-host
     * check in StartingSwitch, and processExtraData does not update it.
     */
    private String url = "";

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so processExtraData reads the new one, not the intent that
        // started the activity.
        setIntent(intent);
        processExtraData();
    }

    /**
     * Asks for camera and audio. A denial not marked as permanent asks again at once, so the
     * request repeats until it is granted or permanently denied, which shows the settings dialog.
     */
    private void checkCameraPermission() {
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                .onGranted(permissions -> {
                    //成功
                    WebAndroidActivity.this.processExtraData();
                })
                .onDenied(permissions -> {
                    //失败
                    // 这些权限被用户拒绝了，包括不再提示的权限。
                    if (AndPermission.hasAlwaysDeniedPermission(WebAndroidActivity.this, permissions)) {
                        //权限被拒绝
                        WebAndroidActivity.this.showSettingDialog();
                    }else {
                        WebAndroidActivity.this.checkCameraPermission();
                    }
                })
                .start();
    }


    /**
     * setCancelable(false) blocks back-key and outside-touch dismissal, and the negative button
     * builds and shows the dialog again.
     */
    public void showSettingDialog() {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage("请前往设置中心开始相机权限,否则无法进行人脸认证哦~")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WebAndroidActivity.this.setPermission();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showSettingDialog();
            }
        }).show();
    }

    private void setPermission() {
    }


    /**
     * Intents with a data URI read the realnameUrl and callback query parameters; other intents
     * reload the url extra. Each parameter is decoded and loaded only if it is an http or https
     * address. When both are present, both loads are issued and the callback one comes last.
     */
    private void processExtraData() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            String realnameUrl = data.getQueryParameter("realnameUrl");
            if (!TextUtils.isEmpty(realnameUrl)) {
                try {
                    String target = java.net.URLDecoder.decode(realnameUrl, "utf-8");
                    if (isWebUrl(target)) {
                        homeWebX5webView.loadUrl(target);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            String callbackurl = data.getQueryParameter("callback");
            if (!TextUtils.isEmpty(callbackurl)) {
                try {
                    String target = java.net.URLDecoder.decode(callbackurl, "utf-8");
                    if (isWebUrl(target)) {
                        homeWebX5webView.loadUrl(target);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

        } else {
            // This local variable hides the url field, so the field and the cookies keep the
            // address from onCreate.
            String url = intent.getStringExtra("url");
            homeWebX5webView.loadUrl(url);
        }
    }

    private static boolean isWebUrl(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        String scheme = Uri.parse(value).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * The title-bar back button goes through onBackPressed, so it follows web history too. The
     * share icon opens the panel, whose clicks still pass through checkPermission.
     */
    @OnClick({R.id.common_back_ll, R.id.common_back_iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_back_ll:
                //返回键
                onBackPressed();
                break;
            case R.id.common_back_iv_share:
                //分享
                mShareAction.open(mConfig);
                break;
        }
    }

    /**
     * Only the latest menu dialog is kept; openImageChooserActivity dismisses a visible one before
     * building a new one.
     */
    private BottomMenuDialog dialog;

    /**
     * The confirm button records video, the middle button opens the image picker, and cancel
     * completes any pending callback with null. The first two leave the callbacks pending until
     * onActivityResult.
     */
    private void openImageChooserActivity() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new BottomMenuDialog(this);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                recordVideo();
            }
        });
        dialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                takePhoto();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Opens a picker for any openable image, not the camera; the result returns under
     * FILE_CHOOSER_RESULT_CODE.
     */
    private void takePhoto() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * True only when external storage is mounted read-write.
     */
    public boolean isSDCardEnable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Quality value 1 asks for high quality, and the limit is 10 seconds. The result returns under
     * the camera code, so onActivityResult uses the video URI from the returned intent.
     */
    private void recordVideo() {
        Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        i.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        startActivityForResult(i, FILE_CAMERA_RESULT_CODE);
    }

    /**
     * Starts the camera only when external storage is mounted. From Android N the output URI comes
     * from the app's FileProvider authority; earlier versions use a file URI. The URI is kept in
     * imgUriOri for onActivityResult.
     */
    private void takeCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (isSDCardEnable()) {
            cameraFilePath = Environment.getExternalStorageDirectory() + "esignupload.jpg";
            File file = new File(cameraFilePath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imgUriOri = FileProvider.getUriForFile(WebAndroidActivity.this, "com.fenroria.yiqifilm.fileProvider", file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUriOri);
            } else {
                imgUriOri = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUriOri);
            }
            startActivityForResult(intent, FILE_CAMERA_RESULT_CODE);
        }

    }


    /**
     * Decides per URL scheme whether this WebView loads a link, the activity reacts to it, or
     * another app opens it.
     */
    private class H5FaceWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // A null URL is left to the WebView's default handling.
            if (url == null) return false;

            Uri uri = Uri.parse(url);
            String urlScheme = uri.getScheme();
            // Web links are loaded in this same WebView, so they stay inside the page's history
            // for the back button.
            if (urlScheme.equals("http") || urlScheme.equals("https")) {
                // 可以在内部直接打开这个网页
                webView.loadUrl(url);
                return true;
            }
            // Every js: URL is consumed. Only the tsignRealBack authority acts, finishing the
            // screen when status is false.
            if (uri.getScheme().equals("js")) {
                if (uri.getAuthority().equals("tsignRealBack")) {

                    boolean result = uri.getBooleanQueryParameter("status", false);
                    if (result == false) {
                        // 实名失败
                        finish();
                    }

                }
                return true;
            }
            //应用自定义scheme回调
            if (uri.getScheme().equals("yiqifilm")) {
                boolean result = uri.getBooleanQueryParameter("status", false);
                if (result == false) {
                    // 失败
                    finish();
                }
                return true;
            }

            if (uri.getScheme().equals("alipays")) {
                try{
                    // Hands the alipays link to whatever app handles it. If none does, the
                    // exception returns false and the WebView handles the URL itself.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                    return  true;
                }
                catch(Exception e)
                {
                    return false;
                }
            }

            // Any other scheme is left to the WebView.
            return false;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // A title containing "http", such as a page showing its own address, is replaced by
            // the share title.
            commonBackTvTitle.setText(webView.getTitle().contains("http") ? share_title : webView.getTitle());
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    }


    /**
     * Sends the page's file requests to the face-verify SDK first, then to this activity's menu
     * dialog. The prompt, confirm and console overrides only call the default behaviour.
     */
    public class H5FaceWebChromeClient extends WebChromeClient {
        private Activity activity;
        public H5FaceWebChromeClient(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
            return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
            return super.onJsConfirm(webView, url, message, jsResult);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.FROYO)
        public boolean onConsoleMessage(ConsoleMessage cm) {
            return super.onConsoleMessage(cm);
        }

        /**
         * The older openFileChooser overloads store a single-URI callback and show the menu
         * dialog.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            uploadMessage = valueCallback;
            openImageChooserActivity();
        }

        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            uploadMessage = valueCallback;
            openImageChooserActivity();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            // When the SDK reports handling the request, it owns the callback and nothing is
            // stored here.
            if (WBH5FaceVerifySDK.getInstance().recordVideoForApiBelow21(valueCallback, acceptType, activity)) {
                return;
            }
            uploadMessage = valueCallback;
            openImageChooserActivity();
        }

        // For Android >= 5.0
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that filePathCallback will be completed later,
            // either by the SDK or by onActivityResult.
            if (WBH5FaceVerifySDK.getInstance().recordVideoForApi21(webView, filePathCallback, activity, fileChooserParams)) {
                return true;
            }
            uploadMessageAboveL = filePathCallback;
            openImageChooserActivity();
            return true;
        }
    }

    /**
     * Returns whether the path exists. Any exception, such as a null path in the File constructor,
     * yields false.
     */
    public static boolean hasFile(String filePath) {
        try {
            File file = new File(filePath);
            if(file.exists()){
                return true;
            }else {
                return false;
            }
        }catch (Exception ex){
            return false;
        }
    }

    /**
     * The caller must ensure uploadMessageAboveL is set. Clip data gives one URI per item, but a
     * non-null data string replaces that with a single-element array. A null intent delivers null,
     * which the page treats as no file chosen.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(Intent data) {
        Uri[] results = null;
        if (data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * The share callbacks do nothing, so the page is not told whether a share started, succeeded,
     * failed or was cancelled.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }
}
