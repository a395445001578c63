/*
 * Stand-in for the NIM UI kit's team provider: the teams and members the IM server would hold, in
 * memory. updateTeams / removeTeam / updateTeamMembers fill it as the server's notifications would
 * and tell the observers; fetches answer at once from what was filled.
 */
package com.netease.nim.uikit.api.model.team;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamProvider {
    private static final int CODE_OK = 200;
    private static final int CODE_NOT_FOUND = 404;

    private final TeamChangedObservable observable;
    private final Map<String, Team> teams = new HashMap<>();
    private final Map<String, TeamMember> members = new HashMap<>();

    public TeamProvider(TeamChangedObservable observable) {
        this.observable = observable;
    }

    public Team getTeamById(String teamId) {
        return teams.get(teamId);
    }

    public void fetchTeamById(String teamId, SimpleCallback<Team> callback) {
        Team team = teams.get(teamId);
        callback.onResult(team != null, team, team != null ? CODE_OK : CODE_NOT_FOUND);
    }

    public void fetchTeamMember(String teamId, String account, SimpleCallback<TeamMember> callback) {
        TeamMember member = members.get(teamId + "/" + account);
        callback.onResult(member != null, member, member != null ? CODE_OK : CODE_NOT_FOUND);
    }

    public void updateTeams(List<Team> updated) {
        for (Team team : updated) {
            teams.put(team.getId(), team);
        }
        observable.notifyTeamDataUpdate(updated);
    }

    /**
     * The user left or was removed from the team: the team is kept (isMyTeam() now false) and the
     * observers are told.
     */
    public void removeTeam(Team team) {
        teams.put(team.getId(), team);
        observable.notifyTeamDataRemove(team);
    }

    public void updateTeamMembers(List<TeamMember> updated) {
        for (TeamMember member : updated) {
            members.put(member.getTid() + "/" + member.getAccount(), member);
        }
        observable.notifyTeamMemberUpdate(updated);
    }
}
