/*
 * Robolectric tests for the team chat screen YiqiTeamMessageActivity. Teams are built as dynamic
 * proxies that answer only id, name, type and isMyTeam, and are fed through the NimUIKit team
 * provider before or while the screen is open. Audio and camera are granted before each test so
 * resume opens no permission request, except where a test denies them. The tests check the title
 * and the invalid-team tip as teams change, the order of removal and loading, permission prompts
 * on resume, an unknown team, a launch from a notification, and how file, helper and reply
 * messages render in the list.
 */
package com.fenroria.yiqifilm.ui.team_talk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.fenroria.yiqifilm.PermissionBridge;
import com.fenroria.yiqifilm.R;
import com.fenroria.yiqifilm.WebAndroidActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.module.YiQiTeamHelperAttachment;
import com.netease.nim.uikit.business.session.module.YiQiTeamReplyAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class YiqiTeamMessageActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // the screen asks for these on resume; granted, it leaves no request open
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /**
     * Any method other than the four answered returns null, so code that calls a method with a
     * primitive return type on this team would fail on unboxing.
     */
    private static Team team(String id, String name, TeamTypeEnum type, boolean mine) {
        return (Team) Proxy.newProxyInstance(Team.class.getClassLoader(), new Class[]{Team.class}, (p, m, a) ->
                "getId".equals(m.getName()) ? id : "getName".equals(m.getName()) ? name
                        : "getType".equals(m.getName()) ? type : "isMyTeam".equals(m.getName()) ? (Object) mine : null);
    }

    private static IMMessage message(MsgAttachment attachment, MsgDirectionEnum direct) {
        // A custom message in team session t1; the direction decides whether the item shows its
        // icon on the left (In) or the right (Out).
        IMMessage message = MessageBuilder.createCustomMessage("t1", SessionTypeEnum.Team, attachment);
        message.setDirect(direct);
        return message;
    }

    private YiqiTeamMessageActivity open(Intent intent) {
        // setup runs create, start and resume; idling the main looper then runs posted work such
        // as the team load before any check.
        YiqiTeamMessageActivity activity = Robolectric.buildActivity(YiqiTeamMessageActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private YiqiTeamMessageActivity start(String teamId) {
        // the host starts the screen from its own activity
        YiqiTeamMessageActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), teamId, null, null, null);
        return open(shadowOf(app).getNextStartedActivity());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void titleAndInvalidTipFollowTheTeamAndItsUpdates() {
        // A Normal team the user is not in shows the tip with the normal-team text.
        NimUIKit.getTeamProvider().updateTeams(Collections.singletonList(team("t1", "周末观影", TeamTypeEnum.Normal, false)));
        YiqiTeamMessageActivity activity = start("t1");

        assertEquals("周末观影", text(activity.findViewById(R.id.common_back_tv_title)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.invalid_team_tip).getVisibility());
        assertEquals(app.getString(R.string.normal_team_invalid_tip), text(activity.findViewById(R.id.invalid_team_text)));

        // The update carries another team too; only t1's entry changes this screen, and as an
        // Advanced team the user is in, the tip is hidden.
        NimUIKit.getTeamProvider().updateTeams(Arrays.asList(team("t2", "别的群", TeamTypeEnum.Advanced, true),
                team("t1", "周六观影", TeamTypeEnum.Advanced, true)));
        assertEquals("周六观影", text(activity.findViewById(R.id.common_back_tv_title)));
        assertEquals(View.GONE, activity.findViewById(R.id.invalid_team_tip).getVisibility());

        // the user leaves the team
        NimUIKit.getTeamProvider().removeTeam(team("t1", "周六观影", TeamTypeEnum.Advanced, false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.invalid_team_tip).getVisibility());
        assertEquals(app.getString(R.string.team_invalid_tip), text(activity.findViewById(R.id.invalid_team_text)));
    }

    @Test
    public void removalBeforeTheTeamLoadsIsDroppedAndTheLoadShowsIt() {
        NimUIKit.getTeamProvider().updateTeams(Collections.singletonList(team("t1", "周末观影", TeamTypeEnum.Advanced, true)));
        // Only created, not started, so the removal below arrives before the screen has loaded its
        // team.
        ActivityController<YiqiTeamMessageActivity> controller = Robolectric.buildActivity(YiqiTeamMessageActivity.class,
                new Intent(app, YiqiTeamMessageActivity.class).putExtra("account", "t1")).create();
        NimUIKit.getTeamProvider().removeTeam(team("t1", "周末观影", TeamTypeEnum.Advanced, false));
        // The removal event itself is dropped, yet the load that follows finds the team gone and
        // shows the tip.
        controller.start().resume();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.invalid_team_tip).getVisibility());
    }

    @Test
    public void refusedAudioAndCameraAreNotAskedAgainOnResume() throws Exception {
        // Overrides the grant made in setUp, so resume does find both permissions missing.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // AsyncTask work runs on the calling thread, so any background step finishes before the
        // asserts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        NimUIKit.getTeamProvider().updateTeams(Collections.singletonList(team("t1", "周末观影", TeamTypeEnum.Advanced, true)));
        ActivityController<YiqiTeamMessageActivity> controller = Robolectric.buildActivity(YiqiTeamMessageActivity.class,
                new Intent(app, YiqiTeamMessageActivity.class).putExtra("account", "t1")).setup();
        // The first resume must leave a request open, and that request is refused here.
        assertTrue(PermissionBridge.refuse(5000));
        // closing the request resumes the screen
        controller.pause().resume();
        // After the refusal, resuming again must open no new request, so the shorter wait finds
        // nothing to refuse.
        assertFalse(PermissionBridge.refuse(1000));
    }

    @Test
    public void unknownTeamToastsAndFinishes() {
        // No team with id none was given to the provider, so loading it fails.
        YiqiTeamMessageActivity activity = start("none");

        assertEquals("获取群组信息失败!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchFromNotificationTakesTheTeamOfTheFirstMessage() {
        NimUIKit.getTeamProvider().updateTeams(Collections.singletonList(team("t1", "周末观影", TeamTypeEnum.Advanced, true)));
        Intent intent = new Intent(app, YiqiTeamMessageActivity.class);
        // The notification extra holds a list of messages; the team id comes from the session of
        // the first one, here t1.
        intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT",
                new ArrayList<>(Collections.singletonList(MessageBuilder.createTextMessage("t1", SessionTypeEnum.Team, "hi"))));
        YiqiTeamMessageActivity activity = open(intent);

        assertEquals("周末观影", text(activity.findViewById(R.id.common_back_tv_title)));
        assertEquals(View.GONE, activity.findViewById(R.id.invalid_team_tip).getVisibility());
    }

    @Test
    public void messageListShowsFileHelperAndReplyItems() {
        // The helper item reads uid and token from this preferences file; the uid is stored as a
        // long and handed on as the string "42".
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putLong("flutter.uid", 42L).putString("flutter.token", "tk").commit();
        NimUIKit.getTeamProvider().updateTeams(Collections.singletonList(team("t1", "周末观影", TeamTypeEnum.Advanced, true)));
        FileAttachment pdf = new FileAttachment();
        pdf.setDisplayName("排片表.pdf");
        pdf.setExtension("pdf");
        // 2048 bytes show as "2.00 KB", that is 2048 / 1024 with two decimals.
        pdf.setSize(2048);
        FileAttachment sheet = new FileAttachment();
        // The sheet has no display name; only its xlsx extension matters here, choosing the
        // spreadsheet icon.
        sheet.setExtension("xlsx");
        // Style 1 uses the big image view and style 2 the small one, as checked below.
        YiQiTeamHelperAttachment big = JSON.parseObject("{style:'1',title:'观影团',content:'周六见',url:'https://127.0.0.1/h',imgs:[{file:''}]}",
                YiQiTeamHelperAttachment.class);
        YiQiTeamHelperAttachment small = JSON.parseObject("{style:'2',title:'通知',imgs:[]}", YiQiTeamHelperAttachment.class);
        YiQiTeamReplyAttachment reply = JSON.parseObject("{name:'小王',time:'10:30',content:'几点集合?',reply:'九点'}",
                YiQiTeamReplyAttachment.class);
        // List positions follow this order: pdf, sheet, big helper, small helper, reply.
        NimUIKit.addMessages(Arrays.asList(message(pdf, MsgDirectionEnum.In), message(sheet, MsgDirectionEnum.Out),
                message(big, MsgDirectionEnum.In), message(small, MsgDirectionEnum.In), message(reply, MsgDirectionEnum.Out)));
        YiqiTeamMessageActivity activity = start("t1");
        // The message fragment's root view is the RecyclerView itself.
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.message_fragment_container).getView();

        View item = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("排片表.pdf", text(item.findViewById(R.id.yiqi_nim_message_item_file_tv_title)));
        assertEquals("2.00 KB", text(item.findViewById(R.id.yiqi_nim_message_item_file_tv_size)));
        ImageView left = item.findViewById(R.id.yiqi_nim_message_item_file_iv_left);
        // An incoming file shows its icon in the left view and hides the right one; the outgoing
        // sheet below does the reverse.
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.yiqi_nim_message_item_file_iv_rigth).getVisibility());
        assertEquals(R.mipmap.ic_file_pdf, shadowOf(left.getDrawable()).getCreatedFromResId());
        item = list.findViewHolderForAdapterPosition(1).itemView;
        ImageView right = item.findViewById(R.id.yiqi_nim_message_item_file_iv_rigth);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(R.mipmap.ic_file_excel, shadowOf(right.getDrawable()).getCreatedFromResId());

        item = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("观影团", text(item.findViewById(R.id.yiqi_nim_message_item_helper_tv_title)));
        assertEquals(View.VISIBLE, item.findViewById(R.id.yiqi_nim_message_item_helper_iv_big).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.yiqi_nim_message_item_helper_iv_small).getVisibility());
        ((ViewGroup) item).getChildAt(0).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebAndroidActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://127.0.0.1/h", web.getStringExtra("url"));
        assertEquals("42", web.getStringExtra("uId"));
        assertEquals("tk", web.getStringExtra("token"));
        item = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(View.GONE, item.findViewById(R.id.yiqi_nim_message_item_helper_iv_big).getVisibility());
        assertEquals(View.VISIBLE, item.findViewById(R.id.yiqi_nim_message_item_helper_iv_small).getVisibility());

        item = list.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("小王", text(item.findViewById(R.id.yiqi_nim_message_item_reply_tv_name)));
        // The reply text is shown with a fixed prefix in front of it.
        assertEquals("回复:九点", text(item.findViewById(R.id.yiqi_nim_message_item_reply_tv_reply_content)));
        // In an outgoing reply the quoted text is white and the reply content uses the talk blue
        // color.
        assertEquals(Color.WHITE, ((TextView) item.findViewById(R.id.yiqi_nim_message_item_reply_tv_reply_content)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(app, R.color.colorTalkBlue),
                ((TextView) item.findViewById(R.id.yiqi_nim_message_item_reply_tv_content)).getCurrentTextColor());
    }
}
