/*
 * Robolectric tests of WebAndroidActivity. Each test launches the activity with an Intent and
 * reaches the system WebView behind the X5 view. It then drives the screen through the page's
 * JavaScript bridge object and the WebViewClient and WebChromeClient callbacks. Results are read
 * from started intents, toasts, dialogs, cookies and the Flutter calls listed by
 * DartExecutor.received(). setUp grants permissions and runs AsyncTasks inline, so permission
 * checks finish inside idle().
 */
package com.fenroria.yiqifilm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenroria.yiqifilm.config.ConstantConfig;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebAndroidActivityTest {
    /**
     * The page host pages.example.org is what the cookie lookup and the same-host forwarding
     * checks below compare against.
     */
    private static final String URL = "https://pages.example.org/event?id=3";

    private final Application app = RuntimeEnvironment.getApplication();
    private WebAndroidActivity activity;
    /**
     * Set by launch; page is the system WebView that the shadow helpers read.
     */
    private android.webkit.WebView page;

    @Before
    public void setUp() {
        // AndPermission checks the granted permissions on an AsyncTask before calling back.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With tasks run on the calling thread, that check completes during the launch's idle()
        // instead of on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * setup() runs create through resume, and the looper is idled before the activity and page are
     * stored. findViewById works only after create has set the layout.
     */
    private ActivityController<WebAndroidActivity> launch(Intent intent) {
        ActivityController<WebAndroidActivity> controller =
                Robolectric.buildActivity(WebAndroidActivity.class, intent).setup();
        // Work posted by the lifecycle callbacks runs here, before any assertion.
        idle();
        activity = controller.get();
        // Without an X5 core the X5 WebView wraps a system WebView, which Robolectric shadows.
        page = (android.webkit.WebView) ((WebView) activity.findViewById(R.id.web_android)).getView();
        return controller;
    }

    /**
     * User id u7, token t9 and the hideShare flag are what the cookie and forwarded-extra checks
     * below expect.
     */
    private void launch(String url, boolean hideShare) {
        launch(new Intent(app, WebAndroidActivity.class).putExtra("url", url)
                .putExtra("uId", "u7").putExtra("token", "t9").putExtra("hideShare", hideShare));
    }

    /**
     * Runs every task due now on the paused main looper; tasks posted for later stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowWebView web() {
        return shadowOf(page);
    }

    /**
     * The object the page calls into, registered under the ConstantConfig.WEB_MES name; the cast
     * throws if something else is registered there.
     */
    private WebAndroidActivity bridge() {
        return (WebAndroidActivity) web().getJavascriptInterface(ConstantConfig.WEB_MES.getValue());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Calls the bridge as a page does, on the page's own thread. */
    private void onPageThread(String... calls) throws InterruptedException {
        WebAndroidActivity js = bridge();
        // A separate thread plays the WebView's JavaScript bridge thread, so UI work must reach
        // the main thread through the activity. join, then idle, runs whatever it posted.
        Thread pageThread = new Thread(() -> {
            for (String call : calls) {
                js.StartingSwitch(call);
            }
        });
        pageThread.start();
        pageThread.join();
        idle();
    }

    private static MethodCall lastFlutterCall() {
        List<MethodCall> calls = DartExecutor.received();
        return calls.get(calls.size() - 1);
    }

    @Test
    public void pageLoadsWithCookiesShowsTitleAndGoesBack() {
        // ANDROID_ID is set before launch because the deviceNumber cookie checked below must read
        // dev42.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        launch(URL, true);

        assertEquals(URL, web().getLastLoadedUrl());
        // no file pages, whose script could read local files and call the bridge
        assertFalse(page.getSettings().getAllowFileAccess());
        assertFalse(page.getSettings().getAllowUniversalAccessFromFileURLs());
        // Cookies are looked up by host, and contains is used, so the order of cookies in the
        // string does not matter.
        String cookies = CookieManager.getInstance().getCookie("pages.example.org");
        for (String c : new String[]{"uid=u7", "isapp=1", "token=t9", "version=1.0.0", "deviceNumber=dev42"}) {
            assertTrue(cookies, cookies.contains(c));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.common_back_iv_share).getVisibility());

        // Robolectric's page reports its address as its title: the share title is shown instead,
        // and the page's shareValue changes it.
        web().getWebViewClient().onPageFinished(page, URL);
        // Before any shareValue call, this default title is shown.
        assertEquals("星河视界", ((TextView) activity.findViewById(R.id.common_back_tv_title)).getText().toString());
        // Only the second argument, the title, is passed. The new title shows only after the next
        // onPageFinished.
        bridge().shareValue(null, "周末观影", null, null);
        web().getWebViewClient().onPageFinished(page, URL);
        assertEquals("周末观影", ((TextView) activity.findViewById(R.id.common_back_tv_title)).getText().toString());

        // Back goes back in the page first, then closes.
        web().setCanGoBack(true);
        click(R.id.common_back_ll);
        // One goBack call, and the activity stays open while the page has history.
        assertEquals(1, web().getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web().setCanGoBack(false);
        // With no history, the same click finishes the activity.
        click(R.id.common_back_ll);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bridgeShowsLoginOpensPageAndHandsMovieOrderToFlutter() {
        launch(URL, false);
        ShadowActivity shadow = shadowOf(activity);

        // The test thread is the main thread here, so no idle is needed before checking the toast.
        bridge().StartingSwitch("{\"type\":\"AppLogin\"}");
        assertEquals("login", ShadowToast.getTextOfLatestToast());

        // AppOpenWebpage starts a new WebAndroidActivity with data.url; on the current page's host
        // it forwards uId and token.
        bridge().StartingSwitch("{\"type\":\"AppOpenWebpage\",\"data\":{\"url\":\"https://pages.example.org/next\"}}");
        Intent next = shadow.getNextStartedActivity();
        assertEquals(WebAndroidActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://pages.example.org/next", next.getStringExtra("url"));
        assertEquals("u7", next.getStringExtra("uId"));
        assertEquals("t9", next.getStringExtra("token"));
        // a page on another host gets neither
        bridge().StartingSwitch("{\"type\":\"AppOpenWebpage\",\"data\":{\"url\":\"https://other.example.com/x\"}}");
        next = shadow.getNextStartedActivity();
        assertEquals("https://other.example.com/x", next.getStringExtra("url"));
        // For another host the extras are empty strings, not missing.
        assertEquals("", next.getStringExtra("uId"));
        assertEquals("", next.getStringExtra("token"));

        // AppMovieOrder sends openFilm to Flutter and closes this screen.
        bridge().StartingSwitch("{\"type\":\"AppMovieOrder\"}");
        assertEquals("openFilm", lastFlutterCall().method);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void malformedSwitchChangesNothing() throws Exception {
        launch(URL, false);
        // Counted after launch, so only calls caused by the malformed switches below could change
        // it.
        int flutterCalls = DartExecutor.received().size();

        // Truncated JSON and text that is not JSON must be dropped without throwing here.
        bridge().StartingSwitch("{\"type\":\"AppOpenWebpage\",\"data\":");
        bridge().StartingSwitch("not json");
        // A known type without data, then one with empty data, run off the main thread. An
        // exception there would not fail the test, so the assertions below check that nothing
        // happened.
        onPageThread("{\"type\":\"AppOpenIntegralShopOrder\"}", "{\"type\":\"FilmprojectNews\",\"data\":\"\"}");

        // No activity started, no toast, no Flutter call, and the screen is still open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(flutterCalls, DartExecutor.received().size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shareToWeixinSendsCutTextAndBoardSharesChosenPlatform() {
        launch(URL, false);
        // Forty characters, more than the 35 that shared text keeps.
        String content = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十";

        // sharePlatform weixin skips the board and starts a system chooser directly.
        bridge().StartingSwitch("{\"type\":\"AppShare\",\"data\":{\"sharePlatform\":\"weixin\","
                + "\"showwebsite\":\"https://pages.example.org/s\",\"showtitle\":\"新片\",\"showcontent\":\"" + content + "\"}}");
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("微信", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("新片", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the content cut to its first 35 characters, a newline, then showwebsite; the
        // title goes into the subject.
        assertEquals(content.substring(0, 35) + "\nhttps://pages.example.org/s", send.getStringExtra(Intent.EXTRA_TEXT));

        // The share button opens the board; weibo shares the title before the text.
        click(R.id.common_back_iv_share);
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(app.getString(R.string.app_name), board.getTitle().toString());
        // Index 4 picks weibo, so this holds only while the board keeps its item order.
        board.clickOnItem(4);
        idle();
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Same 35-character cut and link as weixin, with the title and a newline in front.
        assertEquals("新片\n" + content.substring(0, 35) + "\nhttps://pages.example.org/s", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void callsOnThePageThreadShowTheLoginToastAndTheShareBoard() throws Exception {
        launch(URL, false);
        // UI work from these off-main calls appears only after onPageThread's idle, so the
        // activity has to post it to the main thread.
        onPageThread("{\"type\":\"AppLogin\"}", "{\"type\":\"AppShare\",\"data\":{\"showtitle\":\"新片\"}}");
        assertEquals("login", ShadowToast.getTextOfLatestToast());
        // An AppShare without sharePlatform opens the board instead of a chooser.
        assertEquals(app.getString(R.string.app_name), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** A page's file input, as the system WebView describes it. */
    private static class Params extends WebChromeClient.FileChooserParams {
        private final String accept;

        Params(String accept) {
            this.accept = accept;
        }

        /**
         * Only the accept type varies between tests; the other answers are fixed single-file
         * defaults.
         */
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[]{accept}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        /**
         * Returns null, so any picker intent seen in these tests is built by the activity itself.
         */
        @Override public Intent createIntent() { return null; }
    }

    /** Opens a file input with the given accept type; returns what the page receives. */
    private List<Uri[]> chooseFile(String accept) {
        // received::add is the page's callback: each answer adds one entry, so the size counts
        // answers and a null entry is a cancel.
        List<Uri[]> received = new ArrayList<>();
        web().getWebChromeClient().onShowFileChooser(page, received::add, new Params(accept));
        idle();
        return received;
    }

    /**
     * Takes the oldest pending startActivityForResult; receiveResult finds its request code
     * through that intent. The data, if any, is wrapped in a result Intent.
     */
    private void answer(int resultCode, Uri data) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, resultCode, data == null ? null : new Intent().setData(data));
    }

    @Test
    public void chooserResultsReachThePageAndCancelSendsNull() {
        launch(URL, false);
        Uri image = Uri.parse("content://media/external/images/1");
        Uri video = Uri.parse("content://media/external/video/2");

        // For images a bottom menu appears. Its middle button starts a chooser, checked with peek
        // so that answer can still take it.
        List<Uri[]> received = chooseFile("image/*");
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_menu_middle).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).peekNextStartedActivityForResult().intent.getAction());
        answer(Activity.RESULT_OK, image);
        assertArrayEquals(new Uri[]{image}, received.get(0));

        received = chooseFile("image/*");
        // The confirm button also starts a picker, and a cancelled result reaches the page as a
        // single null.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_menu_confirm).performClick();
        answer(Activity.RESULT_CANCELED, null);
        assertEquals(1, received.size());
        assertNull(received.get(0));

        received = chooseFile("image/*");
        // The menu's cancel button answers null at once, with no activity result.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_menu_cancel).performClick();
        assertEquals(1, received.size());
        assertNull(received.get(0));

        // A face-verify input that accepts video goes straight to the camera.
        received = chooseFile("video/*");
        ShadowActivity.IntentForResult capture = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        // The capture is started under WBH5FaceVerifySDK.VIDEO_REQUEST, and answer replays the
        // result under that same code.
        assertEquals(WBH5FaceVerifySDK.VIDEO_REQUEST, capture.requestCode);
        answer(Activity.RESULT_OK, video);
        // The recorded video Uri reaches the page as a one-element array.
        assertArrayEquals(new Uri[]{video}, received.get(0));
    }

    @Test
    public void deepLinksLoadOnlyWebAddressesAndSchemesAreHandled() {
        ActivityController<WebAndroidActivity> controller = launch(new Intent(app, WebAndroidActivity.class)
                .setData(Uri.parse("yiqifilm://web?realnameUrl=" + Uri.encode("https://sign.example.org/real?s=1"))));
        assertEquals("https://sign.example.org/real?s=1", web().getLastLoadedUrl());

        // A new intent whose callback is a javascript: URL loads nothing, so the last loaded URL
        // stays the same.
        controller.newIntent(new Intent().setData(Uri.parse("yiqifilm://web?callback=" + Uri.encode("javascript:alert(1)"))));
        idle();
        assertEquals("https://sign.example.org/real?s=1", web().getLastLoadedUrl());

        WebViewClient client = web().getWebViewClient();
        // http(s) links load in this same WebView and are reported as handled.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://pages.example.org/b"));
        assertEquals("https://pages.example.org/b", web().getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(page, "yiqifilm://pay?status=true"));
        assertFalse(activity.isFinishing());
        assertTrue(client.shouldOverrideUrlLoading(page, "yiqifilm://pay?status=false"));
        assertTrue(activity.isFinishing());
    }
}
