/*
 * Fills WithdrawalsCash.View with the withdrawal data from the wallet check endpoint and submits a
 * withdrawal. getData drives the loading, normal and error views. takeCash shows a submitting
 * dialog and answers through onTakeCashResult. Replies are routed by request code in the two
 * response handlers, in the same pattern as MyWalletPresenter.
 */
package com.alvolix.ttt.module.wallet.presenter;

import android.content.Context;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.BasePresenterImpl;
import com.alvolix.ttt.common.utils.JsonUtils;
import com.alvolix.ttt.common.utils.Preconditions;
import com.alvolix.ttt.module.server.Urls;
import com.alvolix.ttt.module.wallet.WithdrawalsCash;
import com.alvolix.ttt.module.wallet.model.WithdrawalsEntity;

import java.util.HashMap;
import java.util.Map;

public class WithdrawalsCashPresenter extends BasePresenterImpl implements WithdrawalsCash.Presenter {
    private final String TAG = "WithdrawalsCashPresenter";

    private final int REQUEST_CODE_GET_DATA = 8;//获取主要数据
    private final int REQUEST_CODE_TAKE_CASH = 9;//提交申请

    private WithdrawalsCash.View<WithdrawalsCash.Presenter> mView;

    public WithdrawalsCashPresenter(Context context, WithdrawalsCash.View<WithdrawalsCash.Presenter> v) {
        super(context);

        mView = Preconditions.checkNotNull(v, "WithdrawalsCash.View could not be null");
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
        mView.showLoadingView();

        // Uses the same endpoint as MyWalletPresenter.checkCanTakeCash, but here a refusal or an
        // unparsable reply leaves the screen on the error view.
        String url = Urls.getUrl(Urls.WALLET_CHECK);
        Map<String, String> params = new HashMap<>();

        addRequest(url, params, REQUEST_CODE_GET_DATA);
    }

    @Override
    public void takeCash(String withdrawId, String cash) {
        // No input is checked here: the id and amount go to the server as given, under withdraw_id
        // and price.
        mView.showDialog("正在提交...", false);

        String url = Urls.getUrl(Urls.WALLET_APPLY);
        Map<String, String> params = new HashMap<>();

        params.put("withdraw_id", withdrawId);
        params.put("price", cash);

        addRequest(url, params, REQUEST_CODE_TAKE_CASH);
    }

    /**
     * 解析和处理json
     */
    private void resolveMainData(String jsonData) {
        // A null parse result shows the error view; otherwise the data is set before the normal
        // view is revealed.
        WithdrawalsEntity entity = JsonUtils.getObjectData(jsonData, WithdrawalsEntity.class);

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
            case REQUEST_CODE_TAKE_CASH:
                // Network failure reports false with the generic request_failed string.
                mView.onTakeCashResult(false, mView.getStringById(R.string.request_failed));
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
            case REQUEST_CODE_TAKE_CASH:
                mView.dismissAllDialog();

                // Success reports an empty message; a refusal passes the server msg so the view
                // can show the server's reason.
                if (resultCode == 0) {
                    mView.onTakeCashResult(true, "");
                } else {
                    mView.onTakeCashResult(false, msg);
                }
                break;
            case REQUEST_CODE_GET_DATA:
                mView.dismissAllDialog();
                if (resultCode == 0) {
                    resolveMainData(jsonData);
                } else {
                    // A refused load shows the error view and toasts the server message.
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
