/*
 * Data holder for one product's detail: text fields plus a list of image addresses and a list of
 * TagEntity tags. Both lists are null until set, so code showing images or tags needs a null check
 * before iterating.
 */
package com.alvolix.ttt.module.personalise.model;

import java.util.List;

/**
 * 产品详情：名称、描述、图片地址和行业标签
 */
public class ProductDetailEntity {

    private String title;
    private String content;
    private List<String> imgurls;
    private List<TagEntity> tags;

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

    public List<String> getImgurls() {
        return imgurls;
    }

    public void setImgurls(List<String> imgurls) {
        this.imgurls = imgurls;
    }

    public List<TagEntity> getTags() {
        return tags;
    }

    public void setTags(List<TagEntity> tags) {
        this.tags = tags;
    }

}
