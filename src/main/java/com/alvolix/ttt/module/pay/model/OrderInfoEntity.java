/*
 * Serializable holder for the order id returned when an order is created; equality and hashing
 * depend only on that id.
 */
package com.alvolix.ttt.module.pay.model;

import java.io.Serializable;

public class OrderInfoEntity implements Serializable {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrderInfoEntity that = (OrderInfoEntity) o;

        // Two entities whose ids are both null compare equal, and a null id hashes to 0, so equals
        // and hashCode stay consistent for unset ids too.
        return order_id != null ? order_id.equals(that.order_id) : that.order_id == null;

    }

    @Override
    public int hashCode() {
        return order_id != null ? order_id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "OrderInfoEntity{" +
                "order_id='" + order_id + '\'' +
                '}';
    }
}
