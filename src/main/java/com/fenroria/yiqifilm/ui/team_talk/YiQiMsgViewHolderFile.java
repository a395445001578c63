/*
 * Renders a file message in the chat list. inflateContentView looks up the row's views once, then
 * each bindContentView takes the current message's FileAttachment and setInfo fills in its display
 * name, a readable size and a type icon. The icon sits on the left for received messages and on
 * the right for sent ones, and the file extension picks the image. Tapping the row does nothing.
 */
package com.fenroria.yiqifilm.ui.team_talk;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.file.FileUtil;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.fenroria.yiqifilm.R;

public class YiQiMsgViewHolderFile extends MsgViewHolderBase {
    /**
     * Reassigned on every bind from the message being shown, because the holder is reused across
     * rows.
     */
    private FileAttachment msgAttachment;
    private RelativeLayout fileBg;
    private TextView fileTitle, fileSize;
    private ImageView fileLeft, fileRight;

    public YiQiMsgViewHolderFile(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.yiqi_nim_message_item_file;
    }

    @Override
    public void inflateContentView() {
        fileBg = view.findViewById(R.id.yiqi_nim_message_item_file_ll_main);
        fileTitle = view.findViewById(R.id.yiqi_nim_message_item_file_tv_title);
        fileSize = view.findViewById(R.id.yiqi_nim_message_item_file_tv_size);
        fileLeft = view.findViewById(R.id.yiqi_nim_message_item_file_iv_left);
        fileRight = view.findViewById(R.id.yiqi_nim_message_item_file_iv_rigth);
    }

    @Override
    public void bindContentView() {
        // The cast assumes this holder is only bound to messages whose attachment is a
        // FileAttachment; any other type throws ClassCastException here.
        msgAttachment = (FileAttachment) message.getAttachment();

        setInfo();
    }

    private void setInfo() {

        fileTitle.setText(msgAttachment.getDisplayName());
        fileSize.setText(FileUtil.formatFileSize(msgAttachment.getSize()));

        // icon on the side matching the message direction
        ImageView logView;

        // After this branch exactly one of the two icon views is visible, and logView points at
        // that one.
        if (isReceivedMessage()) {
            logView = fileLeft;
            fileLeft.setVisibility(View.VISIBLE);
            fileRight.setVisibility(View.GONE);

        } else {
            logView = fileRight;
            fileLeft.setVisibility(View.GONE);
            fileRight.setVisibility(View.VISIBLE);
        }

        // A recycled holder keeps the last icon; a type with none shows none.
        logView.setImageDrawable(null);
        // Matching is exact and case-sensitive: "docx" gets the Word icon, while "DOCX", "zip" or
        // a null or empty extension leave the cleared icon blank.
        if (!TextUtils.isEmpty(msgAttachment.getExtension())) {
            if ("pdf".equals(msgAttachment.getExtension())) {
                logView.setImageResource(R.mipmap.ic_file_pdf);
            } else if ("doc".equals(msgAttachment.getExtension()) || "docx".equals(msgAttachment.getExtension())) {
                logView.setImageResource(R.mipmap.ic_file_word);
            } else if ("ppt".equals(msgAttachment.getExtension()) || "pptx".equals(msgAttachment.getExtension())) {
                logView.setImageResource(R.mipmap.ic_file_ppt);
            } else if ("xls".equals(msgAttachment.getExtension()) || "xlsx".equals(msgAttachment.getExtension())) {
                logView.setImageResource(R.mipmap.ic_file_excel);
            }

        }
    }

    /**
     * Tapping a file row has no action.
     */
    @Override
    public void onItemClick() {

    }


}
