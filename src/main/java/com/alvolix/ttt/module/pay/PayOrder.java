/*
 * Presenter contract fetches WeChat or Alipay payment data for an order id and releases the WeChat
 * API registration.
 */
package com.alvolix.ttt.module.pay;

import com.alvolix.ttt.base.BasePresenter;
import com.alvolix.ttt.base.BaseView;

public interface PayOrder {

    interface View<T> extends BaseView<T> {

    }

    interface Presenter extends BasePresenter {
        void getWXPayInfo(String orderId);

        void getAliPayInfo(String orderId);

        void unregisterWXApiApp();

    }
}
