/*
 * An overlay with four states: loading spinner, failure, no data, and hidden on success. Each
 * set*Mode method switches the view's visibility, progress bar, icon and text, then records the
 * state in mCurState. The constructor starts in the loading state. A tap on the root calls
 * ReloadListener.reload only while the state is MODE_LOAD_FAILED. While visible, the overlay
 * consumes all touches.
 */
package com.alvolix.ttt.andybase.widget;

import android.content.Context;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.TTTApplication;
import com.sylerex.jlibrary.utils.NetWorkUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoadView extends LinearLayout {


    @BindView(R.id.load_tv) TextView mTextView;
    @BindView(R.id.load_pb) ProgressBar mProgressBar;
    @BindView(R.id.load_root) LinearLayout mLlRoot;
    @BindView(R.id.load_iv) ImageView load_iv;
    private ReloadListener mReloadListener;
    /**
     * Always holds a known mode after construction, since every path through setLoadMode ends in
     * one of the four set*Mode methods.
     */
    private int mCurState;

    public static final int MODE_LOADING = 1;
    public static final int MODE_LOAD_FAILED = 2;
    public static final int MODE_LOAD_SUCCESS = 3;
    public static final int MODE_LOAD_NODATA = 4;


    @IntDef({MODE_LOADING, MODE_LOAD_FAILED, MODE_LOAD_SUCCESS, MODE_LOAD_NODATA})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {}

    public LoadView(Context context) {
        this(context, null);
    }

    public LoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setWillNotDraw(false);

    }

    public LoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_load, this, true);
        ButterKnife.bind(this);
        setLoadingMode();
        setWillNotDraw(false);
        mLlRoot.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // Taps in other states are swallowed. For example, in the no-data state tapping
                // does nothing, and without a listener a failure tap also does nothing.
                if (mReloadListener != null && mCurState == MODE_LOAD_FAILED) {
                    mReloadListener.reload();
                }
            }
        });
    }

    public void setReloadListener(ReloadListener reloadListener) {
        this.mReloadListener = reloadListener;
    }

    /**
     * Only the whole view and the icon are hidden, and the text and progress bar keep their
     * values. Each visible mode therefore sets all three child views itself.
     */
    public void setLoadSuccessMode() {
        setVisibility(GONE);
        load_iv.setVisibility(GONE);
        mCurState = MODE_LOAD_SUCCESS;

    }

    public void setLoadFailedMode() {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        load_iv.setVisibility(VISIBLE);
        // The network is checked when this method is called. With a network available the failure
        // text and icon are shown; otherwise the no-network ones are.
        if (NetWorkUtils.isAvailable(TTTApplication.getInstance())) {
            mTextView.setText(R.string.loading_failed);
            load_iv.setBackgroundResource(R.drawable.ic_load_failure);

        } else {
            mTextView.setText(R.string.loading_nonet);
            load_iv.setBackgroundResource(R.drawable.ic_no_network);
        }

        mCurState = MODE_LOAD_FAILED;
    }


    public void setLoadNoDataMode() {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        load_iv.setVisibility(VISIBLE);
        mTextView.setText(R.string.loading_nodata);
        load_iv.setBackgroundResource(R.drawable.ic_no_data);
        mCurState = MODE_LOAD_NODATA;
    }

    public void setLoadingMode() {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(VISIBLE);
        load_iv.setVisibility(GONE);
        mTextView.setText(R.string.loading);
        mCurState = MODE_LOADING;
    }

    /**
     * Each branch overwrites mCurState with its own mode. Any other value falls to loading:
     * setLoadMode(7) first stores 7, then setLoadingMode stores MODE_LOADING (1).
     */
    public void setLoadMode(@Mode int mode) {
        mCurState = mode;
        switch (mode) {
            case MODE_LOAD_SUCCESS:
                setLoadSuccessMode();
                break;
            case MODE_LOAD_FAILED:
                setLoadFailedMode();
                break;
            case MODE_LOAD_NODATA:
                setLoadNoDataMode();
                break;
            case MODE_LOADING:
            default:
                setLoadingMode();
                break;
        }
    }

    /**
     * Returning true claims every touch on the visible overlay, so content underneath can't be
     * tapped while it shows.
     */
    @Override public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
