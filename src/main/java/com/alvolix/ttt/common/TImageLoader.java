/*
 * Wraps Glide behind one lazily created shared instance and offers four ways to show an image URL
 * in an ImageView: plain, as a bitmap, as a bitmap without animation, and with load events
 * reported to a listener. Each call starts a request bound to the given Context, and Glide decodes
 * the image straight into the view.
 */
package com.alvolix.ttt.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sylerex.jlibrary.common.JImageLoader;

/**
 * 图片加载（Glide）
 */
public class TImageLoader {
    private static TImageLoader instance;

    /**
     * Synchronized, so two threads calling at the same moment still create only one instance.
     */
    public static synchronized TImageLoader getInstance() {
        if (instance == null) {
            instance = new TImageLoader();
        }
        return instance;
    }

    public void displayImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 以 Bitmap 加载（圆角图片等）
     */
    public void displayImageAsBitmap(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).asBitmap().into(imageView);
    }

    /**
     * 头像
     */
    public void displayImageForAvatar(Context context, String url, ImageView imageView) {
        // dontAnimate skips Glide's fade-in, so the new image replaces the old one at once.
        Glide.with(context).load(url).asBitmap().dontAnimate().into(imageView);
    }

    /**
     * 大图浏览，加载过程回调在主线程
     */
    public void displayImageForGallery(Context context, final String url, final ImageView imageView,
                                       final JImageLoader.ImageLoadingListener listener) {
        // This fires synchronously, before the request is even built, so listener must not be null
        // or the call throws NullPointerException.
        listener.onLoadingStarted(url, imageView);
        Glide.with(context).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                listener.onLoadingFailed(url, imageView, String.valueOf(e));
                // Returning false keeps Glide's own failure handling on the target; the listener
                // only observes.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                listener.onLoadingComplete(url, imageView, resource);
                // Returning false lets Glide still put the drawable into imageView itself.
                return false;
            }
        }).into(imageView);
    }
}
