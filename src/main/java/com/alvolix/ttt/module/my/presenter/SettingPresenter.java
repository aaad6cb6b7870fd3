/*
 * Logs the user out. loginOut shows a progress dialog and posts a logout request with no
 * parameters; the reply comes back through handleNetWorkData or handleErrorResponse. Only result 0
 * leads to loginOutSuccess, which signs out of the Tencent SDK when the stored login type is "qq",
 * clears the local user data and tells the view. Other results show the server's message, and
 * request errors show a fixed toast.
 */
package com.alvolix.ttt.module.my.presenter;

import android.content.Context;

import com.tencent.tauth.Tencent;
import com.alvolix.ttt.base.BasePresenterImpl;
import com.alvolix.ttt.common.utils.Preconditions;
import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.module.my.Setting;
import com.alvolix.ttt.module.my.model.UserEntity;
import com.alvolix.ttt.module.server.Urls;

import java.util.HashMap;
import java.util.Map;

public class SettingPresenter extends BasePresenterImpl implements Setting.Presenter {
    private final String TAG = "SettingPresenter";

    private Setting.View<Setting.Presenter> mView;

    public SettingPresenter(Context context, Setting.View<Setting.Presenter> view) {
        super(context);

        mView = Preconditions.checkNotNull(view, "Setting.View could not be null");
    }

    @Override
    public void initVariables() {

    }

    private final int REQUEST_CODE_LOGIN_OUT = 8;

    //退出登陆
    @Override
    public void loginOut() {
        mView.showProgress(null, "正在退出...", false);

        String url = Urls.getUrl("Pcenter/logout");
        Map<String, String> params = new HashMap<>();

        addRequest(url, params, REQUEST_CODE_LOGIN_OUT);
    }

    private void loginOutSuccess() {
        // The stored user must be read before clearUserInfo wipes it, because its login type
        // decides whether the Tencent sign-out runs. A null user skips that step but still clears
        // data and notifies the view.
        UserEntity userEntity = UserUtils.getLocalUserInfo(mContext);
        if (userEntity != null) {
            if ("qq".equals(userEntity.getLoginType())) {
                Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext.getApplicationContext());
                mTencent.logout(mContext.getApplicationContext());
            }
        }

        UserUtils.clearUserInfo(mContext);
        mView.onLoginOutSuccess();

        // Dismissed only after the view has been told, so the progress dialog covers the whole
        // sign-out.
        mView.dismissAllDialog();
    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public synchronized void handleErrorResponse(String result, int requestCode) {
        super.handleErrorResponse(result, requestCode);

        // Dismissed for every request code before the switch, so the progress dialog never stays
        // up after a failed request.
        mView.dismissAllDialog();

        switch (requestCode) {
            case REQUEST_CODE_LOGIN_OUT:
                mView.toastMessage("退出失败，请稍后再试");
                break;
        }
    }

    @Override
    public synchronized boolean handleNetWorkData(String result, int requestCode) {
        if (super.handleNetWorkData(result, requestCode)) {
            mView.dismissAllDialog();

            if (resultCode == -1) {
                mView.showErrorView();
            }
        } else {
            switch (requestCode) {
                case REQUEST_CODE_LOGIN_OUT:
                    if (resultCode == 0) {
                        // Dialogs are dismissed inside loginOutSuccess, so this branch does not
                        // dismiss them itself.
                        loginOutSuccess();
                    } else {
                        mView.dismissAllDialog();
                        // msg is the inherited message of the reply, shown as is.
                        mView.toastMessage(msg);
                    }
                    break;

            }
        }
        // Returns true in every branch.
        return true;
    }
}
