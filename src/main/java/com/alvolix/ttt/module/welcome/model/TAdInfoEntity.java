/*
 * Splash advertisement holder with a single image address and its accessors.
 */
package com.alvolix.ttt.module.welcome.model;

/**
 * 启动页广告，img 为图片地址
 */
public class TAdInfoEntity {

    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

}
