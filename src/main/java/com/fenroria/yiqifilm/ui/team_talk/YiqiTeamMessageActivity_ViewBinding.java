/*
 * Connects YiqiTeamMessageActivity's ButterKnife fields and click handler to its layout. The
 * constructor finds each required view under the source view and assigns the title, back and
 * settings fields. It attaches a debounced click listener to seven views, each forwarding to
 * onViewClicked. unbind undoes this once: it clears the activity fields and detaches every
 * listener.
 */
package com.fenroria.yiqifilm.ui.team_talk;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenroria.yiqifilm.R;

public class YiqiTeamMessageActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private YiqiTeamMessageActivity target;

    /**
     * Views are kept only so unbind can detach their listeners; five of them have no matching
     * field on the activity.
     */
    private View commonBackLlView;
    private View teamChatIvSettingView;
    private View teamChatIvRelTopView;
    private View teamChatIvBottomArrowView;
    private View teamChatIvNoticeCloseView;
    private View teamChatLlGetTicView;
    private View teamChatExpandNoticeView;

    @UiThread
    public YiqiTeamMessageActivity_ViewBinding(YiqiTeamMessageActivity target) {
        // Uses the window's decor view as the lookup root, so ids anywhere in the activity's
        // layout are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YiqiTeamMessageActivity_ViewBinding(final YiqiTeamMessageActivity target, View source) {
        this.target = target;

        View view;
        // Fails when the id is missing from the layout; the string names the field and method that
        // needed it, for the error message.
        view = Utils.findRequiredView(source, R.id.common_back_ll, "field 'commonBackLl' and method 'onViewClicked'");
        target.commonBackLl = Utils.castView(view, R.id.common_back_ll, "field 'commonBackLl'", LinearLayout.class);
        commonBackLlView = view;
        // The debouncing listener suppresses rapid repeat clicks before forwarding to the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The title is only assigned, with no listener, so no View field is kept for it.
        target.commonBackTvTitle = Utils.findRequiredViewAsType(source, R.id.common_back_tv_title, "field 'commonBackTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.team_chat_iv_setting, "field 'teamChatIvSetting' and method 'onViewClicked'");
        target.teamChatIvSetting = Utils.castView(view, R.id.team_chat_iv_setting, "field 'teamChatIvSetting'", ImageView.class);
        teamChatIvSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.team_chat_iv_rel_top, "method 'onViewClicked'");
        teamChatIvRelTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.team_chat_iv_bottom_arrow, "method 'onViewClicked'");
        teamChatIvBottomArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.team_chat_iv_notice_close, "method 'onViewClicked'");
        teamChatIvNoticeCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.team_chat_ll_get_tic, "method 'onViewClicked'");
        teamChatLlGetTicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.team_chat_expand_notice, "method 'onViewClicked'");
        teamChatExpandNoticeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        YiqiTeamMessageActivity target = this.target;
        // A second call throws instead of dereferencing the already-cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commonBackLl = null;
        target.commonBackTvTitle = null;
        target.teamChatIvSetting = null;

        // Detaching listeners drops the views' references back to the activity through the
        // anonymous click handlers.
        commonBackLlView.setOnClickListener(null);
        commonBackLlView = null;
        teamChatIvSettingView.setOnClickListener(null);
        teamChatIvSettingView = null;
        teamChatIvRelTopView.setOnClickListener(null);
        teamChatIvRelTopView = null;
        teamChatIvBottomArrowView.setOnClickListener(null);
        teamChatIvBottomArrowView = null;
        teamChatIvNoticeCloseView.setOnClickListener(null);
        teamChatIvNoticeCloseView = null;
        teamChatLlGetTicView.setOnClickListener(null);
        teamChatLlGetTicView = null;
        teamChatExpandNoticeView.setOnClickListener(null);
        teamChatExpandNoticeView = null;
    }
}
