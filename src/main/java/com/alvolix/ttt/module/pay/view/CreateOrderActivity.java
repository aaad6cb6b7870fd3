/*
 * Creates an order of the type passed in the launching intent. bindPresenter reads the type and
 * creates the presenter. initData then either toasts and finishes with RESULT_CANCELED when the
 * type is empty, or shows a progress message and asks the presenter to create the order.
 */
package com.alvolix.ttt.module.pay.view;

import android.content.Context;
import android.content.Intent;

import com.alvolix.ttt.base.TTTActivity;
import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.module.pay.CreateOrder;
import com.alvolix.ttt.module.pay.presenter.CreateOrderPresenter;
import com.sylerex.jlibrary.common.JLog;

/**
 * 创建订单
 */

public class CreateOrderActivity extends TTTActivity<CreateOrder.Presenter> implements CreateOrder.View<CreateOrder.Presenter> {
    private final String TAG = "CreateOrderActivity";

    private CreateOrder.Presenter mPresenter;

    private String orderType;

    @Override
    protected int createView() {
        return 0;
    }

    @Override
    protected void bindPresenter() {
        if (null != mActivity
                && null != mActivity.getIntent()
                && null != mActivity.getIntent().getExtras()) {
            // If the intent or its extras are missing, orderType stays null and initData treats it
            // as empty.
            orderType = mActivity.getIntent().getExtras().getString("orderType");
        }

        mPresenter = new CreateOrderPresenter(mActivity, this);
        bindPresenter(mPresenter);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initData() {
        if (Utils.isEmpty(orderType)) {
            toastMessage("参数有误，请重试");
            finish(RESULT_CANCELED);

        } else {
            JLog.d(TAG, "orderType:" + orderType);
            showProgress(null, "正在提交订单", false);
            //创建订单
            mPresenter.createOrder(orderType);
        }
    }

    public static void start(Context context, String orderType) {
        Intent intent = new Intent(context, CreateOrderActivity.class);
        // The extra key must match the one read in bindPresenter, or initData sees an empty type
        // and cancels.
        intent.putExtra("orderType", orderType);
        context.startActivity(intent);
    }
}
