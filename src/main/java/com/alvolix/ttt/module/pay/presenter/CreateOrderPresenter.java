/*
 * Creates an order on the server and, on success, opens the payment screen with the new order id.
 * createOrder queues a request tagged with a request code, and replies come back through
 * handleNetWorkData or handleErrorResponse carrying that code. These handlers route parsing and
 * decide how the view closes. Responses for this request code always end by finishing the view,
 * with RESULT_OK only when an order entity was parsed.
 */
package com.alvolix.ttt.module.pay.presenter;

import android.app.Activity;
import android.content.Context;

import com.alvolix.ttt.base.BasePresenterImpl;
import com.alvolix.ttt.common.utils.JsonUtils;
import com.alvolix.ttt.common.utils.Preconditions;
import com.alvolix.ttt.module.pay.CreateOrder;
import com.alvolix.ttt.module.pay.model.OrderInfoEntity;
import com.alvolix.ttt.module.pay.view.PayOrderActivity;
import com.alvolix.ttt.module.server.Urls;
import com.sylerex.jlibrary.common.JLog;

import java.util.HashMap;
import java.util.Map;

public class CreateOrderPresenter extends BasePresenterImpl implements CreateOrder.Presenter {
    private final String TAG = "CreateOrderPresenter";

    /**
     * Tags create-order requests so that replies can be matched in the two handlers.
     */
    private final int REQUEST_CODE_CREATE_ORDER = 8;

    private CreateOrder.View<CreateOrder.Presenter> mView;

    public CreateOrderPresenter(Context context, CreateOrder.View<CreateOrder.Presenter> view) {
        super(context);

        mView = Preconditions.checkNotNull(view, "CreateOrder.View could not be null");
    }

    @Override
    public void initVariables() {

    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public void createOrder(String goodsId) {
        String url = Urls.getUrl(Urls.SUPERVIP_CREATEORDER);
        Map<String, String> params = new HashMap<>();
        params.put("id", goodsId);

        // The reply arrives asynchronously through the handlers below, so this method returns
        // nothing and does not touch the view.
        addRequest(url, params, REQUEST_CODE_CREATE_ORDER);
    }

    /** 解析已创建的订单数据*/
    private void resolveOrderData(String jsonData) {
        OrderInfoEntity orderInfo = JsonUtils.getObjectData(jsonData, OrderInfoEntity.class);

        // Unparseable data closes the view with RESULT_CANCELED.
        if (orderInfo == null) {
            mView.toastMessage("创建订单失败，请重试");
            mView.finish(Activity.RESULT_CANCELED);
        } else {
            JLog.d(TAG, "create order successful, goto pay, orderId:" + orderInfo.getOrder_id());
            // A parsed entity whose order id is null still takes this path, so the payment screen
            // can receive a null id.
            PayOrderActivity.start(mContext, orderInfo.getOrder_id());
            mView.finish(Activity.RESULT_OK);
        }
    }

    @Override
    public synchronized void handleErrorResponse(String errorMsg, int requestCode) {
        super.handleErrorResponse(errorMsg, requestCode);
        mView.dismissAllDialog();

        switch (requestCode) {
            case REQUEST_CODE_CREATE_ORDER: {
                mView.toastMessage("创建订单失败，请重试");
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
                case REQUEST_CODE_CREATE_ORDER: {
                    resolveOrderData(jsonData);
                    break;
                }
            }
        }
        return true;
    }
}
