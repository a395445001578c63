/*
 * Stand-in for Umeng share's ShareAction (com.umeng.socialize is not served here). open() lists the
 * display platforms in a dialog and hands the chosen one to the board callback; share() hands the
 * web item's title, text and link to Android's ACTION_SEND share sheet (titled with the platform)
 * and reports to the UMShareListener. No platform SDK is involved.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;
    private ShareBoardlistener boardListener;
    private UMWeb web;
    private SHARE_MEDIA platform = SHARE_MEDIA.MORE;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /**
     * Shows the share board: one row per display platform, titled by the config.
     */
    public void open(ShareBoardConfig config) {
        String[] words = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            words[i] = displayList[i].getShowWord();
        }
        new AlertDialog.Builder(activity)
                .setTitle(config == null ? null : config.getTitleText())
                .setItems(words, (dialog, which) -> {
                    SHARE_MEDIA chosen = displayList[which];
                    boardListener.onclick(new SnsPlatform(chosen), chosen);
                })
                .show();
    }

    /**
     * Sends the web item: subject = title, text = description and link; the thumb goes along as the
     * share sheet's preview.
     */
    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
        send.putExtra(Intent.EXTRA_TITLE, web.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, web.getDescription() + "\n" + web.toUrl());
        if (web.getThumb() != null) {
            send.setClipData(ClipData.newRawUri(web.getTitle(), web.getThumb().asUri()));
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            activity.startActivity(Intent.createChooser(send, platform.getShowWord()));
            if (callback != null) {
                callback.onResult(platform);
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, e);
            }
        }
    }
}
