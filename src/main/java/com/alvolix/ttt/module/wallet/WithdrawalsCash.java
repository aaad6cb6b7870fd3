/*
 * Contract for the withdrawal screen: the view shows the loaded withdrawal data and gets the
 * submit outcome, while the presenter sends an id and amount.
 */
package com.alvolix.ttt.module.wallet;

import com.alvolix.ttt.base.BasePresenter;
import com.alvolix.ttt.base.BaseView;
import com.alvolix.ttt.module.wallet.model.WithdrawalsEntity;

public interface WithdrawalsCash {
    interface View<T> extends BaseView<T> {
        public void showData(WithdrawalsEntity data);

        public void onTakeCashResult(boolean isSuccess,String msg);
    }

    interface Presenter extends BasePresenter {
        public void takeCash(String withdrawId,String cash);
    }
}
