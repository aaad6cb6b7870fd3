/*
 * One row of the article list: id, title, thumbnail, read count, time and its tags.
 */
package com.alvolix.ttt.module.article.m;

import java.io.Serializable;
import java.util.List;

/**
 * 文章列表的一条数据，OkGo 会缓存它，所以要能序列化
 */
public class ArticleListBean implements Serializable {

    /**
     * Gson fills these fields only from JSON keys with the very same names.
     */
    private String aid;
    private String title;
    private String thumb;
    private String reads;
    private String ctime;
    /**
     * tags holds TabListBean, which is itself Serializable; that is needed for this whole bean to
     * serialize.
     */
    private List<TabListBean> tags;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getReads() {
        return reads;
    }

    public void setReads(String reads) {
        this.reads = reads;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public List<TabListBean> getTags() {
        return tags;
    }

    public void setTags(List<TabListBean> tags) {
        this.tags = tags;
    }

}
