/*
 * Loads an image from a URL into an ImageView through Glide, bound to the view's context.
 */
package com.fenroria.yiqifilm.uitls;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载
 */
public class GlideLoadUtil {
    public static void loadImgNormal(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
