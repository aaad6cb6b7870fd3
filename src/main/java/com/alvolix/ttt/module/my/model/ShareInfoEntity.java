/*
 * Serializable bundle of share content, so it can travel inside an Intent or Bundle as one extra.
 * Fields are independent strings with no defaults, and MarketingBean embeds one as its share data.
 */
package com.alvolix.ttt.module.my.model;

import java.io.Serializable;

/**
 * 分享信息：图片、链接、标题、描述和分享前的提示语
 */
public class ShareInfoEntity implements Serializable {

    private String img;
    private String url;
    private String title;
    private String desc;
    private String remark; //分享前给用户的提示

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
