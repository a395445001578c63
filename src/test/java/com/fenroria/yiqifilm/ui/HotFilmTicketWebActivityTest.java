/*
 * Tests HotFilmTicketWebActivity with Robolectric and a fresh ApiServer for each test. setUp
 * grants the location permissions, makes AsyncTasks run inline, starts the activity with url,
 * user, token and film extras, and finds the floating screenshot button. The tests cover the page
 * load and its geolocation prompt, a tap versus a drag on the button, the screen-capture consent
 * flow, and the upload dialog together with the request it sends. The helpers fake the consent
 * result with an IMediaProjection proxy, put a capture file under FileUtils.YIQI_ALL_FILE_PATH,
 * and reach the platform WebView inside the SDK wrapper so Robolectric shadows can inspect it.
 */
package com.fenroria.yiqifilm.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.fenroria.yiqifilm.MainLooper;
import com.fenroria.yiqifilm.PermissionBridge;
import com.fenroria.yiqifilm.R;
import com.fenroria.yiqifilm.data.RepositoryFactory;
import com.fenroria.yiqifilm.server.ApiServer;
import com.fenroria.yiqifilm.uitls.FileUtils;
import com.fenroria.yiqifilm.uitls.ScreenUtils;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class HotFilmTicketWebActivityTest {
    /**
     * The page the activity is asked to load; the first test compares it with the shadow's last
     * loaded URL.
     */
    private static final String URL = "https://tickets.example.org/film?id=12";
    /**
     * Service name of the screenshot upload, used to find that request among those the server
     * received.
     */
    private static final String UPLOAD = "App.Hotfilm.UploadPhoneImg";
    private ApiServer server;
    private ActivityController<HotFilmTicketWebActivity> controller;
    private HotFilmTicketWebActivity screen;
    private HotScIV button;

    @Before
    public void setUp() {
        server = ApiServer.startForApp();
        // AndPermission checks the granted permissions on an AsyncTask before calling back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // Running AsyncTask work on the calling thread lets the permission check finish during a
        // looper idle instead of on a background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent().putExtra("url", URL).putExtra("uId", "u7").putExtra("token", "t9")
                .putExtra("filmID", "f12").putExtra("filmTitle", "长津湖");
        // setup() takes the activity through create, start and resume before the views are looked
        // up.
        controller = Robolectric.buildActivity(HotFilmTicketWebActivity.class, intent).setup();
        screen = controller.get();
        button = screen.findViewById(R.id.hot_film_ticket_iv_screen);
        // Runs whatever starting the activity posted, such as the page load, before any test
        // begins.
        idle();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState; x is always 10, so
     * every gesture here moves vertically only. The idle afterwards runs any work the handler
     * posted.
     */
    private void touch(int action, float y) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
        idle();
    }

    /** A consent result as the system gives it: the projection's binder in the extras. */
    private static Intent consent(List<String> calls) {
        // The proxy answers asBinder with this binder, methods returning boolean with true and all
        // others with null, and it records each method name in calls. attachInterface makes a
        // local lookup on the binder return the proxy, so code that reads the binder from the
        // extras gets the proxy without any IPC.
        Binder binder = new Binder();
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class[]{IMediaProjection.class}, (p, m, a) -> {
                    calls.add(m.getName());
                    return m.getName().equals("asBinder") ? binder : m.getReturnType() == boolean.class ? (Object) true : null;
                });
        binder.attachInterface(projection, IMediaProjection.class.getName());
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        return new Intent().putExtras(extras);
    }

    private File capture() throws Exception {
        // After the activity is destroyed this file no longer exists, as the upload test checks.
        File shot = new File(FileUtils.YIQI_ALL_FILE_PATH + "yqsh.png");
        shot.getParentFile().mkdirs();
        // The source path is relative to the working directory, and REPLACE_EXISTING lets repeated
        // runs overwrite the copy.
        Files.copy(new File("src/main/res/drawable-mdpi/hot_film_ticket_screen.png").toPath(), shot.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return shot;
    }

    private void awaitToast(int before) {
        MainLooper.idleUntil(() -> ShadowToast.shownToastCount() > before);
    }

    private android.webkit.WebView page() {
        // The layout holds the SDK's WebView; getView returns the underlying
        // android.webkit.WebView, which is what Robolectric's shadow reads.
        return (android.webkit.WebView) ((WebView) screen.findViewById(R.id.hot_film_ticket_webView)).getView();
    }

    /** The page asks for its location; what it is answered goes to answer. */
    private void prompt(List<Object> answer) {
        // The callback appends origin, allow and retain in that order, so each prompt adds exactly
        // three items to answer.
        shadowOf(page()).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://tickets.example.org",
                (origin, allow, retain) -> {
                    answer.add(origin);
                    answer.add(allow);
                    answer.add(retain);
                });
        idle();
    }

    @Test
    public void loadsTheUrlAndAnswersTheGeolocationPromptOnceLocationIsGranted() {
        assertEquals(URL, shadowOf(page()).getLastLoadedUrl());
        // a secure page loads no plain-http parts
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, page().getSettings().getMixedContentMode());
        List<Object> answer = new ArrayList<>();
        prompt(answer);
        // With all location permissions granted, the page is allowed but the choice is not
        // retained.
        assertArrayEquals(new Object[]{"https://tickets.example.org", true, false}, answer.toArray());
        screen.findViewById(R.id.common_back_ll).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedLocationStillAnswersThePrompt() throws Exception {
        // only background location refused: the page needs none
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        List<Object> answer = new ArrayList<>();
        prompt(answer);
        assertTrue(PermissionBridge.refuse(5000));
        assertArrayEquals(new Object[]{"https://tickets.example.org", true, false}, answer.toArray());

        // With fine and coarse location denied as well, the prompt is still answered, but with
        // allow set to false.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        answer.clear();
        prompt(answer);
        assertTrue(PermissionBridge.refuse(5000));
        assertArrayEquals(new Object[]{"https://tickets.example.org", false, false}, answer.toArray());
    }

    @Test
    public void tapHidesTheButtonAndAsksForCaptureCancelShowsItAgain() {
        // A down and an up at the same y count as a tap, not a drag.
        touch(MotionEvent.ACTION_DOWN, 20);
        touch(MotionEvent.ACTION_UP, 20);
        assertEquals(View.INVISIBLE, button.getVisibility());
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(HotFilmTicketWebActivity.REQUEST_MEDIA_PROJECTION, asked.requestCode);
        // The consent screen is the system's media projection permission activity.
        assertTrue(asked.intent.getComponent().getClassName().contains("MediaProjectionPermissionActivity"));
        // A cancelled consent shows the button again and shows a toast.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("截图取消", ShadowToast.getTextOfLatestToast());

        // Consent given: Shotter starts the projection and mirrors the screen into a virtual
        // display; Robolectric draws no frame into it, so no capture comes and the button stays hidden.
        button.performClick();
        // Collects the names of the methods called on the fake projection.
        List<String> calls = new ArrayList<>();
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, consent(calls));
        idle();
        assertTrue(calls.contains("start"));
        DisplayManager displays = (DisplayManager) screen.getSystemService(Context.DISPLAY_SERVICE);
        // Two displays means the default one plus the virtual display created from the projection.
        assertEquals(2, displays.getDisplays().length);
        assertEquals(View.INVISIBLE, button.getVisibility());
    }

    @Test
    public void sureUploadsTheCaptureWithDataSignAndMd5AndCloseLeavesIt() throws Exception {
        File shot = capture();
        // what Shotter's onFinish does once the capture is written
        ScreenShotUploadDialog.dialogShow(screen, shot.getPath(), screen);
        // Closing with the close icon dismisses the dialog and sends nothing, so no upload request
        // reaches the server.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_screenshot_upload_iv_close).performClick();
        assertFalse(dialog.isShowing());
        assertNull(server.last(UPLOAD));

        ScreenShotUploadDialog.dialogShow(screen, shot.getPath(), screen);
        dialog = ShadowDialog.getLatestDialog();
        int toasts = ShadowToast.shownToastCount();
        dialog.findViewById(R.id.dialog_screenshot_upload_tv_sure).performClick();
        assertFalse(dialog.isShowing());
        awaitToast(toasts);
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
        ApiServer.Received got = server.last(UPLOAD);
        assertEquals("u7", got.params.get("uid"));
        assertEquals("t9", got.params.get("token"));
        assertEquals("f12", got.params.get("film_id"));
        assertEquals("长津湖", got.params.get("film_title"));
        assertEquals("2", got.params.get("film_type"));
        assertEquals("0", got.params.get("preferential"));
        // the compressed JPEG was sent, and its md5 (checked by the server) is the one signed in data
        assertTrue(got.fileName.endsWith(".jpg"));
        // got.stored is the file the server kept, so the md5 in data covers the compressed bytes
        // that were actually sent, not the PNG on disk.
        assertEquals(FileUtils.getFileMD5(got.stored), got.params.get("md5_file_code"));
        long now = System.currentTimeMillis() / 1000;
        // The timestamp is in seconds and must lie within a minute of the test's own clock.
        assertTrue(Math.abs(now - ((Number) got.params.get("timestamp")).longValue()) < 60);

        // Destroying the activity removes the capture file.
        controller.pause().stop().destroy();
        assertFalse(shot.exists());
    }

    @Test
    public void serverRefusalShowsItsMsg() throws Exception {
        // the body as the screen builds it, but another file than the one hashed in data
        List<MultipartBody.Part> parts = screen.filesToMultipartBodyParts(capture());
        // Index 2 is the file part in this list; replacing it with three other bytes keeps the
        // data and its md5 unchanged, so the server's check fails.
        parts.set(2, MultipartBody.Part.createFormData("upload_file", "other.jpg",
                RequestBody.create(MediaType.parse("multipart/form-data"), new byte[]{1, 2, 3})));
        int toasts = ShadowToast.shownToastCount();
        // The presenter is built directly with the screen as its view, which sends the changed
        // parts without going through the dialog.
        new HotFilmTicketPresenter(screen, RepositoryFactory.getLoginUserRepository()).uploadShotFile(parts);
        awaitToast(toasts);
        assertEquals("md5_file_code does not match the file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dragMovesTheButtonAlongTheRightEdgeWithoutAClick() {
        // The first move is 50 px below the down, so the button's top is expected to end 50 px
        // lower than it started.
        int top = button.getTop();
        touch(MotionEvent.ACTION_DOWN, 20);
        touch(MotionEvent.ACTION_MOVE, 70);
        // the finger rests before lifting: a move with no vertical change
        touch(MotionEvent.ACTION_MOVE, 20);
        touch(MotionEvent.ACTION_UP, 20);
        assertEquals(top + 50, button.getTop());
        int width = ScreenUtils.getDisplayMetrics(screen).widthPixels;
        // After the drag the button spans from 112 dp short of the screen's right edge to the edge
        // itself.
        assertEquals(width - ScreenUtils.dip2px(screen, 112f), button.getLeft());
        assertEquals(width, button.getRight());
        assertEquals(View.VISIBLE, button.getVisibility());
        // No consent request was started, so the drag did not count as a click.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }
}
