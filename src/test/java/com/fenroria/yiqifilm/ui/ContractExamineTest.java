/*
 * Drives the ContractExamine activity through Robolectric against a fresh ApiServer for each test.
 * start launches it with uid and token extras, box maps an index from 0 to 5 to one of the six
 * code fields, and submit types one character per field and presses the submit button. The tests
 * cover the contract text loaded on start, focus moving between fields, the code check sent to the
 * CHECK service and the outgoing call that follows it, and the permission result handling. Toast
 * checks first take the current toast count and then wait for it to rise, because server replies
 * arrive asynchronously.
 */
package com.fenroria.yiqifilm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fenroria.yiqifilm.MainLooper;
import com.fenroria.yiqifilm.R;
import com.fenroria.yiqifilm.server.ApiServer;
import com.netease.nim.avchatkit.AVChatKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ContractExamineTest {
    /**
     * Service name of the code check, used to pick requests to that service out of what the server
     * received.
     */
    private static final String CHECK = "App.User.CheckNeteaseCode";
    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.startForApp();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private ContractExamine start() {
        Intent intent = new Intent().putExtra("uid", "u100").putExtra("token", "tk100");
        return Robolectric.buildActivity(ContractExamine.class, intent).setup().get();
    }

    /**
     * i must be between 0 and 5; any other index throws ArrayIndexOutOfBoundsException from the
     * ids array.
     */
    private static EditText box(ContractExamine screen, int i) {
        int[] ids = {R.id.ContractExamineNumEt1, R.id.ContractExamineNumEt2, R.id.ContractExamineNumEt3,
                R.id.ContractExamineNumEt4, R.id.ContractExamineNumEt5, R.id.ContractExamineNumEt6};
        return screen.findViewById(ids[i]);
    }

    /**
     * A code shorter than six characters leaves the later fields as they were, e.g. "A1B2C" fills
     * fields 0 to 4 and leaves field 5 empty; a code longer than six fails in box.
     */
    private static void submit(ContractExamine screen, String code) {
        for (int i = 0; i < code.length(); i++) {
            box(screen, i).setText(code.substring(i, i + 1));
        }
        screen.findViewById(R.id.ContractExamineNumEtBut).performClick();
    }

    /**
     * Comparing counts rather than text still detects a new toast whose text repeats an earlier
     * one.
     */
    private static void awaitToast(int before) {
        MainLooper.idleUntil(() -> ShadowToast.shownToastCount() > before);
    }

    @Test
    public void showsTheContractReviewTextOrTheServersMsg() {
        ContractExamine screen = start();
        TextView explain = screen.findViewById(R.id.ContractExamineExplainCon);
        // The explanation is filled in only after the reply arrives, so the test waits for any
        // text before comparing.
        MainLooper.idleUntil(() -> explain.getText().length() > 0);
        assertEquals(server.data().getJSONObject("settings").getString("contract_review"), explain.getText().toString());
        screen.findViewById(R.id.common_back_ll).performClick();
        assertTrue(screen.isFinishing());

        // With the setting removed from the server data, the second start gets the server's error
        // msg, which appears as a toast.
        server.data().getJSONObject("settings").remove("contract_review");
        int toasts = ShadowToast.shownToastCount();
        start();
        awaitToast(toasts);
        assertEquals("no setting contract_review", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typingMovesFocusOnAndClearingMovesItBack() {
        ContractExamine screen = start();
        // The field has focus first, so the asserts can see typing a character move focus forward
        // and clearing a field move it back one.
        box(screen, 0).requestFocus();
        box(screen, 0).setText("7");
        assertTrue(box(screen, 1).isFocused());
        box(screen, 1).setText("8");
        assertTrue(box(screen, 2).isFocused());
        box(screen, 1).setText("");
        assertTrue(box(screen, 0).isFocused());
    }

    @Test
    public void validCodeCallsTheServicerForTheAccount() {
        ContractExamine screen = start();
        // The previous call is kept so the wait ends only when a new outgoing call appears, not on
        // one left over from earlier.
        AVChatKit.OutgoingCall before = AVChatKit.getLastOutgoingCall();
        submit(screen, "A1B2C3");
        MainLooper.idleUntil(() -> AVChatKit.getLastOutgoingCall() != before);
        AVChatKit.OutgoingCall call = AVChatKit.getLastOutgoingCall();
        assertEquals("u100", call.fromAccount);
        assertEquals("servicer01", call.account);
        assertEquals("客服小林", call.displayName);
        ApiServer.Received asked = server.last(CHECK);
        assertEquals("tk100", asked.params.get("token"));
        assertEquals("u100", asked.params.get("uid"));
    }

    @Test
    public void shortCodeIsRefusedAndUnknownCodeShowsTheServersMsg() {
        ContractExamine screen = start();
        // Five characters are refused by the screen with a toast and nothing is sent; the count of
        // CHECK requests later confirms it.
        submit(screen, "A1B2C");
        assertEquals("请检查激活码", ShadowToast.getTextOfLatestToast());

        int toasts = ShadowToast.shownToastCount();
        // Filling field 5 and replacing field 0 turns the code into "Z1B2C9": six characters, but
        // unknown to the server.
        box(screen, 5).setText("9");
        box(screen, 0).setText("Z");
        screen.findViewById(R.id.ContractExamineNumEtBut).performClick();
        awaitToast(toasts);
        assertEquals("invite code is not valid", ShadowToast.getTextOfLatestToast());
        assertEquals("Z1B2C9", server.last(CHECK).params.get("neteaseInviteCode"));
        // only the full code reached the server
        assertEquals(1, server.received().stream().filter(r -> CHECK.equals(r.service)).count());
    }

    @Test
    public void permissionResultCallsTheAnnotatedMethod() {
        ContractExamine screen = start();
        // The activity requested its permissions while starting, and CAMERA is among them.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(android.Manifest.permission.CAMERA));
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so every permission
        // counts as granted.
        int[] results = new int[asked.requestedPermissions.length];
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        // Denying only the first permission is enough to take the failure branch.
        results[0] = PackageManager.PERMISSION_DENIED;
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
    }
}
