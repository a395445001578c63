package com.fenroria.yiqifilm;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * Test helper: AndPermission asks for missing permissions through its BridgeActivity, started from
 * its own request thread, one request at a time. refuse(wait) plays the user closing that request
 * with the permissions still denied; false when no request came within the wait. A test that makes
 * a request must close it, or later requests wait behind it.
 */
public final class PermissionBridge {
    public static boolean refuse(long waitMillis) throws InterruptedException {
        ComponentName bridgeActivity = new ComponentName(RuntimeEnvironment.getApplication(), BridgeActivity.class);
        Intent request = null;
        long end = System.currentTimeMillis() + waitMillis;
        while (request == null && System.currentTimeMillis() < end) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && bridgeActivity.equals(next.getComponent())) {
                request = next;
            } else {
                Thread.sleep(10);
            }
        }
        if (request == null) {
            return false;
        }
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, request).create().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(bridge).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        bridge.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        shadowOf(getMainLooper()).idle();
        return true;
    }
}
