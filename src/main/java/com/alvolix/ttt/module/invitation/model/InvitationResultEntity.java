/*
 * Plain data holder for the invitation result that keeps every amount and count as a String
 * exactly as received, so callers must parse before doing any arithmetic. The outer fields carry
 * the totals, while the nested ListBean pairs a text label with a count for one row of a member
 * list. No method computes or validates anything; each getter returns the stored value, which is
 * null until its setter runs.
 */
package com.alvolix.ttt.module.invitation.model;

/**
 * 邀请成果：累计奖励、邀请奖励、合伙人奖励和 A/B/C 三级成员人数
 */
public class InvitationResultEntity {

    private String score;
    private String i_price;
    private String c_price;
    private String acount;
    private String bcount;
    private String ccount;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getI_price() {
        return i_price;
    }

    public void setI_price(String i_price) {
        this.i_price = i_price;
    }

    public String getC_price() {
        return c_price;
    }

    public void setC_price(String c_price) {
        this.c_price = c_price;
    }

    public String getAcount() {
        return acount;
    }

    public void setAcount(String acount) {
        this.acount = acount;
    }

    public String getBcount() {
        return bcount;
    }

    public void setBcount(String bcount) {
        this.bcount = bcount;
    }

    public String getCcount() {
        return ccount;
    }

    public void setCcount(String ccount) {
        this.ccount = ccount;
    }

    /**
     * 成员列表的一行：成员级别和人数
     */
    public static class ListBean {
        /**
         * Label shown for the row; the count beside it is also text, not a number.
         */
        private String text;
        private String count;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }

}
