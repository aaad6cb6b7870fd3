/*
 * View and presenter contract; the presenter starts server-side order creation for a given id.
 */
package com.alvolix.ttt.module.pay;

import com.alvolix.ttt.base.BasePresenter;
import com.alvolix.ttt.base.BaseView;

public interface CreateOrder {

    interface View<T> extends BaseView<T> {

    }

    interface Presenter extends BasePresenter {
        /** 创建订单*/
        void createOrder(String id);

    }
}
