/*
 * Contract for the wallet summary screen: the view shows the parsed summary and learns whether a
 * withdrawal may start, getting withdrawal data only on success.
 */
package com.alvolix.ttt.module.wallet;

import com.alvolix.ttt.base.BasePresenter;
import com.alvolix.ttt.base.BaseView;
import com.alvolix.ttt.module.wallet.model.MyWalletEntity;
import com.alvolix.ttt.module.wallet.model.WithdrawalsEntity;

public interface MyWallet {
    interface View<T> extends BaseView<T> {
        public void showData(MyWalletEntity data);

        //检查是否可以提现
        public void onCheckCanTakeCash(boolean isSuccess, String msg, WithdrawalsEntity data);
    }

    interface Presenter extends BasePresenter {
        public void checkCanTakeCash();
    }
}
