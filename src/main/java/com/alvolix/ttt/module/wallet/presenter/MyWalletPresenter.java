/*
 * Loads the wallet summary for MyWallet.View and asks the server whether a withdrawal may start.
 * getData drives the full-screen loading and error views. checkCanTakeCash uses a blocking dialog
 * and answers through onCheckCanTakeCash. Both requests are queued with their own request code,
 * and the two response handlers route each reply by that code.
 */
package com.alvolix.ttt.module.wallet.presenter;

import android.content.Context;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.BasePresenterImpl;
import com.alvolix.ttt.common.utils.JsonUtils;
import com.alvolix.ttt.common.utils.Preconditions;
import com.alvolix.ttt.module.server.Urls;
import com.alvolix.ttt.module.wallet.MyWallet;
import com.alvolix.ttt.module.wallet.model.MyWalletEntity;
import com.alvolix.ttt.module.wallet.model.WithdrawalsEntity;

import java.util.HashMap;
import java.util.Map;

public class MyWalletPresenter extends BasePresenterImpl implements MyWallet.Presenter {
    private final String TAG = "MyWalletPresenter";

    private final int REQUEST_CODE_GET_DATA = 8;//获取主要数据
    private final int REQUEST_CODE_GET_CHECK = 9;//检查是否可以提现

    private MyWallet.View<MyWallet.Presenter> mView;

    public MyWalletPresenter(Context context, MyWallet.View<MyWallet.Presenter> v) {
        super(context);

        mView = Preconditions.checkNotNull(v, "MyWallet.View could not be null");
    }

    @Override
    public void initVariables() {

    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public void getData() {
        // The loading view is replaced by showNormalView after a successful parse, or by
        // showErrorView on any failure path.
        mView.showLoadingView();

        String url = Urls.getUrl(Urls.WALLET_INDEX);
        Map<String, String> params = new HashMap<>();

        addRequest(url, params, REQUEST_CODE_GET_DATA);
    }

    @Override
    public void checkCanTakeCash() {
        mView.showDialog(null, false);

        String url = Urls.getUrl(Urls.WALLET_CHECK);
        Map<String, String> params = new HashMap<>();

        addRequest(url, params, REQUEST_CODE_GET_CHECK);
    }

    /**
     * 解析和处理json
     */
    private void resolveMainData(String jsonData) {
        // A null parse result is treated like a failed load. On success the data is passed before
        // showNormalView, so the content is filled in before it is revealed.
        MyWalletEntity entity = JsonUtils.getObjectData(jsonData, MyWalletEntity.class);

        if (entity == null) {
            mView.showErrorView();
        } else {
            mView.showData(entity);
            mView.showNormalView();
        }
    }

    @Override
    public synchronized void handleErrorResponse(String errorMsg, int requestCode) {
        super.handleErrorResponse(errorMsg, requestCode);

        mView.dismissAllDialog();

        switch (requestCode) {
            case REQUEST_CODE_GET_CHECK:
                // Failed checks always pass null data, so the view may only read the data when
                // isSuccess is true.
                mView.onCheckCanTakeCash(false, mView.getStringById(R.string.request_failed),null);
                break;
            case REQUEST_CODE_GET_DATA:
                mView.showErrorView();
                break;
        }
    }

    @Override
    public boolean handleNetWorkData(String jsonData, int requestCode) {
        if (super.handleNetWorkData(jsonData, requestCode)) {
            mView.dismissAllDialog();

            if (resultCode == -1) {
                mView.showErrorView();
            }

            return true;
        }

        switch (requestCode) {
            // There are three outcomes. resultCode 0 with parsable data gives true, the server msg
            // and the entity. resultCode 0 with unparsable data gives false and a fixed retry
            // text. Any other resultCode gives false, the server msg and null.
            case REQUEST_CODE_GET_CHECK:
                mView.dismissAllDialog();

                if (resultCode == 0) {
                    WithdrawalsEntity entity = JsonUtils.getObjectData(jsonData, WithdrawalsEntity.class);
                    if (entity==null){
                        mView.onCheckCanTakeCash(false, "数据有误，请重试",null);
                    }else {
                        mView.onCheckCanTakeCash(true, msg,entity);
                    }
                } else {
                    mView.onCheckCanTakeCash(false, msg,null);
                }
                break;
            case REQUEST_CODE_GET_DATA:
                mView.dismissAllDialog();
                if (resultCode == 0) {
                    resolveMainData(jsonData);
                } else {
                    // A refused summary load shows the error view and also toasts the server
                    // message.
                    mView.showErrorView();
                    mView.toastMessage(msg);
                }
                break;
            default:
                break;
        }

        return true;
    }
}
