/*
 * Gets payment parameters for an existing order from the server and launches either the WeChat or
 * the Alipay payment flow. getWXPayInfo and getAliPayInfo each show a progress dialog and queue a
 * request tagged with its own code. handleNetWorkData routes the reply to a parser. For WeChat,
 * the parser builds a PayReq and sends it through the IWXAPI registered in the constructor. For
 * Alipay, it runs PayTask on a new thread. That thread posts its result to mHandler, which maps
 * the status to a toast, posts a PayEvent on RxBus2 and finishes the view.
 */
package com.alvolix.ttt.module.pay.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alvolix.ttt.base.BasePresenterImpl;
import com.alvolix.ttt.common.utils.JsonUtils;
import com.alvolix.ttt.common.utils.Preconditions;
import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.module.pay.PayOrder;
import com.alvolix.ttt.module.pay.model.AliPayEntity;
import com.alvolix.ttt.module.pay.model.AliPayResultEntity;
import com.alvolix.ttt.module.pay.model.PayEvent;
import com.alvolix.ttt.module.pay.model.WXPayEntity;
import com.alvolix.ttt.module.server.Urls;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jrxbus2.RxBus2;

import java.util.HashMap;

public class PayOrderPresenter extends BasePresenterImpl implements PayOrder.Presenter {
    private final String TAG = "PayOrderPresenter";

    private final int REQUEST_CODE_GET_WX_PAY_INFO = 8;
    private final int REQUEST_CODE_GET_ALI_PAY_INFO = 9;
    /**
     * Message code the Alipay worker thread uses to hand its result to mHandler; it is not a
     * network request code.
     */
    private final int REQUEST_CODE_ALIPAY_RESULT = 16;

    private PayOrder.View<PayOrder.Presenter> mView;
    private IWXAPI wxapi;


    /**
     * A Handler built without a Looper binds to the constructing thread, so aliPayResult runs
     * there rather than on the payment thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_CODE_ALIPAY_RESULT: {
                    aliPayResult(msg);
                    break;
                }
            }
        }
    };

    public PayOrderPresenter(Context context, PayOrder.View<PayOrder.Presenter> view) {
        super(context);
        mView = Preconditions.checkNotNull(view, "PayOrder.View could not be null");

        // Uses the application context for the WeChat API and registers the app id once per
        // presenter, before any sendReq in resolveWxPayData; unregisterWXApiApp reverses this.
        wxapi = WXAPIFactory.createWXAPI(mContext.getApplicationContext(), null);
        wxapi.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    public void initVariables() {

    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public void unregisterWXApiApp() {
        if (wxapi != null) {
            wxapi.unregisterApp();
        }
    }

    @Override
    public synchronized void handleErrorResponse(String errorMsg, int requestCode) {
        super.handleErrorResponse(errorMsg, requestCode);
        mView.dismissAllDialog();

        switch (requestCode) {
            case REQUEST_CODE_GET_WX_PAY_INFO:
            case REQUEST_CODE_GET_ALI_PAY_INFO: {
                mView.toastMessage("请求失败，请重试");
                break;
            }
        }

        mView.finish(Activity.RESULT_CANCELED);
    }


    @Override
    public synchronized boolean handleNetWorkData(String jsonData, int requestCode) {
        if (super.handleNetWorkData(jsonData, requestCode)) {
            mView.dismissAllDialog();
            if (resultCode == -1) {
                mView.showErrorView();
            }
            mView.finish(Activity.RESULT_CANCELED);
        } else {
            switch (requestCode) {
                case REQUEST_CODE_GET_WX_PAY_INFO: {
                    mView.dismissAllDialog();
                    resolveWxPayData(jsonData);
                    break;
                }
                case REQUEST_CODE_GET_ALI_PAY_INFO: {
                    mView.dismissAllDialog();
                    resolveAliPayData(jsonData);
                    break;
                }
            }
        }
        return true;
    }

    @Override
    public void getWXPayInfo(String orderId) {
        // The progress dialog is not cancelable and stays up until a reply for this request is
        // handled.
        mView.showProgress(null, "正在支付...", false);
        String url = Urls.getUrl(Urls.SUPERVIP_WXPAYORDER);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", UserUtils.getLocalUid(mContext));//用户Id
        params.put("order_id", orderId);//订单Id

        addRequest(url, params, REQUEST_CODE_GET_WX_PAY_INFO);
    }

    /** 解析要请求的微信支付数据*/
    private void resolveWxPayData(String jsonData) {
        WXPayEntity repayData = JsonUtils.getObjectData(jsonData, WXPayEntity.class);

        if (repayData == null) {
            mView.toastMessage("支付出错，请重试");
            mView.finish(Activity.RESULT_CANCELED);
        } else {
            // Filled from server fields, except the app id and package value, which are constants;
            // the app id matches the one passed to registerApp.
            PayReq wxPayReq = new PayReq();
            wxPayReq.appId = "YOUR_WX_APP_ID";
            wxPayReq.partnerId = repayData.getPartener_id();
            wxPayReq.prepayId = repayData.getPrepay_id();
            wxPayReq.packageValue = "Sign=WXpay";
            wxPayReq.nonceStr = repayData.getNonce_str();
            wxPayReq.timeStamp = repayData.getTimestamp();
            wxPayReq.sign = repayData.getSign();

            JLog.d(TAG, wxPayReq.toString());

            // Once the request is handed to WeChat, this path does not finish the view, unlike the
            // Alipay flow.
            wxapi.sendReq(wxPayReq);
        }
    }

    @Override
    public void getAliPayInfo(String orderId) {
        mView.showProgress(null, "正在支付...", false);
        String url = Urls.getUrl(Urls.SUPERVIP_ALIPAYORDER);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", UserUtils.getLocalUid(mContext));//用户Id
        params.put("order_id", orderId);//订单Id

        addRequest(url, params, REQUEST_CODE_GET_ALI_PAY_INFO);
    }

    /** 解析要请求的支付宝支付数据*/
    private void resolveAliPayData(String jsonData) {
        AliPayEntity repayData = JsonUtils.getObjectData(jsonData, AliPayEntity.class);

        if (repayData == null) {
            mView.toastMessage("支付出错，请重试");
            mView.finish(Activity.RESULT_CANCELED);
        } else {
            // A parsed entity whose order string is null is still passed on to postAliPay.
            postAliPay(repayData.getOrderstr());
        }
    }

    /** 发起支付宝支付*/
    private void postAliPay(final String aliPayStr) {
        // PayTask.pay blocks, so it runs on a new thread and returns its raw result string through
        // mHandler. mContext must be an Activity for the cast to succeed.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask aliPay = new PayTask(((Activity)mContext));

                String result = aliPay.pay(aliPayStr, true);

                Message msg = new Message();
                msg.what = REQUEST_CODE_ALIPAY_RESULT;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void aliPayResult(Message msg) {
        // Parses the raw Alipay string and branches on its resultStatus: "9000" counts as success,
        // "8000" as awaiting confirmation, "6001" as cancelled by the user, and anything else as
        // failure.
        AliPayResultEntity payResult = new AliPayResultEntity((String) msg.obj);
        JLog.d(TAG, "aliPayResult, result:" + payResult.toString());

        String resultStatus = payResult.getResultStatus();

        PayEvent event = new PayEvent();

        if (TextUtils.equals(resultStatus, "9000")) {
            mView.toastMessage("支付成功");

            // Activity.RESULT_OK is -1, the value PayEvent documents as payment success.
            event.setResultCode(Activity.RESULT_OK);
            RxBus2.getInstance().post(event);

            mView.finish(Activity.RESULT_OK);
        } else {
            if (TextUtils.equals(resultStatus, "8000")) {
                mView.toastMessage("支付结果确认中");
            } else if(TextUtils.equals(resultStatus, "6001")) {
                mView.toastMessage("您取消了支付");
            } else {
                mView.toastMessage("支付失败");
            }

            // Every status other than "9000", including the pending "8000", posts RESULT_CANCELED
            // and closes the view as canceled.
            event.setResultCode(Activity.RESULT_CANCELED);
            RxBus2.getInstance().post(event);

            mView.finish(Activity.RESULT_CANCELED);
        }
    }
}
