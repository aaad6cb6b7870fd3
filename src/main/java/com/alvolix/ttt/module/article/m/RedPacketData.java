/*
 * Holds a single money amount as a string, with no parsing or checks.
 */
package com.alvolix.ttt.module.article.m;

/**
 * 领取红包的数据
 */
public class RedPacketData {

    String money;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

}
