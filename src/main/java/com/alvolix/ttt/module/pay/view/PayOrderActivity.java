/*
 * Presents a bottom sheet for paying an order, whose id arrives in the launching intent, with
 * WeChat Pay or Alipay. bindPresenter reads the id and creates the presenter, initViews wires the
 * close button and the two payment rows to the single-click listener and slides the sheet in, and
 * initData finishes with RESULT_CANCELED when the id is empty. Picking a method slides the sheet
 * out and asks the presenter for that method's payment info. The activity then finishes with the
 * result code carried by a PayEvent delivered to onWXPayEvent. Back and close ask for confirmation
 * first.
 */
package com.alvolix.ttt.module.pay.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.TTTActivity;
import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.module.pay.PayOrder;
import com.alvolix.ttt.module.pay.model.PayEvent;
import com.alvolix.ttt.module.pay.presenter.PayOrderPresenter;
import com.sylerex.jrxbus2.Subscribe;

/**
 * 选择支付方式并支付订单
 */

public class PayOrderActivity extends TTTActivity<PayOrder.Presenter> implements PayOrder.View<PayOrder.Presenter> {
    private final String TAG = "PayOrderActivity";

    private String orderId;

    private Button btnClose;

    private View llyPayView;
    private View llyWxPay;
    private View llyAlipay;


    private PayOrder.Presenter mPresenter;

    @Override
    protected int createView() {
        return R.layout.pay_order_main;
    }

    @Override
    protected void bindPresenter() {
        if (null != mActivity
                && null != mActivity.getIntent()
                && null != mActivity.getIntent().getExtras()) {
            // If the intent or its extras are missing, orderId stays null and initData closes the
            // screen.
            orderId = mActivity.getIntent().getExtras().getString("orderId");
        }

        mPresenter = new PayOrderPresenter(mActivity, this);
        bindPresenter(mPresenter);
    }

    @Override
    protected void initViews() {
        btnClose = (Button) findViewById(R.id.btnClose);
        llyPayView = findViewById(R.id.llyPayView);
        llyWxPay = findViewById(R.id.llyWxPay);
        llyAlipay = findViewById(R.id.llyAlipay);

        btnClose.setOnClickListener(mOnSingleClickListener);
        llyWxPay.setOnClickListener(mOnSingleClickListener);
        llyAlipay.setOnClickListener(mOnSingleClickListener);

        // The sheet slides in once views are bound; closeWindow plays the matching exit animation.
        llyPayView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.activity_in_from_bottom));
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initData() {
        if (Utils.isEmpty(orderId)) {
            toastMessage("订单号有误，请重试");
            finish(RESULT_CANCELED);
        }
    }

    @Override
    protected boolean onBackKeyClicked(int resultCode) {
        // Always shows the confirmation dialog instead of leaving directly and returns true; the
        // resultCode argument is not used.
        showCancelDialog();
        return true;
    }

    private void showCancelDialog() {
        // The cancel button's listener is empty, so it only dismisses the dialog; only the OK
        // button leaves, through closeWindow with RESULT_CANCELED.
        showAlertDialog(null, "确定要放弃支付?", getStringById(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, getStringById(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                closeWindow(true, RESULT_CANCELED);
            }
        }, false, true);
    }

    private void closeWindow(final boolean finished, final int finishCode) {
        llyPayView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.activity_out_to_bottom));

        // The 480 ms delay lets the exit animation play before the sheet is hidden and, when
        // finished is true, the activity finishes with finishCode.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llyPayView.setVisibility(View.GONE);

                if (finished) {
                    finish(finishCode);
                }
            }
        }, 480);
    }

    @Override
    protected void onSingleClick(View v) {
        super.onSingleClick(v);

        switch (v.getId()) {
            case R.id.btnClose:
                // The close button goes through the same confirmation as the back key.
                onBackKeyClicked(RESULT_CANCELED);
                break;
            //微信支付
            case R.id.llyWxPay:
                // finished is false here, so the sheet only hides and the activity stays open; its
                // finish comes later from onWXPayEvent.
                closeWindow(false, RESULT_CANCELED);
                mPresenter.getWXPayInfo(orderId);
                break;
            //支付宝支付
            case R.id.llyAlipay:
                closeWindow(false, RESULT_CANCELED);
                mPresenter.getAliPayInfo(orderId);
                break;
        }
    }

    @Subscribe()
    public void onWXPayEvent(PayEvent event) {
        // The event's result code becomes the activity result.
        finish(event.getResultCode());
    }

    @Override
    protected void onDestroy() {
        //销毁之前，取消app的注册
        mPresenter.unregisterWXApiApp();
        // The presenter's WeChat API registration is released before the base class runs its own
        // teardown.
        super.onDestroy();
    }

    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, PayOrderActivity.class);
        // The extra key must match the one read in bindPresenter.
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }
}
