/*
 * Holds the withdrawal data parsed from the wallet check response. MyWalletPresenter passes it to
 * onCheckCanTakeCash, and WithdrawalsCashPresenter uses it to fill its screen. All four values
 * stay raw strings, and the class is Serializable.
 */
package com.alvolix.ttt.module.wallet.model;

import java.io.Serializable;

public class WithdrawalsEntity implements Serializable{
    private String id;
    private String withdraw_account;
    private String withdraw_name;
    /**
     * Kept as text like every field here; convert it before doing any arithmetic on the amount.
     */
    private String apply_money;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWithdraw_account() {
        return withdraw_account;
    }

    public void setWithdraw_account(String withdraw_account) {
        this.withdraw_account = withdraw_account;
    }

    public String getWithdraw_name() {
        return withdraw_name;
    }

    public void setWithdraw_name(String withdraw_name) {
        this.withdraw_name = withdraw_name;
    }

    public String getApply_money() {
        return apply_money;
    }

    public void setApply_money(String apply_money) {
        this.apply_money = apply_money;
    }

    @Override
    public String toString() {
        return "WithdrawalsEntity{" +
                "id='" + id + '\'' +
                ", withdraw_account='" + withdraw_account + '\'' +
                ", withdraw_name='" + withdraw_name + '\'' +
                ", apply_money='" + apply_money + '\'' +
                '}';
    }
}
