/*
 * Overlay that shows one of three panels (loading, no data, error) or hides itself completely. It
 * starts in the loading state. Each show method makes the overlay visible, shows its own panel,
 * hides the other two and can replace that panel's text. Taps on the no-data or error panel go to
 * the ReloadListener if one is set, and by default the overlay consumes touches that reach it.
 */
package com.alvolix.ttt.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.ReloadListener;
import com.sylerex.jlibrary.utils.NetWorkUtils;

public class AdditionalView extends LinearLayout {

    @BindView(R.id.llyLoadingView)
    LinearLayout llyLoadingView;
    @BindView(R.id.tvLoading)
    TextView tvLoading;

    @BindView(R.id.llyNoDataView)
    LinearLayout llyNoDataView;
    @BindView(R.id.tvNoData)
    TextView tvNoData;

    @BindView(R.id.llyErrorView)
    LinearLayout llyErrorView;
    @BindView(R.id.errorView)
    LinearLayout errorView;
    @BindView(R.id.tvError)
    TextView tvError;
    @BindView(R.id.noNetworkView)
    LinearLayout noNetworkView;
    @BindView(R.id.tvNoNetwork)
    TextView tvNoNetwork;

    private ReloadListener mReloadListener;

    private View.OnClickListener mOnClickListener;

    /**
     * Returned from onTouchEvent: true consumes touches that reach this view, and false lets them
     * continue to views behind it.
     */
    private boolean interceptTouchEvent = true;

    public AdditionalView(Context context) {
        this(context, null);
    }

    public AdditionalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdditionalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The children must be inflated into this view before binding, because binding looks the
        // annotated fields up among them. showLoadingView below already dereferences those fields.
        LayoutInflater.from(context).inflate(R.layout.additional_view_item, this, true);
        ButterKnife.bind(this);
        showLoadingView();

        setWillNotDraw(false);

        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReloadListener != null) {
                    mReloadListener.reload();
                }
            }
        };

        // One listener instance serves both panels, so a tap on either calls reload() the same
        // way. The loading panel gets no listener.
        llyNoDataView.setOnClickListener(mOnClickListener);
        llyErrorView.setOnClickListener(mOnClickListener);
    }

    public void setReloadListener(ReloadListener l) {
        mReloadListener = l;
    }

    /**
     * 显示无数据界面
     */
    public void showNoDataView() {
        showNoDataView(null);
    }

    /**
     * 显示无数据界面
     *
     * @param msg 提示内容
     */
    public void showNoDataView(String msg) {
        // A null message keeps the panel's previous text, so after showNoDataView("Empty") a later
        // showNoDataView() still shows "Empty".
        if (msg != null) {
            tvNoData.setText(msg);
        }

        setVisibility(VISIBLE);
        llyLoadingView.setVisibility(GONE);
        llyNoDataView.setVisibility(VISIBLE);
        llyErrorView.setVisibility(GONE);
    }

    /**
     * 显示加载中界面
     */
    public void showLoadingView() {
        showLoadingView(null);
    }

    /**
     * 显示加载中界面
     *
     * @param msg 提示内容
     */
    public void showLoadingView(String msg) {
        if (msg != null) {
            tvLoading.setText(msg);
        }
        setVisibility(VISIBLE);
        llyLoadingView.setVisibility(VISIBLE);
        llyNoDataView.setVisibility(GONE);
        llyErrorView.setVisibility(GONE);
    }

    /**
     * 显示错误界面
     */
    public void showErrorView() {
        showErrorView(null);
    }

    /**
     * 显示错误界面
     *
     * @param msg 提示内容
     */
    public void showErrorView(String msg) {
        if (msg != null) {
            tvError.setText(msg);
        }
        setVisibility(VISIBLE);
        llyLoadingView.setVisibility(GONE);
        llyNoDataView.setVisibility(GONE);
        llyErrorView.setVisibility(VISIBLE);

        //检测网络是否可用
        if (!NetWorkUtils.isAvailable(getContext())) {
            noNetworkView.setVisibility(VISIBLE);
            errorView.setVisibility(GONE);
        } else {
            noNetworkView.setVisibility(GONE);
            errorView.setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏这个view,让外部数据显示出来,即毫无提示效果
     */
    public void showNormalView() {
        // Only the overlay itself is hidden and the inner panel visibilities stay as they were, so
        // the next show call sets them again.
        setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return interceptTouchEvent;
    }

    public boolean isInterceptTouchEvent() {
        return interceptTouchEvent;
    }

    /**
     * 设置是否拦截TouchEvent事件，默认为true
     */
    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        this.interceptTouchEvent = interceptTouchEvent;
    }
}
