package com.fenroria.yiqifilm.ui.team_talk;

import com.netease.nim.uikit.api.model.session.SessionCustomization;

/**
 * 群聊定制: the team chat screen brings its own title bar and setting button, so a team session
 * adds no buttons of the kit's.
 */
public class YiQiTeamHelper {
    private static SessionCustomization teamCustomization;

    public static SessionCustomization getTeamCustomization(String teamId) {
        if (teamCustomization == null) {
            teamCustomization = new SessionCustomization();
        }
        return teamCustomization;
    }
}
