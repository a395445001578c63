/*
 * Stand-in for the NIM UI kit's MsgViewHolderBase: one message item of the list. The subclass
 * names its content layout, finds its views and binds the message; received messages sit on the
 * left, sent ones on the right; a click on the content calls onItemClick.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected View view;
    protected IMMessage message;
    private FrameLayout item;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    public abstract int getContentResId();

    public abstract void inflateContentView();

    public abstract void bindContentView();

    public void onItemClick() {
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    /**
     * The item: a full-width row holding the content layout.
     */
    public View createItemView(ViewGroup parent) {
        context = parent.getContext();
        item = new FrameLayout(context);
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view = LayoutInflater.from(context).inflate(getContentResId(), item, false);
        item.addView(view);
        view.setOnClickListener(v -> onItemClick());
        inflateContentView();
        return item;
    }

    public void bind(IMMessage message) {
        this.message = message;
        ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity = isReceivedMessage() ? Gravity.START : Gravity.END;
        view.requestLayout();
        bindContentView();
    }
}
