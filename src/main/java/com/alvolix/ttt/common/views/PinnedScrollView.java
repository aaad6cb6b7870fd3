/*
 * A ScrollView that stretches a supplied ImageView when the content is scrolled to the top and the
 * finger drags downward, then springs the image back to its resting height after release.
 * onInterceptTouchEvent claims vertical moves, so onTouchEvent receives them. onTouchEvent passes
 * each event to commonOnTouchEvent, which grows the image through resetImageViewParam and adds the
 * growth to totalIncrementHeight. On release, resetPositionHandler shrinks the image in steps
 * until that total reaches zero. The resting height comes from a one-time global layout listener,
 * and nothing scales until setImageView has been called.
 */
package com.alvolix.ttt.common.views;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.sylerex.jlibrary.common.JLog;

/**
 * 可支持顶部滑动，缩放图片
 * <p>
 * 使用方法：<br/>
 * <p>
 * XML文件结构应该如下布局
 * <pre>
 * <code>
 * {@code <com.alvolix.ttt.common.views.PinnedScrollView
 * android:layout_width="match_parent"
 * android:layout_height="match_parent"
 * android:layout_alignParentBottom="true"
 * >
 *
 * <RelativeLayout
 *     android:layout_width="match_parent"
 *     android:layout_height="match_parent"
 *     >
 *     <ImageView
 *         android:id="@+id/iconImageView"
 *         android:layout_width="match_parent"
 *         android:layout_height="wrap_content"
 *         android:scaleType="fitXY"/>
 *
 *     <FrameLayout
 *        android:layout_width="match_parent"
 *        android:layout_height="match_parent"
 *        ></FrameLayout>
 *         .....
 * </RelativeLayout>
 *
 * </com.alvolix.ttt.common.views.PinnedScrollView>
 * }
 * </code>
 * </pre>
 * <br/>
 * <br/>
 * Java代码
 * <pre>
 * <code>
 * //&nbsp;findViewById
 * imageView&nbsp;=&nbsp;(ImageView)&nbsp;findViewById(R.id.iconImageView);
 * pinnedScrollView&nbsp;=&nbsp;(PinnedScrollView)&nbsp;findViewById(R.id.pinnedScrollView);
 * //&nbsp;set&nbsp;Image&nbsp;View
 * pinnedScrollView.setImageView(imageView);
 * </code>
 * </pre>
 */
public class PinnedScrollView extends ScrollView {
    /**
     * Called from onScrollChanged with the new and old horizontal and vertical scroll offsets.
     */
    public interface OnScrollListener {
        public void onScroll(View view, int l, int t, int oldl, int oldt);
    }

    private OnScrollListener onScrollListener;

    /**
     * First child found in onFinishInflate; while it is null, onTouchEvent skips the image
     * scaling.
     */
    private View mView;
    /**
     * 一共拉动的高度
     */
    private int totalIncrementHeight;
    /**
     * 滑动比率
     */
    private static final float SCROLL_RATIO = 0.2f;// 手指拉动时，图片实际移动的高度和手指拉动的高度比

    /**
     * 最大拉动的height，单位像素
     */
    private static final int MAX_SCROLL_HEIGHT = 400;

    private float lastX;

    /**
     * Y of the previous move seen by onInterceptTouchEvent; each new move is compared with it to
     * classify the direction.
     */
    private float lastY;

    /**
     * Set on release when extra height remains; the spring-back loop runs only while it is true,
     * and a new drag move clears it, which halts a running spring-back.
     */
    private boolean handleStop = false;

    /**
     * Reference Y for commonOnTouchEvent's deltas, seeded on ACTION_DOWN in onInterceptTouchEvent
     * and replaced on every move.
     */
    private float touchY;

    /**
     * Resting image height; 0 means not yet measured, so the layout listener keeps trying until it
     * reads a non-zero height.
     */
    private int originImageHeight = 0;

    private ImageView imageView;

    private final String TAG = "PinnedScrollView";

    /**
     * Every constructor calls init, so the layout listener is registered however the view is
     * created.
     */
    public PinnedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PinnedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PinnedScrollView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 设置滚动接口
     *
     * @param l
     */
    public void setOnScrollListener(OnScrollListener l) {
        onScrollListener = l;
    }

    /**
     * Until this is set, isNeedMove returns false and no resting height is recorded.
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    private void init(Context context) {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Measured once only, so the layouts triggered by resizing the image cannot
                // overwrite the resting height.
                if (imageView != null && originImageHeight == 0) {
                    originImageHeight = imageView.getBottom() - imageView.getTop();
                    JLog.d(TAG, "originImageHeight:" + originImageHeight);
                }
            }
        });
    }

    /**
     * Claims a move over 10 px downward, or over 10 px upward while the content is not at its end;
     * returns false for an upward move at the end; anything else falls through to ScrollView's
     * default.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean flag = true;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();

                // Example: lastY 300, curY 315 gives 15 > 10, so the move counts as downward and
                // is intercepted.
                if (isMoveDown(lastY, curY)) {
                    lastX = curX;
                    lastY = curY;
                    JLog.d(TAG, "往下滑动，onInterceptTouchEvent: " + true);

                    return true;
                } else if (isMoveUp(lastY, curY) && !isScrolledEnd()) {
                    lastX = curX;
                    lastY = curY;
                    JLog.d(TAG, "往下滑动，并且还未滚动到底部，onInterceptTouchEvent: " + true);

                    return true;
                } else if (isMoveUp(lastY, curY) && isScrolledEnd()) {
                    lastX = curX;
                    lastY = curY;
                    JLog.d(TAG, "往下滑动，并且已经滚动到底部，onInterceptTouchEvent: " + false);

                    return false;
                }

                // Moves within the 10 px threshold still update the reference point, so small
                // steps are not summed.
                lastX = curX;
                lastY = curY;
                break;

            case MotionEvent.ACTION_DOWN:
                // touchY is seeded here because a down event often never reaches onTouchEvent.
                lastY = ev.getY();
                touchY = ev.getY();
                break;
        }
        JLog.d(TAG, "super.onInterceptTouchEvent:" + super.onInterceptTouchEvent(ev));
        flag = super.onInterceptTouchEvent(ev);

        return flag;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Scaling runs alongside the normal scroll handling, and super's result still decides whether
     * the event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mView != null) {
            commonOnTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(this, l, t, oldl, oldt);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mView = getChildAt(0);
        }
    }

    /**
     * The height last set by resetImageViewParam, else the on-screen height, so several steps
     * before the next layout pass add up instead of all starting from the same stale height.
     */
    private int getImageHeight() {
        int curHeight = 0;

        if (imageView != null) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // A height of 0 or more is a size set in code; MATCH_PARENT and WRAP_CONTENT are
            // negative, so those fall back to the laid-out height.
            curHeight = layoutParams != null && layoutParams.height >= 0 ? layoutParams.height : imageView.getBottom() - imageView.getTop();
        }

        return curHeight;
    }

    // 处理拉动的点击事件，image跟随缩放
    private void commonOnTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                float nowY = event.getY();
                // Positive when the finger moves up. Example: touchY 500, nowY 520 gives -20, and
                // dy = -(int)(-20 * 0.2) = 4 px of growth.
                int deltaY = (int) (touchY - nowY);
                // Updated before the isNeedMove check, so moves made while scrolled away from the
                // top are not saved up for later.
                touchY = nowY;

                if (!isNeedMove()) {
                    return;
                }

                // Growth stops only once the total leaves ±400, so the last step can overshoot.
                // Example: 398 + 4 = 402, and further moves add nothing.
                if (totalIncrementHeight < MAX_SCROLL_HEIGHT && totalIncrementHeight > -MAX_SCROLL_HEIGHT) {

                    // Only downward drags grow the image; upward drags leave the height to the
                    // spring-back.
                    if (deltaY < 0) {
                        int dy = -(int) (deltaY * SCROLL_RATIO);
                        totalIncrementHeight += dy;
                        resetImageViewParam(dy);
                    }
                    // Clearing the flag makes a running spring-back loop return on its next tick.
                    handleStop = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Re-derived from the image's height, so the spring-back removes exactly the extra
                // height.
                totalIncrementHeight = getImageHeight() - originImageHeight;
                // With a zero difference nothing needs to shrink, and handleStop is left
                // unchanged.
                if (totalIncrementHeight != 0) {
                    handleStop = true;
                    animation();
                }
                break;
        }
    }

    private boolean isNeedMove() {
        // Without an image nothing can be scaled.
        if (imageView == null) {
            return false;
        }
        // 只有滚动到顶部时才缩放图片
        return getScrollY() == 0;
    }

    /**
     * 回弹动画
     */
    private void animation() {
        // The first tick runs as soon as the looper handles it, and each tick schedules the next
        // one.
        resetPositionHandler.sendEmptyMessage(0);
    }

    /**
     * Each tick shrinks the image by a tenth of the remaining extra height, using integer
     * division, then reposts itself after 5 ms. Example: 95 → 86 → 78 …; once under 10, the step
     * is 0 and the image moves 1 px per tick toward its resting height (a shorter image grows).
     * The loop stops when the total reaches 0 or handleStop is cleared.
     */
    Handler resetPositionHandler = new Handler() {
        int eachStep = 0;

        @Override
        public void handleMessage(Message msg) {
            // Besides a finished spring-back, this also ends a loop whose flag a new drag cleared.
            if (totalIncrementHeight == 0 || !handleStop) {
                return;
            }
            eachStep = totalIncrementHeight / 10;
            if (eachStep != 0) {

                resetImageViewParam(-eachStep);
                totalIncrementHeight = totalIncrementHeight - eachStep;
            } else {
                resetImageViewParam(-Integer.signum(totalIncrementHeight));
                totalIncrementHeight -= Integer.signum(totalIncrementHeight);
            }
            // Posted even after the final step; the next tick sees a total of 0 and returns,
            // ending the loop.
            sendEmptyMessageDelayed(0, 5);// 每隔5毫秒去回缩0.1 * totalHeight 的高度;
        }
    };

    /**
     * Needs imageView to be non-null. The new height is the current height (see getImageHeight)
     * plus the increment.
     */
    private void resetImageViewParam(int incrementHeight) {
        int height = getImageHeight() + incrementHeight;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // An image without params gets MATCH_PARENT width with the new height.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, height);
        }
        layoutParams.height = height;
        // Setting the params asks for a new layout, and the new height appears on the next pass.
        imageView.setLayoutParams(layoutParams);
        JLog.d(TAG, "totalIncrementHeight:" + totalIncrementHeight);
        JLog.d(TAG, "resetImageViewParam, [incrementHeight:" + incrementHeight + ", height" + height + "]");
    }

    /**
     * 是否是往下滑动
     *
     * @param lastY
     * @param curY
     *
     * @return
     */
    private boolean isMoveDown(float lastY, float curY) {
        // The threshold is 10 px on every API level.
        int distance = android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? 10 : 10;

        JLog.d(TAG, "isMoveDown: lastY:" + lastY + ", curY:" + curY + ", distance:" + distance);
        if (curY - lastY > distance) {
            JLog.d(TAG, "isMoveDown, true");
            return true;
        } else {
            JLog.d(TAG, "isMoveDown, false");
            return false;
        }
    }

    /**
     * 是否是往上滑动
     *
     * @param lastY
     * @param curY
     *
     * @return
     */
    private boolean isMoveUp(float lastY, float curY) {
        int distance = android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? 10 : 10;

        JLog.d(TAG, "isMoveUp: lastY:" + lastY + ", curY:" + curY + ", distance:" + distance);
        // Upward means curY lies more than 10 px above lastY.
        if (curY - lastY < -distance) {
            JLog.d(TAG, "isMoveUp, true");
            return true;
        } else {
            JLog.d(TAG, "isMoveUp, false");
            return false;
        }
    }

    /**
     * 是否是往右滑动
     *
     * @param lastX
     * @param curX
     *
     * @return
     */
    private boolean isMoveToRight(float lastX, float curX) {
        if (curX - lastX > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是往左滑动
     *
     * @param lastX
     * @param curX
     *
     * @return
     */
    private boolean isMoveToLeft(float lastX, float curX) {
        if (curX - lastX < 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when there is no child, or when the last child's bottom lies within 2 px of the visible
     * bottom. Example: bottom 2000, height 1200, scrollY 799 gives a distance of 1, which counts
     * as the end.
     */
    private boolean isScrolledEnd() {
        View lastChild = null;

        if (getChildCount() < 1) {
            return true;
        }

        lastChild = getChildAt(getChildCount() - 1);// 最后一个child
        if (lastChild != null) {
            int distanceToEnd = lastChild.getBottom() - (getHeight() + getScrollY());
            if (distanceToEnd < 2) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
}
