/*
 * Banner image loader that treats each banner item as a DayPushData.ImagesAdBean and loads its
 * thumb URL into the slot with Glide; any other item type fails the cast.
 */
package com.alvolix.ttt.andybase;

import android.content.Context;
import android.widget.ImageView;

import com.alvolix.ttt.module.article.m.DayPushData;
import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner 的图片加载（Glide）
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(((DayPushData.ImagesAdBean) path).getThumb()).into(imageView);
    }
}
