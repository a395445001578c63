/*
 * Robolectric tests for the film data screen, checked against the local ApiServer that each test
 * starts fresh and closes after. start() runs the activity through setup and waits until the pager
 * has an adapter or a toast is shown, then lets the main looper run so tabs and pages lay out.
 * Helpers find tabs by adapter position and page fragments by their pager tag, then reach the
 * WebView shadow to read loaded urls, push history and count goBack calls. Tests cover tab and
 * page sync, the back key, recreation, a server error and image decoding and saving.
 */
package com.fenroria.yiqifilm.ui.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.fenroria.yiqifilm.MainLooper;
import com.fenroria.yiqifilm.R;
import com.fenroria.yiqifilm.server.ApiServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Base64;

/** The film data screen and its pages. */
@RunWith(RobolectricTestRunner.class)
public class FilmDataActivityTest {
    /** a 1x1 PNG as a page hands it over */
    private static final String PNG = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    /**
     * Each test gets its own server, so data() edits such as removing filmData stay within that
     * test.
     */
    private ApiServer server;
    /**
     * Kept so a test can recreate the activity; screen must be re-read from it afterwards because
     * recreation makes a new instance.
     */
    private ActivityController<FilmDataActivity> controller;
    private FilmDataActivity screen;

    @Before
    public void setUp() {
        // The server must be running before start(), since the screen asks it for its pages during
        // setup.
        server = ApiServer.startForApp();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void start() {
        controller = Robolectric.buildActivity(FilmDataActivity.class).setup();
        awaitPages();
    }

    /**
     * Waits on either condition because the error path shows a toast and never sets an adapter;
     * waiting on the adapter alone would never end for serverErrorToastsItsMsg.
     */
    private void awaitPages() {
        screen = controller.get();
        ViewPager pager = screen.findViewById(R.id.film_data_vp);
        MainLooper.idleUntil(() -> pager.getAdapter() != null || ShadowToast.shownToastCount() > 0);
        layout();
    }

    private static void layout() {
        // idleFor advances the clock by 50 ms, so delayed main-thread tasks such as layout and
        // page switches also run, not only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private RecyclerView tabs() {
        return screen.findViewById(R.id.film_data_rv);
    }

    private TextView tab(int i) {
        // findViewHolderForAdapterPosition returns null for a tab that is not laid out, so the tab
        // must be on screen when this is called.
        return (TextView) tabs().findViewHolderForAdapterPosition(i).itemView;
    }

    /** the pager's page i, as FragmentPagerAdapter tags it */
    private FilmDataWebFragment fragment(int i) {
        // Finds only pages the adapter has already created; any other position yields null and a
        // NullPointerException in page().
        return (FilmDataWebFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.film_data_vp + ":" + i);
    }

    private ShadowWebView page(int i) {
        // The shadow is what exposes the last loaded url, the pushed history and the goBack count.
        return shadowOf((android.webkit.WebView) fragment(i).filmDataX5webView.getView());
    }

    @Test
    public void oneTabAndOnePagePerItemAndTheyMoveTogether() {
        start();
        JSONArray data = server.data().getJSONArray("filmData");
        ViewPager pager = screen.findViewById(R.id.film_data_vp);
        assertEquals("专业数据", ((TextView) screen.findViewById(R.id.common_back_tv_title)).getText().toString());
        // Tab count and page count must both equal the number of filmData items.
        assertEquals(data.size(), tabs().getAdapter().getItemCount());
        assertEquals(data.size(), pager.getAdapter().getCount());
        for (int i = 0; i < data.size(); i++) {
            assertEquals(data.getJSONObject(i).getString("title"), tab(i).getText().toString());
        }
        // Tab 0 is marked before any click, matching the pager's starting page.
        assertTrue(tab(0).isSelected());
        // a secure page loads no plain-http parts
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                ((android.webkit.WebView) fragment(0).filmDataX5webView.getView()).getSettings().getMixedContentMode());

        // a tab click turns the pager to that page, which loads its url and marks the tab
        for (int i = data.size() - 1; i >= 0; i--) {
            // The loop runs from the last tab down, so each click moves the pager; the (i + 1) %
            // size check wraps, so after the last tab it checks that tab 0 lost its mark.
            tab(i).performClick();
            layout();
            assertEquals(i, pager.getCurrentItem());
            // Each page loads the url of its own filmData item.
            assertEquals(data.getJSONObject(i).getString("url"), page(i).getLastLoadedUrl());
            assertTrue(tab(i).isSelected());
            assertFalse(tab((i + 1) % data.size()).isSelected());
        }
        // a page change marks its tab
        pager.setCurrentItem(1);
        layout();
        assertTrue(tab(1).isSelected());
        assertFalse(tab(0).isSelected());
    }

    @Test
    public void backGoesBackInThePageFirst() {
        start();
        // the page's history: its url, then a link followed in it
        page(0).pushEntryToHistory(page(0).getLastLoadedUrl());
        page(0).pushEntryToHistory("https://data.example.com/film/boxoffice/more.html");
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // A full press, down then up, as a device sends it.
        screen.dispatchKeyEvent(down);
        screen.dispatchKeyEvent(up);
        assertEquals(1, page(0).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        screen.dispatchKeyEvent(down);
        screen.dispatchKeyEvent(up);
        // After one step back the page has nothing earlier, so the second press finishes the
        // screen instead of calling goBack again.
        assertEquals(1, page(0).getGoBackInvocations());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRestoredScreenShowsItsPagesAndBackGoesBackInTheShownOne() {
        start();
        // recreate destroys and rebuilds the activity; awaitPages then picks up the new instance
        // and its restored fragments.
        controller.recreate();
        awaitPages();
        JSONArray data = server.data().getJSONArray("filmData");
        assertEquals(data.getJSONObject(0).getString("url"), page(0).getLastLoadedUrl());
        // The restored first page must not stay hidden, or back would act on a page the user can't
        // see.
        assertFalse(fragment(0).isHidden());
        page(0).pushEntryToHistory(page(0).getLastLoadedUrl());
        page(0).pushEntryToHistory("https://data.example.com/film/boxoffice/more.html");
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, page(0).getGoBackInvocations());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void serverErrorToastsItsMsg() {
        // the server answers ret 200, msg "ok" and no pages: the repository counts that as an error
        server.data().remove("filmData");
        start();
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
        // With no pages the tab list is empty and the pager gets no adapter at all.
        assertEquals(0, tabs().getAdapter().getItemCount());
        assertEquals(null, ((ViewPager) screen.findViewById(R.id.film_data_vp)).getAdapter());
    }

    @Test
    public void pageDecodesAndSavesAnImageToTheAlbum() throws Exception {
        start();
        FilmDataWebFragment page = fragment(0);
        // A data URL is decoded in place; the 1x1 image gives width 1.
        Bitmap bitmap = page.webData2bitmap(PNG);
        assertNotNull(bitmap);
        assertEquals(1, bitmap.getWidth());
        // an image loaded from a web address is fetched
        byte[] png = Base64.getDecoder().decode(PNG.substring(PNG.indexOf(',') + 1));
        // Port 0 lets the system pick a free port, read back with getAddress().getPort().
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/a.png", exchange -> {
            // The content length is set to the exact byte count, so the response is not chunked.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        images.start();
        try {
            assertEquals(1, page.webData2bitmap("http://127.0.0.1:" + images.getAddress().getPort() + "/a.png").getWidth());
        } finally {
            // Stopped in finally so the port is freed even if the assertion fails.
            images.stop(0);
        }

        page.saveImage(PNG);
        // The test expects the save to land in the public DCIM folder as the only file there.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, saved.length);
        // The file is written as .jpg even though the input is a PNG.
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Input that does not decode shows the failure toast instead of throwing.
        page.saveImage("not an image");
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }
}
