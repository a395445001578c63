/*
 * Stand-in for the NIM UI kit's TeamChangedObservable: keeps the team and member observers and
 * tells them what the TeamProvider stand-in is given.
 */
package com.netease.nim.uikit.api.model.team;

import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

public class TeamChangedObservable {
    private final List<TeamDataChangedObserver> teamObservers = new ArrayList<>();
    private final List<TeamMemberDataChangedObserver> memberObservers = new ArrayList<>();

    public void registerTeamDataChangedObserver(TeamDataChangedObserver observer, boolean register) {
        if (register) {
            teamObservers.add(observer);
        } else {
            teamObservers.remove(observer);
        }
    }

    public void registerTeamMemberDataChangedObserver(TeamMemberDataChangedObserver observer, boolean register) {
        if (register) {
            memberObservers.add(observer);
        } else {
            memberObservers.remove(observer);
        }
    }

    /**
     * Observers are called at once on the caller's thread, unlike the UI kit, whose observable
     * posts these notifications to the main thread.
     */
    void notifyTeamDataUpdate(List<Team> teams) {
        for (TeamDataChangedObserver observer : new ArrayList<>(teamObservers)) {
            observer.onUpdateTeams(teams);
        }
    }

    void notifyTeamDataRemove(Team team) {
        for (TeamDataChangedObserver observer : new ArrayList<>(teamObservers)) {
            observer.onRemoveTeam(team);
        }
    }

    void notifyTeamMemberUpdate(List<TeamMember> members) {
        for (TeamMemberDataChangedObserver observer : new ArrayList<>(memberObservers)) {
            observer.onUpdateTeamMember(members);
        }
    }
}
