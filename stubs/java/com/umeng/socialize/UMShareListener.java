/*
 * Stand-in for Umeng share's result listener (com.umeng.socialize is not served here): ShareAction
 * reports each share to it.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    /** The share to the platform is about to start. */
    void onStart(SHARE_MEDIA share_media);

    /** The share was handed to the system's share sheet. */
    void onResult(SHARE_MEDIA share_media);

    /** No app could take the share. */
    void onError(SHARE_MEDIA share_media, Throwable throwable);

    void onCancel(SHARE_MEDIA share_media);
}
