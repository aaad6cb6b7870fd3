/*
 * Sets no enter animation (0) and activity_out_to_bottom for the screen that is leaving.
 */
package com.alvolix.ttt.common.utils;

import android.app.Activity;

import com.alvolix.ttt.R;

/**
 * Activity 切换动画
 */
public class ActivityUtils {

    /**
     * 关闭时从底部滑出（在 finish 之后调用）
     */
    public static void fadeOutToBottom(Activity activity) {
        activity.overridePendingTransition(0, R.anim.activity_out_to_bottom);
    }
}
