/*
 * Load-more fires when a scroll comes to rest, then stays blocked until completeLoadMore,
 * completeRefresh or setNoMore clears the loading flag. The layout manager must be a
 * LinearLayoutManager. Refresh fires when the finger is lifted more than 48 dp below where it went
 * down and the list cannot scroll further up.
 */
package com.superrecycleview.superlibrary.recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Stand-in for the SuperRecycleView library's SuperRecyclerView: a RecyclerView that calls
 * onRefresh when dragged down at its top and onLoadMore when a scroll stops at its last row (and
 * the list is longer than the screen), as the library does; no indicators are drawn.
 */
public class SuperRecyclerView extends RecyclerView {
    /** 松手触发刷新的最小下拉距离（dp） */
    private static final int PULL_DISTANCE_DP = 48;

    private LoadingListener mLoadingListener;
    private boolean refreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;
    private boolean isNoMore;
    private float mDownY;

    public SuperRecyclerView(Context context) {
        this(context, null);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    /**
     * 进度样式：这里不画进度
     */
    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void completeRefresh() {
        setNoMore(false);
    }

    public void completeLoadMore() {
        isLoadingData = false;
    }

    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && mLoadingListener != null && !isLoadingData && loadingMoreEnabled && !isNoMore) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            if (layoutManager.getChildCount() > 0
                    && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1
                    && layoutManager.getItemCount() > layoutManager.getChildCount()) {
                isLoadingData = true;
                mLoadingListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && refreshEnabled && mLoadingListener != null
                && ev.getY() - mDownY > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density
                && !canScrollVertically(-1)) {
            mLoadingListener.onRefresh();
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
