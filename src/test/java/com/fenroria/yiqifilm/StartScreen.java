/*
 * Launches one app screen under Robolectric with a local API server running, then dumps what the
 * screen shows: visible text and loaded web pages go to standard output, and the drawn window goes
 * to target/screen.png. Options come from system properties, and an optional -Dteam=id:name
 * registers one proxied advanced team before launch. The server starts before the activity is
 * built, so the screen's first requests go to it.
 */
package com.fenroria.yiqifilm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenroria.yiqifilm.server.ApiServer;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.time.Duration;

/**
 * The start: not a test (surefire's default includes leave it out). It starts the API stand-in
 * server on 127.0.0.1, points RequestConfig.retrofitCall at it, launches the activity named
 * by -Dscreen with the extras of -Dextras (k=v,k=v) under Robolectric, runs the main looper until
 * the replies are in, and prints what the screen shows. Run it with
 * mvn -q test -Dtest=StartScreen -Dscreen=com.fenroria.yiqifilm.WebAndroidActivity -Dextras=url=http://127.0.0.1/
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.startForApp();
        String screen = System.getProperty("screen", "com.fenroria.yiqifilm.WebAndroidActivity");
        Intent intent = new Intent();
        // An empty -Dextras gives one empty pair, and pairs with no '=' or an empty key are
        // skipped. Only the first '=' splits a pair, so url=a=b keeps a=b as the value; values are
        // trimmed and put as String extras.
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        // The limit of 2 keeps any colons inside the name. With no colon the length is 1 and no
        // team is added.
        String[] team = System.getProperty("team", "").split(":", 2);
        if (team.length == 2) {
            // The proxy answers getId, getName, getType (Advanced) and isMyTeam (true); every
            // other Team method returns null.
            NimUIKit.getTeamProvider().updateTeams(Collections.singletonList((Team) Proxy.newProxyInstance(
                    Team.class.getClassLoader(), new Class[]{Team.class}, (p, m, a) ->
                            "getId".equals(m.getName()) ? team[0] : "getName".equals(m.getName()) ? team[1]
                                    : "getType".equals(m.getName()) ? TeamTypeEnum.Advanced
                                    : "isMyTeam".equals(m.getName()) ? (Object) true : null)));
        }
        // Class.forName throws on an unknown name, and asSubclass throws on a class that is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(screen).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Replies arrive on OkHttp's threads and are posted to the main looper: idle until quiet.
        for (int i = 0; i < 30; i++) {
            // Thirty rounds of a real 100 ms sleep plus 100 ms of looper time give background
            // replies about three seconds to arrive.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("== screen: " + screen + (activity.isFinishing() ? " (finished)" : ""));
        print(activity.getWindow().getDecorView(), "  ");
        System.out.println("== latest toast: " + ShadowToast.getTextOfLatestToast());
        save(activity.getWindow().getDecorView());
        server.close();
    }

    /**
     * Walks the tree depth first. A view that is not shown ends the walk for its whole subtree,
     * and every level prints with the same indent.
     */
    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "text: " + ((TextView) view).getText());
        }
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            System.out.println(indent + "page: " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static void save(View root) {
        try {
            // A view that has not been laid out has zero size, which createBitmap rejects, so at
            // least 1x1 is used.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== window saved to target/screen.png");
        } catch (Throwable e) {
            System.out.println("== no window picture here: " + e);
        }
    }
}
