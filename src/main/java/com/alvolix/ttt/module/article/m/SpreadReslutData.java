/*
 * A spread result: a total num, a text and a list of timed rows, all string-valued and not
 * Serializable.
 */
package com.alvolix.ttt.module.article.m;

import java.util.List;

/**
 * 推广成绩：总数、说明和按时间的明细（percent 为整数字符串）
 */
public class SpreadReslutData {

    /**
     * num and text sit beside list at the top level; Gson fills each from the key of the same
     * name.
     */
    private String num;
    private String text;
    private List<ListBean> list;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One row with a time, a view count and a percent; parse percent with Integer.parseInt before
     * using it as a number.
     */
    public static class ListBean {
        private String ctime;
        private String views;
        private String percent;

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getViews() {
            return views;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }
    }

}
