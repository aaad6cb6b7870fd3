/*
 * A Runnable on a main-looper Handler derives the remaining time from a fixed end time, so late
 * deliveries never add up. restart sets that end time and runs the first tick at once; stop
 * removes any pending tick.
 */
package com.sylerex.jlibrary.common;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 倒计时，每秒在主线程回调一次剩余时间
 */
public class MyTimer {
    private static final long INTERVAL = 1000;

    private final long totalMillis;
    private long endTime;
    private OnTimerListener onTimerListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Recomputed from uptimeMillis on each tick; a 2,500 ms total reports 2500, 1500 and
            // 500, then ends.
            long residual = endTime - SystemClock.uptimeMillis();
            if (residual <= 0) {
                if (onTimerListener != null) {
                    onTimerListener.onTimerEnd();
                }
            } else {
                if (onTimerListener != null) {
                    onTimerListener.onTimer(residual);
                }
                // The last delay shrinks to the time left, so onTimerEnd fires near the end rather
                // than up to a second late.
                handler.postDelayed(this, Math.min(INTERVAL, residual));
            }
        }
    };

    /**
     * @param totalMillis 总时长（毫秒）
     */
    public MyTimer(long totalMillis) {
        this.totalMillis = totalMillis;
    }

    public void setOnTimerListener(OnTimerListener onTimerListener) {
        this.onTimerListener = onTimerListener;
    }

    /**
     * 从总时长重新开始计时
     */
    public void restart() {
        stop();
        // uptimeMillis does not advance during deep sleep, so the countdown pauses while the
        // device sleeps.
        endTime = SystemClock.uptimeMillis() + totalMillis;
        // The first onTimer call runs on the caller's thread; later ones run on the main thread.
        tick.run();
    }

    /**
     * 停止计时，不回调 onTimerEnd
     */
    public void stop() {
        handler.removeCallbacks(tick);
    }

    public interface OnTimerListener {
        /**
         * @param residualTimeMillis 剩余时间（毫秒）
         */
        void onTimer(long residualTimeMillis);

        void onTimerEnd();
    }
}
