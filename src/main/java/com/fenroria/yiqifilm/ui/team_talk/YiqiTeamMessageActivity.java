/*
 * Runs a team chat screen on top of the NIM UIKit message activity, with a TeamMessageFragment for
 * the messages and a title bar taken from the layout. On every resume it settles the session id,
 * using the first message of a notification payload when none is set yet. It then takes the team
 * from the local provider, or fetches it, and passes the team and the current user's member record
 * to the fragment. Team, team-member and contact observers are registered in onCreate and
 * unregistered in onDestroy, and they refresh the fragment or reapply team info. updateTeamInfo
 * and the observers dereference the fragment field, which only fragment() assigns.
 */
package com.fenroria.yiqifilm.ui.team_talk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.business.session.activity.BaseMessageActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.fragment.TeamMessageFragment;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.yanzhenjie.permission.AndPermission;
import com.fenroria.yiqifilm.R;
import com.fenroria.yiqifilm.config.CredentialPreferences;
import com.fenroria.yiqifilm.data.HisTeamNotice;
import com.fenroria.yiqifilm.data.HisTeamNoticeChild;
import com.fenroria.yiqifilm.data.RushTicRes;
import com.fenroria.yiqifilm.uitls.OnFragmentInteractionListener;
import com.fenroria.yiqifilm.uitls.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊界面
 */

public class YiqiTeamMessageActivity extends BaseMessageActivity implements TeamTalkContract.TeamTalkView, MessageFragment.NoticeCallback, TeamMessageFragment.CollapseInputPanelListenner, OnFragmentInteractionListener{
    /**
     * These three fields are filled by YiqiTeamMessageActivity_ViewBinding when onCreate calls
     * ButterKnife.bind.
     */
    @BindView(R.id.common_back_ll)
    LinearLayout commonBackLl;
    @BindView(R.id.common_back_tv_title)
    TextView commonBackTvTitle;
    @BindView(R.id.team_chat_iv_setting)
    ImageView teamChatIvSetting;
    private View invalidTeamTipView;
    private TextView invalidTeamTipText;
    /**
     * Last team applied by updateTeamInfo, or null before the first successful load; the team
     * observers ignore events while it is null.
     */
    private Team team;
    private TeamMessageFragment fragment;
    private Class<? extends AppCompatActivity> backToClass;
    /**
     * Result of the local provider lookup in requestTeamInfo; it stays null when the team is not
     * cached and a fetch is needed.
     */
    private Team mTeam;
    private HisTeamNotice mHisTeamNotice;
    /**
     * Puts the extras under the keys that fragment() and onCreate read back, adding "anchor" only
     * when one is given. With CLEAR_TOP and SINGLE_TOP, an existing instance of this screen in the
     * task is reused and the activities above it are cleared.
     */
    public static void start(Context context, String contactId, SessionCustomization customization, Class<? extends AppCompatActivity> backToClass, IMMessage anchor) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        intent.putExtra("backToClass", backToClass);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, YiqiTeamMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.yqiqi_team_message_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // false sets the light-status-bar bit, so status bar icons are drawn dark.
        setStatusBarFontColor(false);
        // Unchecked cast of the serialized class; it is null when the caller passed no
        // backToClass.
        backToClass = (Class<? extends AppCompatActivity>) getIntent().getSerializableExtra("backToClass");
        findViews();
        // Paired with the unregister call in onDestroy, so the observers do not outlive this
        // activity.
        registerTeamUpdateObserver(true);

    }

    /**
     * Both modes lay content out behind the status bar. isDecor additionally requests dark icons
     * and lets the window draw the bar background in the given color. Below API 21 nothing is
     * changed.
     */
    protected void setStatusBarColor(int color, boolean isDecor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option;
            if (isDecor) {
                option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } else {
                option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * true white icons, false black ones, as in BaseActivity.setStatusBarFontColor.
     */
    public void setStatusBarFontColor(boolean white) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Reads the current flags and toggles only the light-status-bar bit, so flags set by
            // setStatusBarColor are kept.
            int status = getWindow().getDecorView().getSystemUiVisibility();
            if (white) {
                status &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                status |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            getWindow().getDecorView().setSystemUiVisibility(status);
        }
    }

    /**
     * The tip views are looked up once here and filled in by updateTeamInfo.
     */
    protected void findViews() {
        invalidTeamTipView = findView(R.id.invalid_team_tip);
        invalidTeamTipText = findView(R.id.invalid_team_text);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerTeamUpdateObserver(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so team data is reloaded each time the screen returns to the
        // front, and permissions requested until the user refuses them.
        requestTeamInfo();
        getAudioPermission();
    }

    private void requestTeamInfo() {
        // Any exception while reading the notification extras is printed and dropped, and the team
        // lookup below still runs with whatever sessionId holds.
        try {

            // Screens opened from a notification carry the message list under this key. The
            // session id is copied from the first message only when sessionId is still empty, and
            // only for Team sessions.
            if (getIntent() != null && getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                ArrayList<IMMessage> messages = (ArrayList<IMMessage>) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
                if (messages != null && messages.size() > 0) {
                    switch (messages.get(0).getSessionType()) {
                        case Team:
                            if (TextUtils.isEmpty(sessionId)) {
                                sessionId = messages.get(0).getSessionId();
                                // Customization buttons are added to the action bar only when the
                                // helper returns a customization for this team.
                                customization = YiQiTeamHelper.getTeamCustomization(sessionId);
                                if (customization != null)
                                    addRightCustomViewOnActionBar(this, customization.buttons);
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 请求群信息
        mTeam = NimUIKit.getTeamProvider().getTeamById(sessionId);
        if (mTeam != null) {
            updateTeamInfo(mTeam);
        } else {
            NimUIKit.getTeamProvider().fetchTeamById(sessionId, new SimpleCallback<Team>() {
                @Override
                public void onResult(boolean success, Team result, int code) {
                    // The result code is not inspected; either an unsuccessful call or a null team
                    // counts as a failure.
                    if (success && result != null) {
                        updateTeamInfo(result);
                    } else {
                        onRequestTeamInfoFailed();
                    }
                }
            });
        }
    }

    private void onRequestTeamInfoFailed() {
        ToastHelper.showToast(this, "获取群组信息失败!");
        finish();
    }

    /**
     * Ignores null. The tip wording depends on whether the team type is Normal. The tip is shown
     * whenever the user is no longer a member, for example after onRemoveTeam passes the removed
     * team.
     */
    private void updateTeamInfo(final Team team) {
        if (team == null) {
            return;
        }
        this.team = team;
        fragment.setTeam(this.team);
        commonBackTvTitle.setText(this.team.getName());
        invalidTeamTipText.setText(this.team.getType() == TeamTypeEnum.Normal ? R.string.normal_team_invalid_tip :
                R.string.team_invalid_tip);
        invalidTeamTipView.setVisibility(team.isMyTeam() ? View.GONE : View.VISIBLE);
        // 群成员
        NimUIKit.getTeamProvider().fetchTeamMember(this.team.getId(), CredentialPreferences.getUserAccount(), new SimpleCallback<TeamMember>() {
            @Override
            public void onResult(boolean success, TeamMember result, int code) {
                fragment.setTeamMember(result);
            }
        });
    }

    /**
     * One flag both registers and unregisters all three observers, so the same method serves
     * onCreate and onDestroy.
     */
    private void registerTeamUpdateObserver(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataChangedObserver, register);
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberDataChangedObserver, register);
        // 好友资料变更
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);

    }

    /**
     * Reapplies team info only for the first updated team whose id matches the current one.
     */
    TeamDataChangedObserver teamDataChangedObserver = new TeamDataChangedObserver() {

        @Override
        public void onUpdateTeams(List<Team> teams) {
            if (team == null) {
                return;
            }
            for (Team t : teams) {
                if (t.getId().equals(team.getId())) {
                    updateTeamInfo(t);
                    break;
                }
            }
        }

        @Override
        public void onRemoveTeam(Team team) {
            // As with updates, a removal arriving before the first team load is dropped.
            if (team == null || YiqiTeamMessageActivity.this.team == null) {
                return;
            }
            if (team.getId().equals(YiqiTeamMessageActivity.this.team.getId())) {
                updateTeamInfo(team);
            }
        }
    };

    /**
     * Member changes refresh the message list; member removals trigger nothing here.
     */
    TeamMemberDataChangedObserver teamMemberDataChangedObserver = new TeamMemberDataChangedObserver() {

        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            fragment.refreshMessageList();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> member) {

        }
    };

    /**
     * Each friend or blacklist change refreshes the whole message list.
     */
    ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            fragment.refreshMessageList();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            fragment.refreshMessageList();
        }

        @Override
        public void onAddUserToBlackList(List<String> accounts) {
            fragment.refreshMessageList();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> accounts) {
            fragment.refreshMessageList();
        }
    };

    /**
     * Intentionally empty; the title bar here is the bound layout views updated by updateTeamInfo.
     */
    @Override
    protected void initToolBar() {

    }

    /**
     * The arguments are the launch extras ("account", "customization" and, if given, "anchor")
     * plus the Team session type. The fragment is kept in a field for later calls, and this
     * activity is registered as its notice and collapse-panel listener.
     */
    @Override
    protected MessageFragment fragment() {
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.Team);
        fragment = new TeamMessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        fragment.setNoticeCallback(this);
        fragment.setCollapseInputPanelListenner(this);
        return fragment;
    }

    @Override
    protected boolean enableSensor() {
        return true;
    }

    /**
     * Stays false after a grant. Once set by a denial, it is never cleared for this instance, so
     * onResume stops asking.
     */
    private boolean audioPermissionRefused;

    private void getAudioPermission() {
        if (audioPermissionRefused) return;
        // Asks for microphone and camera together. The grant callback has nothing to do.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.RECORD_AUDIO", "android.permission.CAMERA")
                .onGranted(permissions -> {
                })
                .onDenied(permissions -> {
                    // Asked no more: closing the request resumes this screen, which would ask again.
                    audioPermissionRefused = true;
                })
                .start();

    }

    /**
     * Back closes the screen, and the top bar and the bottom arrow both call expand(); the other
     * ids fall through with no action.
     */
    @OnClick({R.id.common_back_ll, R.id.team_chat_iv_rel_top, R.id.team_chat_iv_bottom_arrow, R.id.team_chat_iv_setting,
            R.id.team_chat_iv_notice_close, R.id.team_chat_ll_get_tic, R.id.team_chat_expand_notice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_back_ll:
                finish();
                break;
            case R.id.team_chat_iv_rel_top:
                expand();
                break;
            case R.id.team_chat_iv_bottom_arrow:
                expand();
                break;
            case R.id.team_chat_expand_notice:
                break;
            case R.id.team_chat_iv_setting:
                break;
            case R.id.team_chat_iv_notice_close:
                break;
            case R.id.team_chat_ll_get_tic:
                break;
        }
    }

    private HisTeamNoticeChild topNotice;

    @Override
    public void showRushTicRes(RushTicRes ticRes) {

    }

    @Override
    public void getRushTicResError(String errorMsg, String errorCode) {

    }

    @Override
    public void setPresenter(@NonNull TeamTalkContract.TeamTalkPresenter presenter) {

    }

    /**
     * Shows the error text as a toast.
     */
    @Override
    public void getTeamHisNoticeError(String msg) {
        ToastUtil.showMessage(msg);
    }

    @Override
    public void showTeamHisNotice(HisTeamNotice hisTeamNotice) {

    }

    private void setTopInfos(List<HisTeamNoticeChild> noticeList) {

    }

    private void setTopNotice() {

    }

    @Override
    public void showMsg(List<IMMessage> imMessages) {

    }

    /**
     * Shows the error text as a toast.
     */
    @Override
    public void closeTimeNoticeError(String msg) {
        ToastUtil.showMessage(msg);
    }

    @Override
    public void closeTimeNoticeSuccess() {

    }

    @Override
    public void shouldCollapseInputPanel() {

    }

    private void expand() {
    }

    @Override
    public void onFragmentInteraction(Bundle bundle) {

    }

}
