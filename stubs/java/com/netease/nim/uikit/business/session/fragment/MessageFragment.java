/*
 * Stand-in for the NIM UI kit's MessageFragment: the message list of one session (arguments
 * "account", "type", optional "anchor"). It shows the session's history held by the NimUIKit
 * stand-in through the registered view holders, appends messages as they arrive and hands them to
 * the NoticeCallback. No input panel.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment {
    protected String sessionId;
    protected RecyclerView messageListView;
    private int containerId;
    private NoticeCallback noticeCallback;
    private final List<IMMessage> items = new ArrayList<>();
    private BaseMultiItemFetchLoadAdapter adapter;

    public interface NoticeCallback {
        void showMsg(List<IMMessage> imMessages);
    }

    private final Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            List<IMMessage> mine = new ArrayList<>();
            for (IMMessage message : messages) {
                if (message.getSessionId() != null && message.getSessionId().equals(sessionId)) {
                    mine.add(message);
                }
            }
            if (mine.isEmpty()) {
                return;
            }
            items.addAll(mine);
            adapter.notifyItemRangeInserted(items.size() - mine.size(), mine.size());
            messageListView.scrollToPosition(items.size() - 1);
            if (noticeCallback != null) {
                noticeCallback.showMsg(mine);
            }
        }
    };

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setNoticeCallback(NoticeCallback noticeCallback) {
        this.noticeCallback = noticeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sessionId = getArguments().getString("account");
        items.clear();
        items.addAll(NimUIKit.queryMessages(sessionId));
        adapter = new BaseMultiItemFetchLoadAdapter(items);
        messageListView = new RecyclerView(inflater.getContext());
        messageListView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        messageListView.setAdapter(adapter);
        int position = items.size() - 1;
        IMMessage anchor = (IMMessage) getArguments().getSerializable("anchor");
        for (int i = 0; anchor != null && i < items.size(); i++) {
            if (items.get(i).isTheSame(anchor)) {
                position = i;
            }
        }
        if (position >= 0) {
            messageListView.scrollToPosition(position);
        }
        NimUIKit.observeMessages(incomingObserver, true);
        return messageListView;
    }

    @Override
    public void onDestroyView() {
        NimUIKit.observeMessages(incomingObserver, false);
        super.onDestroyView();
    }

    /**
     * Redraws every message (names and avatars may have changed).
     */
    public void refreshMessageList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
