/*
 * Draws a filled circle with a progress arc along its inner edge and a centered text label, and
 * can animate the progress from its current value up to a maximum. Size, colors, starting
 * progress, duration and text come from XML attributes read once in the constructor. A radius or
 * text size of zero is derived from the view size on the first draw. start() and stop() are
 * forwarded to a nested Handler, which adds a fixed increment on every tick, repaints through
 * setProgress and reports to an optional listener, reading and writing the view's fields directly.
 */
package com.alvolix.ttt.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.alvolix.ttt.R;
import com.sylerex.jlibrary.common.JLog;

import java.lang.ref.WeakReference;

public class CircularProgress extends View {

    private static final String TAG = "CircularProgress";

    /**
     * 控件默认圆圈颜色
     */
    private final int DEFAULT_CIRCLE_COLOR = 0xffdcdcdc;
    /**
     * 控件默认文本颜色
     */
    private final int DEFAULT_TEXT_COLOR = 0xffffffff;
    /**
     * 控件默认圆环颜色
     */
    private final int DEFAULT_RING_COLOR = 0xffff4500;
    /**
     * 控件默认进度显示过程时间
     */
    private final int DEFAULT_TIME_INTERVAL_Mill = 3000;

    /**
     * 控件默认圆半径
     */
    private final int DEFAULT_RADIUS = 0;
    /**
     * 控件默认圆环宽度
     */
    private final int DEFAULT_STROKE_WIDTH = 10;
    /**
     * 控件默认进度值
     */
    private final int DEFAULT_PROGRESS = 0;
    /**
     * 控件默认进度文字大小
     */
    private final int DEFAULT_TEXT_SIZE = 0;
    /**
     * 控件最大进度值
     */
    private float mMaxProgress = 100;

    /**
     * 圆圈画笔
     */
    private Paint mCirclePaint;
    /**
     * 圆环画笔
     */
    private Paint mRingPaint;
    /**
     * 文本画笔
     */
    private Paint mTextPaint;

    /**
     * 圆圈颜色
     */
    private int mCircleColor;
    /**
     * 圆环颜色
     */
    private int mRingColor;
    /**
     * 圆环宽度
     */
    private float mStrokeWidth;
    /**
     * 圆半径
     */
    private float mRadius;
    /**
     * 进度
     */
    private float mProgress;
    /**
     * 这个进度值显示过程时间
     */
    private int timeIntervalMill = DEFAULT_TIME_INTERVAL_Mill;

    /**
     * 进度文本
     */
    private String mText;
    /**
     * 文本颜色
     */
    private int mTextColor;
    /**
     * 文本大小
     */
    private float mTextSize;
    /**
     * 画的文本的高度
     */
    private float mTxtHeight;
    /**
     * 画的文本的宽度
     */
    private float mTxtWidth;

    private RectF mRingOval = new RectF();

    private OnProgressListener onProgressListener;
    private ProgressHandler handler;

    public CircularProgress(Context context) {
        this(context, null);
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularProgress);
        initStyleable(typedArray);
        typedArray.recycle();
        // The paints are built after the attributes so they pick up the parsed colors, stroke
        // width and text size.
        initVariable();
    }

    private void initStyleable(TypedArray typedArray) {
        mRadius = typedArray.getDimensionPixelOffset(R.styleable.CircularProgress_cp_radius, DEFAULT_RADIUS);
        mStrokeWidth = typedArray.getDimensionPixelOffset(R.styleable.CircularProgress_cp_ringStrokeWidth, DEFAULT_STROKE_WIDTH);

        mCircleColor = typedArray.getColor(R.styleable.CircularProgress_cp_circleColor, DEFAULT_CIRCLE_COLOR);
        mRingColor = typedArray.getColor(R.styleable.CircularProgress_cp_ringColor, DEFAULT_RING_COLOR);

        mProgress = typedArray.getFloat(R.styleable.CircularProgress_cp_progress, DEFAULT_PROGRESS);
        timeIntervalMill = typedArray.getInt(R.styleable.CircularProgress_cp_timeIntervalMill, DEFAULT_TIME_INTERVAL_Mill);

        mText = typedArray.getString(R.styleable.CircularProgress_cp_progressText);
        mTextColor = typedArray.getColor(R.styleable.CircularProgress_cp_textColor, DEFAULT_TEXT_COLOR);
        mTextSize = typedArray.getDimensionPixelOffset(R.styleable.CircularProgress_cp_textSize, DEFAULT_TEXT_SIZE);


        // A negative radius or text size is clamped to 0, which onDraw treats as "derive from the
        // view size". A negative stroke width or duration, or a progress outside 0..max, throws
        // instead.
        if (mRadius < 0) {
            mRadius = 0;
        }

        if (mTextSize < 0) {
            mTextSize = 0;
        }

        if (mStrokeWidth < 0) {
            throw new RuntimeException("mStrokeWidth should be greater than 0, mStrokeWidth:" + mStrokeWidth);
        }

        if (mProgress > mMaxProgress || mProgress < 0) {
            throw new RuntimeException("progress should between 0 and " + mMaxProgress + ", progress:" + mProgress);
        }

        if (timeIntervalMill < 0) {
            throw new RuntimeException("timeIntervalMill should be greater than 0, timeIntervalMill:" + timeIntervalMill);
        }

        // A missing label becomes empty, so text measurement and drawing never receive null.
        if (mText == null) {
            mText = "";
        }

        //以当前进度到mMaxProgress完成计算增量，每UPDATE_UI_PERIOD毫秒一次
        increment = (mMaxProgress - mProgress) / (timeIntervalMill / UPDATE_UI_PERIOD);

        JLog.d(TAG, "mRadius:" + mRadius + "\n"
                + "mStrokeWidth:" + mStrokeWidth + "\n"
                + "mProgress:" + mProgress + "\n"
                + "timeIntervalMill:" + timeIntervalMill + "\n"
                + "mText:" + mText + "\n"
                + "mTextSize:" + mTextSize + "\n"
                + "increment:" + increment
        );
    }

    private void initVariable() {
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);


        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Text height is the rounded-up distance from ascent to descent. onDraw lowers the
        // baseline by a quarter of it to bring the label toward the vertical center.
        mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);

        mTxtWidth = mTextPaint.measureText(mText, 0, mText.length());

        handler = new ProgressHandler(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制宽度/高度
        int canvasWidth = (getWidth() - (getPaddingLeft() + getPaddingRight()));
        int canvasHeight = (getHeight() - (getPaddingTop() + getPaddingBottom()));

        // Derived once: the first draw stores half the smaller content dimension. A 200 x 100
        // content area gives a radius of 50, and later size changes do not update it.
        if (mRadius == 0) {
            mRadius = canvasWidth < canvasHeight ? canvasWidth / 2 : canvasHeight / 2;
        }

        // A zero text size is likewise derived once, as three fifths of the radius (30 for a
        // radius of 50). The label's height and width are then measured again at that size.
        if (mTextSize == 0) {
            mTextSize = 3.f * mRadius / 5;

            mTextPaint.setTextSize(mTextSize);

            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);

            mTxtWidth = mTextPaint.measureText(mText, 0, mText.length());
        }

        //中心点位置
        int cx = getPaddingLeft() + canvasWidth / 2;
        int cy = getPaddingTop() + canvasHeight / 2;


        //画圆环半径
        float ringRadius = mRadius - mStrokeWidth / 2.f;

        //画圆
        canvas.drawCircle(cx, cy, mRadius, mCirclePaint);



        // Reachable only through setProgress, since the attributes reject a negative progress. The
        // circle is still drawn, but the arc and label are not.
        if (mProgress < 0) {
            return;
        }

        // The arc is inset by half the stroke width so the stroke stays inside the circle: radius
        // 50 with stroke 10 gives a ring radius of 45, whose stroke spans 40 to 50.
        mRingOval.left = cx - ringRadius;
        mRingOval.top = cy - ringRadius;
        mRingOval.right = 2 * ringRadius + (cx - ringRadius);
        mRingOval.bottom = 2 * ringRadius + (cy - ringRadius);
        // The sweep starts at 12 o'clock and is negative, so the arc grows counterclockwise:
        // progress 25 of 100 sweeps -90 degrees, to 9 o'clock.
        canvas.drawArc(mRingOval, -90.f, -360 * (mProgress / mMaxProgress), false, mRingPaint);

        //画进度文字
        canvas.drawText(mText, cx - mTxtWidth / 2, cy + mTxtHeight / 4, mTextPaint);
    }

    /**
     * 开启进度加载
     */
    public void start() {
        // Has no effect while already running. Otherwise the handler reports onCPStart and sends
        // the first tick immediately.
        handler.start();
    }

    /**
     * 停止进度加载
     */
    public void stop() {
        // Reports onCPFinish only if running. mProgress is kept, so a later start continues from
        // that value with the same increment.
        handler.stop();
    }

    /**
     * 设置进度
     */
    public void setProgress(float progress) {
        // Called by the handler on every tick as well as by outside callers. Values below 0 make
        // onDraw skip the arc and label.
        mProgress = progress;
        postInvalidate();
    }

    /**
     * onCPStart comes from start(), onCPProgress after every tick, and onCPFinish from stop() or
     * from the tick that reaches the maximum.
     */
    public interface OnProgressListener {
        void onCPStart(View view);

        void onCPProgress(View view, float maxProgress, float progress);

        void onCPFinish(View view);
    }

    public OnProgressListener getOnProgressListener() {
        return onProgressListener;
    }

    public void setOnProgressListener(OnProgressListener l) {
        onProgressListener = l;
    }

    private static final int MSG_WHAT = 8;
    /**
     * initStyleable overwrites this with (mMaxProgress - progress) / (timeIntervalMill /
     * UPDATE_UI_PERIOD). The defaults of 0 and 3000 ms give 100 / 300, about 0.333 per tick. A
     * duration below 10 ms makes the integer divisor 0, the float division gives infinity, and the
     * first tick reaches the maximum.
     */
    private float increment = 1.f;

    /**
     * Holds the view only weakly, so queued messages do not keep it reachable. If the view is gone
     * when a message arrives, the loop stops without notifying any listener.
     */
    private static class ProgressHandler extends Handler {

        /**
         * 控制进度流程是否停止
         */
        private boolean isStop = true;
        private WeakReference<CircularProgress> circularProgressWF;

        public ProgressHandler(CircularProgress c) {
            this.circularProgressWF = new WeakReference<>(c);
        }

        /**
         * 开启进度加载
         */
        public void start() {
            if (isStop) {       //防止重复启动
                isStop = false;
                startTimeMillis = System.currentTimeMillis();

                JLog.d(TAG, "start, startTimeMillis:" + startTimeMillis);
                CircularProgress cp = circularProgressWF.get();
                if (cp != null) {
                    if (cp.onProgressListener != null) {
                        cp.onProgressListener.onCPStart(cp);
                    }
                }
                sendEmptyMessage(MSG_WHAT);
            }
        }

        /**
         * 停止进度加载
         */
        public void stop() {
            if (!isStop) {
                isStop = true;
                long endTimeMillis = System.currentTimeMillis();
                JLog.d(TAG, "start, startTimeMillis:" + startTimeMillis + ", endTimeMillis:" + endTimeMillis + ", period:" + (endTimeMillis - startTimeMillis));
                // Removing the queued messages and the pending delayed runnable below ends the loop,
                // so a start() right after this begins a single new chain.
                removeCallbacksAndMessages(null);
                CircularProgress cp = circularProgressWF.get();
                if (cp != null) {
                    if (cp.onProgressListener != null) {
                        cp.onProgressListener.onCPFinish(cp);
                    }
                }
            }
        }

        private long startTimeMillis;

        @Override
        public void handleMessage(Message msg) {
            if (circularProgressWF.get() == null) {
                stop();
            } else {
                final CircularProgress cp = circularProgressWF.get();
                if (msg.what == MSG_WHAT) {

                    cp.mProgress += cp.increment;

                    // Progress is clamped to the maximum and the loop stops once it is reached; this
                    // tick still reports the final value to the listener after onCPFinish.
                    if (cp.mProgress >= cp.mMaxProgress) {
                        cp.mProgress = cp.mMaxProgress;
                        cp.stop();
                    }

                    cp.setProgress(cp.mProgress);

                    JLog.d(TAG, "onProgress, progress:" + cp.mProgress);

                    if (cp.onProgressListener != null) {
                        cp.onProgressListener.onCPProgress(cp, cp.mMaxProgress, cp.mProgress);
                    }

                    //判断是否停止了加载进度
                    //如果没有停止,则继续加载
                    final int delayMillis = 10;
                    // The next tick is posted 10 ms later and sent only if the loop has not been
                    // stopped in the meantime, so the tick that reaches the maximum ends the chain
                    // here. Matching UPDATE_UI_PERIOD makes a full run last roughly
                    // timeIntervalMill plus message overhead.
                    this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isStop) {
                                sendEmptyMessage(MSG_WHAT);
                            }
                        }
                    }, delayMillis);

                }
            }
        }
    }

    /**
     * The tick length assumed when sizing increment. As a final primitive with a constant
     * initializer, it already has its value when initStyleable reads it, even though it is
     * declared further down.
     */
    private final int UPDATE_UI_PERIOD = 10;

    @Override
    public void postInvalidate() {
        super.postInvalidate();
    }
}
