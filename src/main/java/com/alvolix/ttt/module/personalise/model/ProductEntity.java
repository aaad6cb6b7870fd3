/*
 * One product list row: pid identifies the product, while title, content and thumb are what
 * ProductAdapter shows, with thumb passed to the image loader. All four are strings and null until
 * set.
 */
package com.alvolix.ttt.module.personalise.model;

/**
 * 我的产品列表的一项，thumb 为产品图片
 */
public class ProductEntity {

    private String pid;
    private String title;
    private String content;
    private String thumb;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

}
