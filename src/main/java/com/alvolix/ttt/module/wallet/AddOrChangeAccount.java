/*
 * Contract between the screen that adds or changes a payout account and its presenter. The
 * presenter sends code and account requests, and the view receives each outcome as a success flag
 * plus a message.
 */
package com.alvolix.ttt.module.wallet;

import com.alvolix.ttt.base.BasePresenter;
import com.alvolix.ttt.base.BaseView;

public interface AddOrChangeAccount {
    interface View<T> extends BaseView<T> {
        public void onGetCodeResult(boolean isSuccess, String msg);

        public void onCheckCodeResult(boolean isSuccess, String msg);

        //添加或修改提现支付宝账号
        public void onAddOrChangeAccountResult(boolean isSuccess, String msg);
    }

    interface Presenter extends BasePresenter {
        public void getCode(String phoneNum, String type);

        public void checkCode(String phoneNum, String code, String type);

        public void addOrChangeAccount(String accountId, String account, String accountName, String code);
    }
}
