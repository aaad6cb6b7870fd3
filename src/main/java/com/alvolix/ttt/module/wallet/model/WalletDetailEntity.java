/*
 * One wallet history row kept as raw strings (description, creation time and signed amount), with
 * no parsing or formatting done here.
 */
package com.alvolix.ttt.module.wallet.model;

/**
 * 钱包明细的一条记录，score 为金额，以 "-" 开头表示支出
 */
public class WalletDetailEntity {

    private String txt;
    private String ctime;
    /**
     * The sign is only in the text, so any value without a leading "-" counts as income.
     */
    private String score;

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

}
