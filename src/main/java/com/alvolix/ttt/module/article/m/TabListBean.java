/*
 * A tag as an id and a name; it is Serializable because ArticleListBean keeps a list of these and
 * must serialize whole.
 */
package com.alvolix.ttt.module.article.m;

import java.io.Serializable;

/**
 * 标签数据（我的标签、文章的标签）
 */
public class TabListBean implements Serializable {

    private String tid;
    private String tname;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

}
