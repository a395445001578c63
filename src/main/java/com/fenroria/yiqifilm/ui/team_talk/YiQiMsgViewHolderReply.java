/*
 * Renders a reply message as a bubble that holds the replier's name, the time, the reply text and
 * the quoted text. The direction sets the styling: received messages get the yun_msg_get
 * background with grey text, and sent ones get yun_msg_send with blue text and a white quoted
 * line. The attachment is read again from the message on every bind, and tapping the bubble does
 * nothing.
 */
package com.fenroria.yiqifilm.ui.team_talk;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.nim.uikit.business.session.module.YiQiTeamReplyAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.fenroria.yiqifilm.R;

public class YiQiMsgViewHolderReply extends MsgViewHolderBase {
    private YiQiTeamReplyAttachment msgAttachment;
    /**
     * Root bubble layout; its background drawable marks the message direction.
     */
    private LinearLayout replyllMain;
    private TextView replyTitle, replyTime, replyContent, replyOContent;

    public YiQiMsgViewHolderReply(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.yiqi_nim_message_item_reply;
    }

    @Override
    public void inflateContentView() {
        replyllMain = view.findViewById(R.id.yiqi_nim_message_item_reply_main);
        replyTitle = view.findViewById(R.id.yiqi_nim_message_item_reply_tv_name);
        replyTime = view.findViewById(R.id.yiqi_nim_message_item_reply_tv_time);
        replyContent = view.findViewById(R.id.yiqi_nim_message_item_reply_tv_content);
        replyOContent = view.findViewById(R.id.yiqi_nim_message_item_reply_tv_reply_content);
    }

    @Override
    public void bindContentView() {
        // The cast assumes only reply attachments reach this holder; a null attachment skips every
        // update below.
        msgAttachment = (YiQiTeamReplyAttachment) message.getAttachment();

        setInfo();
    }

    private void setInfo() {

        if (msgAttachment != null) {

            // Both branches set the background and all four text colours, so a reused holder never
            // keeps the other direction's styling.
            if (isReceivedMessage()) {
                replyllMain.setBackgroundResource(R.drawable.yun_msg_get);
                replyTitle.setTextColor(ContextCompat.getColor(context, R.color.colorDustGrey));
                replyTime.setTextColor(ContextCompat.getColor(context, R.color.colorDustGrey));
                replyContent.setTextColor(ContextCompat.getColor(context, R.color.colorDustGrey));
                replyOContent.setTextColor(ContextCompat.getColor(context, R.color.colorDoeGrey));

            } else {
                replyllMain.setBackgroundResource(R.drawable.yun_msg_send);
                replyTitle.setTextColor(ContextCompat.getColor(context, R.color.colorTalkBlue));
                replyTime.setTextColor(ContextCompat.getColor(context, R.color.colorTalkBlue));
                replyContent.setTextColor(ContextCompat.getColor(context, R.color.colorTalkBlue));
                replyOContent.setTextColor(Color.WHITE);
            }

            replyTitle.setText(msgAttachment.getName());
            replyTime.setText(msgAttachment.getTime());
            replyContent.setText(msgAttachment.getContent());
            // The quoted reply is shown after a fixed label prefix; by string concatenation a null
            // reply shows up as the text "null".
            replyOContent.setText("回复:" + msgAttachment.getReply());


        }

    }

    /**
     * Reply bubbles have no tap action.
     */
    @Override
    public void onItemClick() {

    }
}
