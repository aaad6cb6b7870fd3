/*
 * Stacks a hidden header bar, the refreshable view and a hidden footer bar. On finger-up after a
 * drag of more than 48 dp past an edge, it calls the listener once until onRefreshComplete. Unlike
 * the library, nothing moves with the finger, and the header is a bare ProgressBar instead of a
 * labelled loading layout.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for the PullToRefresh library's PullToRefreshBase: a vertical layout holding the
 * refreshable view between two progress bars. Dragging down over the top of the view (or
 * setRefreshing()) calls onPullDownToRefresh; in Mode.BOTH dragging up over its end calls
 * onPullUpToRefresh. onRefreshComplete() ends either.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /** 松手触发刷新的最小拖动距离（dp） */
    private static final int PULL_DISTANCE_DP = 48;

    private final ProgressBar mHeader;
    private final T mRefreshableView;
    private final ProgressBar mFooter;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private float mDownY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeader = addProgressBar(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mFooter = addProgressBar(context);
    }

    private ProgressBar addProgressBar(Context context) {
        ProgressBar bar = new ProgressBar(context);
        bar.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(bar, params);
        return bar;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public final void setRefreshing() {
        refresh(true);
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float distance = ev.getY() - mDownY;
            float minDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
            if (distance > minDistance && !mRefreshableView.canScrollVertically(-1)) {
                refresh(true);
            } else if (-distance > minDistance && mMode == Mode.BOTH && !mRefreshableView.canScrollVertically(1)) {
                refresh(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void refresh(boolean fromStart) {
        if (mRefreshing || mListener == null) {
            return;
        }
        mRefreshing = true;
        if (fromStart) {
            mHeader.setVisibility(VISIBLE);
            mListener.onPullDownToRefresh(this);
        } else {
            mFooter.setVisibility(VISIBLE);
            mListener.onPullUpToRefresh(this);
        }
    }

    /**
     * Only two modes exist here; the library also has DISABLED, PULL_FROM_END and
     * MANUAL_REFRESH_ONLY.
     */
    public enum Mode {
        PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
