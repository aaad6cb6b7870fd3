/*
 * Looks up the platform dimension "status_bar_height" by name; getIdentifier returns 0 when it is
 * absent, which makes the height 0.
 */
package com.alvolix.ttt.common.utils;

import android.content.Context;

/**
 * 屏幕相关
 */
public class ScreenUtils {

    /**
     * 状态栏高度（px）
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
