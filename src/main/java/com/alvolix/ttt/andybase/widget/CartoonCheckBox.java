/*
 * Custom view that draws a round checkbox: unchecked, it strokes a light gray ring; checked, it
 * fills a red disc and strokes a white tick whose drawn length follows mProgress. setChecked
 * stores the state and either animates mProgress from 0 to 1 over 300 ms or jumps it to its end
 * value. In both cases it invalidates, so onDraw repaints from those two fields.
 */
package com.alvolix.ttt.andybase.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形勾选框，选中时画出对勾（可带动画）
 */
public class CartoonCheckBox extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private boolean mChecked;
    private float mProgress;//对勾的绘制进度 0~1

    public CartoonCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setChecked(boolean checked, boolean animate) {
        mChecked = checked;
        if (checked && animate) {
            // Only checking is animated; unchecking always jumps, so the tick vanishes at once.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mProgress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            mProgress = checked ? 1f : 0f;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // r leaves room for half the stroke. In a 100 by 80 view, size 80 gives a stroke of 8 and
        // r of 36, so the ring's outer edge reaches 40, exactly half the view's height.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f - size / 20f;
        mPaint.setStrokeWidth(size / 10f);
        if (!mChecked) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.LTGRAY);
            canvas.drawCircle(cx, cy, r, mPaint);
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#F4453D"));
        canvas.drawCircle(cx, cy, r, mPaint);
        //对勾：两段折线按进度画出
        float x1 = cx - r / 2, y1 = cy, x2 = cx - r / 8, y2 = cy + r / 3, x3 = cx + r / 2, y3 = cy - r / 3;
        mPath.reset();
        mPath.moveTo(x1, y1);
        // The first half of progress draws the short leg and the second half the long one: at 0.25
        // the short leg is half drawn, and at 0.75 it is complete and the long leg is half drawn.
        if (mProgress < 0.5f) {
            float p = mProgress * 2;
            mPath.lineTo(x1 + (x2 - x1) * p, y1 + (y2 - y1) * p);
        } else {
            float p = (mProgress - 0.5f) * 2;
            mPath.lineTo(x2, y2);
            mPath.lineTo(x2 + (x3 - x2) * p, y2 + (y3 - y2) * p);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        canvas.drawPath(mPath, mPaint);
    }
}
