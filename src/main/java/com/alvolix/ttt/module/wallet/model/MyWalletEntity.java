/*
 * Holds the wallet summary that MyWalletPresenter parses from the wallet index response and hands
 * to the view's showData. Every value is kept as the raw string received, with no numeric parsing.
 * The class is Serializable, so whole instances can be written with Java serialization.
 */
package com.alvolix.ttt.module.wallet.model;

import java.io.Serializable;

public class MyWalletEntity implements Serializable {
    /**
     * Amount-like fields stay strings, so any arithmetic or comparison must parse them first;
     * server formatting is kept unchanged.
     */
    private String balance;
    private String succed;
    private String succing;

    private String q_url;
    private String h_url;

    private String text;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getSucced() {
        return succed;
    }

    public void setSucced(String succed) {
        this.succed = succed;
    }

    public String getSuccing() {
        return succing;
    }

    public void setSuccing(String succing) {
        this.succing = succing;
    }

    public String getQ_url() {
        return q_url;
    }

    public void setQ_url(String q_url) {
        this.q_url = q_url;
    }

    public String getH_url() {
        return h_url;
    }

    public void setH_url(String h_url) {
        this.h_url = h_url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "MyWalletEntity{" +
                "balance='" + balance + '\'' +
                ", succed='" + succed + '\'' +
                ", succing='" + succing + '\'' +
                ", q_url='" + q_url + '\'' +
                ", h_url='" + h_url + '\'' +
                ", text='" + text + '\'' +
                '}';
    }
}
