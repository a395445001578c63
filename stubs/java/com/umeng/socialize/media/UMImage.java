/*
 * Stand-in for Umeng share's image (com.umeng.socialize is not served here): a share's thumb, from an
 * app resource or an image address, kept as a Uri.
 */
package com.umeng.socialize.media;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

public class UMImage {
    /** How the image is made small enough for a thumb (the share sheet scales its preview itself). */
    public enum CompressStyle {SCALE, QUALITY}

    public CompressStyle compressStyle = CompressStyle.SCALE;

    private final Uri uri;

    public UMImage(Context context, int resId) {
        uri = new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getResources().getResourcePackageName(resId))
                .appendPath(context.getResources().getResourceTypeName(resId))
                .appendPath(context.getResources().getResourceEntryName(resId))
                .build();
    }

    public UMImage(Context context, String url) {
        uri = Uri.parse(url);
    }

    public Uri asUri() {
        return uri;
    }
}
