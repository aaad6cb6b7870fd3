/*
 * Single-field holder for the address of a generated share image, null until set.
 */
package com.alvolix.ttt.module.invitation.model;

/**
 * 生成的分享图片，url 为图片地址
 */
public class ShareImageEntity {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
