/*
 * Holds one account's points summary: the points total, the points used and the account balance,
 * all kept as strings. MyScorePresenter builds it from the credit response through
 * JsonUtils.getObjectData and hands it to the view's showData.
 */
package com.alvolix.ttt.module.my.model;

import java.io.Serializable;

public class MyScoreEntity implements Serializable {
    private String score_total;// : "积分总额",
    private String score_used;// : "积分使用量",
    private String amount;// : "账户余额"

    public String getScore_total() {
        return score_total;
    }

    public void setScore_total(String score_total) {
        this.score_total = score_total;
    }

    public String getScore_used() {
        return score_used;
    }

    public void setScore_used(String score_used) {
        this.score_used = score_used;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so a null field prints as 'null'.
        return "MyScoreEntity{" +
                "score_total='" + score_total + '\'' +
                ", score_used='" + score_used + '\'' +
                ", amount='" + amount + '\'' +
                '}';
    }
}
