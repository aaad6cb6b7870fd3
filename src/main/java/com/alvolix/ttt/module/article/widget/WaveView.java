/*
 * Draws a circle whose radius is the smaller half-dimension, filled with a sweep gradient, and
 * rotates the canvas by mDegree before each draw. A runnable posted from the constructor advances
 * mDegree by FRAME_DEGREE every FRAME_DELAY ms and reposts itself until stop() removes it; at 3°
 * per 30 ms one full turn takes 3.6 s.
 */
package com.alvolix.ttt.module.article.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形炫光旋转动画：一个渐变光圈绕中心不停旋转，stop() 后停止
 */
public class WaveView extends View {

    //每帧间隔(ms)
    private static final int FRAME_DELAY = 30;
    //每帧旋转角度
    private static final float FRAME_DEGREE = 3f;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDegree;

    private Runnable mRotateRunnable = new Runnable() {
        @Override
        public void run() {
            // The modulo keeps the angle in [0, 360); for example 357 + 3 becomes 0.
            mDegree = (mDegree + FRAME_DEGREE) % 360;
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        post(mRotateRunnable);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //从透明到半透明白色的扫描渐变
        mPaint.setShader(new SweepGradient(w / 2f, h / 2f, 0x00FFFFFF, 0x66FFFFFF));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.rotate(mDegree, cx, cy);
        // In a 200×100 view the radius is min(100, 50) = 50, so the circle fits the shorter side.
        canvas.drawCircle(cx, cy, Math.min(cx, cy), mPaint);
    }

    /**
     * 停止旋转
     */
    public void stop() {
        removeCallbacks(mRotateRunnable);
    }
}
