/*
 * Activity base that runs a fixed setup sequence in onCreate, holds the bound presenter, and
 * releases that presenter and its requests in onDestroy. The title back button and the hardware
 * back key both go through onBackKeyClicked, which finishes with a result code. The state-view
 * methods forward to mAdditionalView when a subclass has set one.
 */
package com.alvolix.ttt.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.BaseAppCompatActivity;
import com.alvolix.ttt.common.views.AdditionalView;
import com.sylerex.jlibrary.interfaces.OnSingleClickListener;
import com.sylerex.jrxbus2.RxBus2;

/**
 * 天天推 Activity 基类
 * onCreate 顺序：setContentView(createView()) → bindPresenter() → Presenter.initVariables() → initViews() → initVariables() → initData()
 */
public abstract class TTTActivity<P> extends BaseAppCompatActivity<P> {
    /**
     * 加载中/无数据/出错 视图，由子类在 initViews 中赋值，可为null
     */
    protected AdditionalView mAdditionalView;
    protected View.OnClickListener mOnSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            TTTActivity.this.onSingleClick(v);
        }
    };
    private P mBasePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered first thing in onDestroy.
        RxBus2.getInstance().register(this);
        // 返回0表示没有界面（如创建订单页）
        if (createView() != 0) {
            setContentView(createView());
        }
        // The subclass hook is expected to call bindPresenter(P); otherwise mBasePresenter stays
        // null and the presenter's initVariables is skipped.
        bindPresenter();
        if (mBasePresenter instanceof BasePresenter) {
            ((BasePresenter) mBasePresenter).initVariables();
        }
        initViews();
        initVariables();
        initData();
    }

    protected abstract int createView();

    protected abstract void bindPresenter();

    protected abstract void initViews();

    protected abstract void initVariables();

    protected abstract void initData();

    @Override
    public void bindPresenter(P presenter) {
        mBasePresenter = presenter;
    }

    @Override
    public void unBindPresenter() {
        mBasePresenter = null;
    }

    /**
     * 防重复点击的点击事件，标题栏返回键在此处理
     */
    protected void onSingleClick(View v) {
        if (v.getId() == R.id.top_title_back) {
            onBackKeyClicked(RESULT_CANCELED);
        }
    }

    /**
     * 返回键（物理返回键和标题栏返回键）
     *
     * @return true 表示已处理
     */
    protected boolean onBackKeyClicked(int resultCode) {
        finish(resultCode);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A subclass whose onBackKeyClicked returns false lets the default back handling in
        // super.onKeyDown run.
        if (keyCode == KeyEvent.KEYCODE_BACK && onBackKeyClicked(RESULT_CANCELED)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        RxBus2.getInstance().unRegister(this);
        // Releasing before super.onDestroy cancels the presenter's requests, so no result reaches
        // a destroyed screen; super then dismisses any dialogs.
        if (mBasePresenter instanceof BasePresenterImpl) {
            ((BasePresenterImpl) mBasePresenter).release();
        }
        unBindPresenter();
        super.onDestroy();
    }

    @Override
    public void showNormalView() {
        if (mAdditionalView != null) {
            mAdditionalView.showNormalView();
        }
    }

    @Override
    public void showLoadingView() {
        if (mAdditionalView != null) {
            mAdditionalView.showLoadingView();
        }
    }

    @Override
    public void showErrorView() {
        if (mAdditionalView != null) {
            mAdditionalView.showErrorView();
        }
    }

    @Override
    public void showNoDataView() {
        if (mAdditionalView != null) {
            mAdditionalView.showNoDataView();
        }
    }
}
