/*
 * Filters repeated clicks on the same view within 500 ms before passing them to onSingleClick.
 */
package com.sylerex.jlibrary.interfaces;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：同一个 View 在间隔内的第二次点击被忽略
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 500;

    private View lastView;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        // Only the last view is remembered, so tapping A, then B, then A again within 500 ms is
        // not filtered.
        if (v == lastView && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastView = v;
        lastClickTime = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
