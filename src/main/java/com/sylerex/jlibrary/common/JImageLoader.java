/*
 * The class holds only this nested callback interface, which reports the start, failure,
 * cancellation and completion of a load, each with the image URI and target view.
 */
package com.sylerex.jlibrary.common;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 图片加载
 */
public class JImageLoader {

    /**
     * 图片加载过程的回调
     */
    public interface ImageLoadingListener {
        void onLoadingStarted(String imageUri, View view);

        void onLoadingFailed(String imageUri, View view, String failReason);

        void onLoadingComplete(String imageUri, View view, Drawable loadedImage);

        void onLoadingCancelled(String imageUri, View view);
    }
}
