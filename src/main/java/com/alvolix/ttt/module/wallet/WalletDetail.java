/*
 * Contract for the paged wallet detail list: the view takes each page with a flag for clearing
 * earlier rows, and stops its refresh indicator.
 */
package com.alvolix.ttt.module.wallet;

import com.alvolix.ttt.base.BasePresenter;
import com.alvolix.ttt.base.BaseView;
import com.alvolix.ttt.module.wallet.model.WalletDetailEntity;

import java.util.List;

public interface WalletDetail {
    interface View<T> extends BaseView<T> {
        public void onRefreshComplete();

        public void refreshList(List<WalletDetailEntity> list,boolean needClear);
    }

    interface Presenter extends BasePresenter {

    }
}
