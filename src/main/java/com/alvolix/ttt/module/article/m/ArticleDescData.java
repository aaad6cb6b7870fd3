/*
 * Holds one article's details as plain string fields with getters and setters; it is Serializable,
 * so Java serialization can write it whole. When Gson fills it, each JSON key must equal a field
 * name exactly, since no field is renamed.
 */
package com.alvolix.ttt.module.article.m;

import java.io.Serializable;

/**
 * 文章详情，content 为 HTML；marketNum 为 "0" 时表示还没有营销方案
 */
public class ArticleDescData implements Serializable {

    private String aid;
    private String title;
    private String recommend;
    private String ctime;
    private String cfrom;
    /**
     * Counts and times such as reads and ctime are strings, so any arithmetic on them needs
     * parsing first.
     */
    private String reads;
    private String content;
    private String thumb;
    /**
     * marketNum is a string, so compare it as text, for example "0".equals(marketNum), not as a
     * number.
     */
    private String marketNum;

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

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCfrom() {
        return cfrom;
    }

    public void setCfrom(String cfrom) {
        this.cfrom = cfrom;
    }

    public String getReads() {
        return reads;
    }

    public void setReads(String reads) {
        this.reads = reads;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getMarketNum() {
        return marketNum;
    }

    public void setMarketNum(String marketNum) {
        this.marketNum = marketNum;
    }

}
