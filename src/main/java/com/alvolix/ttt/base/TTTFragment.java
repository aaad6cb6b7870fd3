/*
 * Fragment base that mirrors TTTActivity: onCreateView runs a fixed setup sequence, the bound
 * presenter is released on destroy, and state views go to mAdditionalView when it is set. Toasts
 * and string or color lookups use the attached activity, while dialogs and finish are forwarded to
 * it through host(), so that activity must be a BaseAppCompatActivity. mActivity is only set in
 * onAttach, so these methods need the fragment to have been attached.
 */
package com.alvolix.ttt.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alvolix.ttt.andybase.BaseAppCompatActivity;
import com.alvolix.ttt.common.views.AdditionalView;
import com.sylerex.jlibrary.interfaces.OnSingleClickListener;
import com.sylerex.jrxbus2.RxBus2;

/**
 * 天天推 Fragment 基类，对话框由所在的 Activity（BaseAppCompatActivity）显示
 * onCreateView 顺序：createView() → bindPresenter() → Presenter.initVariables() → initViews() → initVariables() → initData()
 */
public abstract class TTTFragment<P> extends Fragment implements BaseView<P> {
    protected Activity mActivity;
    /**
     * 加载中/无数据/出错 视图，由子类在 initViews 中赋值，可为null
     */
    protected AdditionalView mAdditionalView;
    protected View.OnClickListener mOnSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            TTTFragment.this.onSingleClick(v);
        }
    };
    private P mBasePresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cast again in host(); a host that is not a BaseAppCompatActivity fails only when a
        // dialog or finish method is first called.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts for the fragment's lifetime and ends in onDestroy, not when the view
        // goes away.
        RxBus2.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs whenever the view is rebuilt, such as when the fragment returns from the back
        // stack, so bindPresenter and the init hooks can run more than once per fragment instance.
        View view = createView(inflater);
        // The subclass hook is expected to call bindPresenter(P) so that the presenter's
        // initVariables runs.
        bindPresenter();
        if (mBasePresenter instanceof BasePresenter) {
            ((BasePresenter) mBasePresenter).initVariables();
        }
        initViews(view);
        initVariables();
        initData();
        return view;
    }

    protected abstract View createView(LayoutInflater inflater);

    protected abstract void bindPresenter();

    protected abstract void initViews(View view);

    protected abstract void initVariables();

    protected abstract void initData();

    /**
     * 防重复点击的点击事件
     */
    protected void onSingleClick(View v) {
    }

    @Override
    public void onDestroy() {
        RxBus2.getInstance().unRegister(this);
        // Cancels the presenter's requests before the fragment goes away, so their results are
        // dropped.
        if (mBasePresenter instanceof BasePresenterImpl) {
            ((BasePresenterImpl) mBasePresenter).release();
        }
        unBindPresenter();
        // Dismisses the host's progress and alert dialogs, including any opened by the host itself
        // or by other fragments.
        dismissAllDialog();
        super.onDestroy();
    }

    @Override
    public void bindPresenter(P presenter) {
        mBasePresenter = presenter;
    }

    @Override
    public void unBindPresenter() {
        mBasePresenter = null;
    }

    private BaseAppCompatActivity host() {
        return (BaseAppCompatActivity) mActivity;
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

    public void showNoDataView() {
        if (mAdditionalView != null) {
            mAdditionalView.showNoDataView();
        }
    }

    @Override
    public void toastMessage(String msg) {
        // Uses the activity context, so it works only once the fragment has been attached.
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toastMessage(int resId) {
        toastMessage(getStringById(resId));
    }

    @Override
    public void showToast(String msg) {
        toastMessage(msg);
    }

    public void showToast(int resId) {
        toastMessage(resId);
    }

    @Override
    public void showDialog(String msg, boolean cancelable) {
        host().showDialog(msg, cancelable);
    }

    @Override
    public void showDialog(String msg, boolean cancelable, boolean canceledOnTouchOutside) {
        host().showDialog(msg, cancelable, canceledOnTouchOutside);
    }

    @Override
    public void showDialog(String msg, DialogInterface.OnKeyListener onKeyListener) {
        host().showDialog(msg, onKeyListener);
    }

    @Override
    public void showProgress(String title, String msg, boolean cancelable) {
        host().showProgress(title, msg, cancelable);
    }

    public void dismissDialog() {
        host().dismissDialog();
    }

    @Override
    public void dismissAllDialog() {
        host().dismissAllDialog();
    }

    @Override
    public void finish(int resultCode) {
        // Finishes the whole host activity with this result code, not just the fragment.
        host().finish(resultCode);
    }

    @Override
    public String getStringById(int resId) {
        return mActivity.getString(resId);
    }

    public int getColorById(int resId) {
        return ContextCompat.getColor(mActivity, resId);
    }
}
