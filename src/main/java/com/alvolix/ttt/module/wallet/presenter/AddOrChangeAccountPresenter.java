/*
 * Runs the payout account flow for AddOrChangeAccount.View: sending a verification code, checking
 * it, and saving the account. Each request method first rejects empty required input with a toast.
 * It then shows a blocking dialog and queues a request under its own request code. Replies come
 * back through handleNetWorkData or handleErrorResponse, which close the dialog and route the
 * outcome by request code to the matching view callback. The only state is the view reference, set
 * once in the constructor.
 */
package com.alvolix.ttt.module.wallet.presenter;

import android.content.Context;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.BasePresenterImpl;
import com.alvolix.ttt.common.utils.Preconditions;
import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.module.server.Urls;
import com.alvolix.ttt.module.wallet.AddOrChangeAccount;

import java.util.HashMap;
import java.util.Map;

public class AddOrChangeAccountPresenter extends BasePresenterImpl implements AddOrChangeAccount.Presenter {
    private final String TAG = "AddOrChangeAccountPresenter";

    /**
     * Request codes only need to differ from each other within this presenter; both response
     * handlers switch on them to pick the callback.
     */
    private final int REQUEST_CODE_GET_CODE = 8;//获取验证码
    private final int REQUEST_CODE_CHECK_CODE = 9;//校验验证码
    private final int REQUEST_CODE_ADD_CHANGE_ACCOUNT = 16;//添加或修改提现支付宝账号

    private AddOrChangeAccount.View<AddOrChangeAccount.Presenter> mView;

    public AddOrChangeAccountPresenter(Context context, AddOrChangeAccount.View<AddOrChangeAccount.Presenter> v) {
        super(context);

        mView = Preconditions.checkNotNull(v, "AddOrChangeAccount.View could not be null");
    }

    @Override
    public void initVariables() {

    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public void getCode(String phoneNum, String type) {
        // The dialog opened here is closed by whichever response handler runs for this request.
        mView.showDialog(null, false);

        String url = Urls.getUrl("Api/sendCode");
        Map<String, String> params = new HashMap<>();

        params.put("phone", phoneNum);
        params.put("type", type);

        addRequest(url, params, REQUEST_CODE_GET_CODE);
    }

    @Override
    public void checkCode(String phoneNum, String code, String type) {
        // An empty code stops here with a toast and no request. The dialog is shown only after
        // this check, so nothing is left to dismiss.
        if (Utils.isEmpty(code)) {
            mView.showToast("请输入验证码");
            return;
        }

        mView.showDialog(null, false);

        String url = Urls.getUrl("Api/checkCode");
        Map<String, String> params = new HashMap<>();

        params.put("phone", phoneNum);
        params.put("code", code);
        params.put("type", type);

        addRequest(url, params, REQUEST_CODE_CHECK_CODE);
    }

    @Override
    public void addOrChangeAccount(String accountId, String account, String accountName, String code) {
        // Account is checked before name, so when both are empty only the account prompt appears.
        // The code argument is forwarded as given.
        if (Utils.isEmpty(account)) {
            mView.showToast("请输入支付宝账号");
            return;
        }
        if (Utils.isEmpty(accountName)) {
            mView.showToast("请输入真实姓名");
            return;
        }

        mView.showDialog(null, false);

        String url = Urls.getUrl(Urls.WALLET_ADD_WIDTHDRAW);
        Map<String, String> params = new HashMap<>();

        // A null or empty id leaves the accountId key out of the request; otherwise it is sent
        // alongside the account fields.
        if (!Utils.isEmpty(accountId)) {
            params.put("accountId", accountId);
        }

        params.put("alipay_account", account);
        params.put("alipay_truename", accountName);
        params.put("code", code);

        addRequest(url, params, REQUEST_CODE_ADD_CHANGE_ACCOUNT);
    }

    /**
     * Network failures close the dialog, then report false with the generic request_failed string
     * to the callback for that request code. An unknown code only closes the dialog.
     */
    @Override
    public synchronized void handleErrorResponse(String errorMsg, int requestCode) {
        super.handleErrorResponse(errorMsg, requestCode);

        mView.dismissAllDialog();

        switch (requestCode) {
            case REQUEST_CODE_ADD_CHANGE_ACCOUNT:
                mView.onAddOrChangeAccountResult(false, mView.getStringById(R.string.request_failed));
                break;
            case REQUEST_CODE_CHECK_CODE:
                mView.onCheckCodeResult(false, mView.getStringById(R.string.request_failed));
                break;
            case REQUEST_CODE_GET_CODE:
                mView.onGetCodeResult(false, mView.getStringById(R.string.request_failed));
                break;
        }
    }

    @Override
    public boolean handleNetWorkData(String jsonData, int requestCode) {
        // When the base handler returns true, no view callback fires: the dialog closes and, for
        // resultCode -1, the error view is shown.
        if (super.handleNetWorkData(jsonData, requestCode)) {
            mView.dismissAllDialog();

            if (resultCode == -1) {
                mView.showErrorView();
            }

            return true;
        }

        // resultCode and msg are inherited fields read after the base call. A result of 0 reports
        // success with an empty message. Any other value passes the server msg, so resultCode 2
        // with msg "x" reaches onCheckCodeResult(false, "x").
        switch (requestCode) {
            case REQUEST_CODE_ADD_CHANGE_ACCOUNT:
                mView.dismissAllDialog();

                if (resultCode == 0) {
                    mView.onAddOrChangeAccountResult(true, "");
                } else {
                    mView.onAddOrChangeAccountResult(false, msg);
                }
                break;
            case REQUEST_CODE_CHECK_CODE:
                mView.dismissAllDialog();

                if (resultCode == 0) {
                    mView.onCheckCodeResult(true, "");
                } else {
                    mView.onCheckCodeResult(false, msg);
                }
                break;
            case REQUEST_CODE_GET_CODE:
                mView.dismissAllDialog();

                if (resultCode == 0) {
                    mView.onGetCodeResult(true, "");
                } else {
                    mView.onGetCodeResult(false, msg);
                }
                break;
            default:
                break;
        }

        return true;
    }
}
