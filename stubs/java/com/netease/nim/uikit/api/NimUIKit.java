/*
 * Stand-in for the NIM UI kit's NimUIKit: the kit's entry point. The IM server is not rebuilt, so
 * the teams, members and message history live here in memory; a test or the start fills them
 * (getTeamProvider().updateTeams(...), addMessages(...)) and the registered observers are told.
 */
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.contact.ContactChangedObservable;
import com.netease.nim.uikit.api.model.team.TeamChangedObservable;
import com.netease.nim.uikit.api.model.team.TeamProvider;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NimUIKit {
    private static Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();
    private static TeamChangedObservable teamChangedObservable = new TeamChangedObservable();
    private static TeamProvider teamProvider = new TeamProvider(teamChangedObservable);
    private static ContactChangedObservable contactChangedObservable = new ContactChangedObservable();
    private static Map<String, List<IMMessage>> messages = new HashMap<>();
    private static List<Observer<List<IMMessage>>> messageObservers = new ArrayList<>();

    /**
     * Starts the kit with an empty in-memory server and no registered view holders (the in-memory
     * kit needs nothing from the context).
     */
    public static void init(Context appContext) {
        viewHolders = new HashMap<>();
        teamChangedObservable = new TeamChangedObservable();
        teamProvider = new TeamProvider(teamChangedObservable);
        contactChangedObservable = new ContactChangedObservable();
        messages = new HashMap<>();
        messageObservers = new ArrayList<>();
    }

    /**
     * The message list shows a message whose attachment is of this class (or a subclass) with the
     * given holder.
     */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(MsgAttachment attachment) {
        for (Class<?> c = attachment == null ? null : attachment.getClass(); c != null; c = c.getSuperclass()) {
            if (viewHolders.containsKey(c)) {
                return viewHolders.get(c);
            }
        }
        return null;
    }

    public static TeamProvider getTeamProvider() {
        return teamProvider;
    }

    public static TeamChangedObservable getTeamChangedObservable() {
        return teamChangedObservable;
    }

    public static ContactChangedObservable getContactChangedObservable() {
        return contactChangedObservable;
    }

    /**
     * Delivers messages as the IM server would: each is added to its session's history and the
     * message observers are told.
     */
    public static void addMessages(List<IMMessage> newMessages) {
        for (IMMessage message : newMessages) {
            List<IMMessage> history = messages.get(message.getSessionId());
            if (history == null) {
                history = new ArrayList<>();
                messages.put(message.getSessionId(), history);
            }
            history.add(message);
        }
        for (Observer<List<IMMessage>> observer : new ArrayList<>(messageObservers)) {
            observer.onEvent(newMessages);
        }
    }

    public static List<IMMessage> queryMessages(String sessionId) {
        List<IMMessage> history = messages.get(sessionId);
        return history == null ? new ArrayList<IMMessage>() : new ArrayList<>(history);
    }

    public static void observeMessages(Observer<List<IMMessage>> observer, boolean register) {
        if (register) {
            messageObservers.add(observer);
        } else {
            messageObservers.remove(observer);
        }
    }
}
