/*
 * Renders the team helper card message. Each bind reads the YiQiTeamHelperAttachment, shows its
 * title and content, and loads the first attached image into either a large or a small image view,
 * chosen by the style field. Tapping the card opens WebAndroidActivity on the attachment's url and
 * passes the stored user id and token as extras.
 */
package com.fenroria.yiqifilm.ui.team_talk;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.business.session.module.YiQiTeamHelperAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.fenroria.yiqifilm.R;
import com.fenroria.yiqifilm.WebAndroidActivity;
import com.fenroria.yiqifilm.config.UserPreferences;
import com.fenroria.yiqifilm.uitls.GlideLoadUtil;

public class YiQiMsgViewHolderHelper extends MsgViewHolderBase {
    private YiQiTeamHelperAttachment msgAttachment;
    private TextView helperTitle, helperContent;
    private ImageView helperImgBig, helperImgSmall;

    public YiQiMsgViewHolderHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.yiqi_nim_message_item_helper;
    }

    @Override
    public void inflateContentView() {
        helperTitle = view.findViewById(R.id.yiqi_nim_message_item_helper_tv_title);
        helperContent = view.findViewById(R.id.yiqi_nim_message_item_helper_tv_content);
        helperImgBig = view.findViewById(R.id.yiqi_nim_message_item_helper_iv_big);
        helperImgSmall = view.findViewById(R.id.yiqi_nim_message_item_helper_iv_small);
    }

    @Override
    public void bindContentView() {
        // A null attachment is handled below, but any attachment of another type makes this cast
        // throw.
        msgAttachment = (YiQiTeamHelperAttachment) message.getAttachment();

        setInfo();
    }

    private void setInfo() {

        // With a null attachment nothing is updated, so the views keep whatever this reused holder
        // showed before.
        if (msgAttachment != null) {
            // style "1" shows the large image, anything else the small one
            if ("1".equals(msgAttachment.getStyle())) {
                helperImgBig.setVisibility(View.VISIBLE);
                helperImgSmall.setVisibility(View.GONE);
                // Only the first image is shown; any further entries in the list are ignored.
                if (msgAttachment.getImgs().size() > 0) {
                    GlideLoadUtil.loadImgNormal(msgAttachment.getImgs().get(0).getFile(), helperImgBig);
                } else {
                    // a recycled holder would keep the last message's picture
                    Glide.with(context).clear(helperImgBig);
                }
            } else {
                // The hidden large view is not cleared, so it may still hold an earlier picture
                // while GONE.
                helperImgBig.setVisibility(View.GONE);
                helperImgSmall.setVisibility(View.VISIBLE);
                if (msgAttachment.getImgs().size() > 0) {
                    GlideLoadUtil.loadImgNormal(msgAttachment.getImgs().get(0).getFile(), helperImgSmall);
                } else {
                    Glide.with(context).clear(helperImgSmall);
                }
            }

            helperTitle.setText(msgAttachment.getTitle());
            helperContent.setText(msgAttachment.getContent());

        }

    }

    @Override
    public void onItemClick() {

        // The tap is ignored before any bind or when the bound attachment is null.
        if (msgAttachment != null) {

            Intent intent = new Intent(context, WebAndroidActivity.class);
            intent.putExtra("url", msgAttachment.getUrl());
            // The user id and token are read from UserPreferences when the user taps, not at bind
            // time, so they carry the values stored at that moment.
            intent.putExtra("uId", UserPreferences.getUID());
            intent.putExtra("token", UserPreferences.getUserToken());
            context.startActivity(intent);
        }
    }
}
