/*
 * Stand-in for the NIM UI kit's BaseMultiItemFetchLoadAdapter: shows a session's messages, each
 * with the view holder registered for its attachment (NimUIKit.registerMsgItemViewHolder); a
 * message without one (text, tips) shows its text.
 */
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter only shows the list it is given. Unlike the UI kit's adapter of this name, it has no
 * fetch-more or load-more paging and no loading views.
 */
public class BaseMultiItemFetchLoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TEXT = -1;

    private final List<IMMessage> data;
    private final List<Class<? extends MsgViewHolderBase>> holderTypes = new ArrayList<>();

    public BaseMultiItemFetchLoadAdapter(List<IMMessage> data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends MsgViewHolderBase> holderClass = NimUIKit.getMsgItemViewHolder(data.get(position).getAttachment());
        if (holderClass == null) {
            return TYPE_TEXT;
        }
        if (!holderTypes.contains(holderClass)) {
            holderTypes.add(holderClass);
        }
        return holderTypes.indexOf(holderClass);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TEXT) {
            return new ItemHolder(new TextView(parent.getContext()), null);
        }
        try {
            MsgViewHolderBase holder = holderTypes.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
            return new ItemHolder(holder.createItemView(parent), holder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("view holder " + holderTypes.get(viewType), e);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder item = (ItemHolder) holder;
        if (item.holder != null) {
            item.holder.bind(data.get(position));
        } else {
            ((TextView) item.itemView).setText(data.get(position).getContent());
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final MsgViewHolderBase holder;

        ItemHolder(View itemView, MsgViewHolderBase holder) {
            super(itemView);
            this.holder = holder;
        }
    }
}
