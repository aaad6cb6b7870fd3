/*
 * Static helper that loads an image URL into an ImageView through Glide, scoped to the given
 * context.
 */
package com.alvolix.ttt.andybase;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Glide 图片加载
 */
public class TTTGlideloader {

    public static void displayImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
