/*
 * Serializable holder for the single order string the server returns for Alipay; the presenter
 * passes that string unchanged to the Alipay payment task.
 */
package com.alvolix.ttt.module.pay.model;

import java.io.Serializable;

public class AliPayEntity implements Serializable {
    String orderstr;

    public String getOrderstr() {
        return orderstr;
    }

    public void setOrderstr(String orderstr) {
        this.orderstr = orderstr;
    }

    @Override
    public String toString() {
        return "AliPayEntity{" +
                "orderstr='" + orderstr + '\'' +
                '}';
    }
}
