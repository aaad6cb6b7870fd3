/*
 * Static helpers that snapshot a view into a bitmap, read its on-screen position, and resize or
 * reposition it by rewriting its layout params.
 */
package com.alvolix.ttt.andybase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

/**
 * View 的截图、位置、大小
 */
public class ViewUtil {

    /**
     * View 的截图
     */
    public static Bitmap getViewBitmap(View view) {
        // Needs a laid-out view: with zero width or height, Bitmap.createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * View 在屏幕上的位置 [x, y]
     */
    public static int[] getViewLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * Takes height before width. The view must already have layout params, because they are read
     * and changed in place.
     */
    public static void setViewSize(View view, int height, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        params.width = width;
        view.setLayoutParams(params);
    }

    /**
     * 通过外边距设置 View 的位置
     */
    public static void setViewLocation(View view, int left, int right, int top, int bottom) {
        // Arguments arrive as left, right, top, bottom, but setMargins takes left, top, right,
        // bottom. The view's params must be MarginLayoutParams or the cast fails.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }
}
