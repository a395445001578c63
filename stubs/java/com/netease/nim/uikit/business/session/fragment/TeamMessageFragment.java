/*
 * Stand-in for the NIM UI kit's TeamMessageFragment: the message list of a team session, keeping
 * the team and the user's membership the screen hands it; a touch on the list asks the listener
 * to collapse the input panel.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

public class TeamMessageFragment extends MessageFragment {
    private Team team;
    private TeamMember teamMember;
    private CollapseInputPanelListenner collapseInputPanelListenner;

    public interface CollapseInputPanelListenner {
        void shouldCollapseInputPanel();
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    public void setTeamMember(TeamMember teamMember) {
        this.teamMember = teamMember;
    }

    public void setCollapseInputPanelListenner(CollapseInputPanelListenner listenner) {
        this.collapseInputPanelListenner = listenner;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        messageListView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN && collapseInputPanelListenner != null) {
                collapseInputPanelListenner.shouldCollapseInputPanel();
            }
            return false;
        });
        return view;
    }
}
