/*
 * Shares one ImageConfig through a static field that a caller sets and the picker reads; it is
 * null until set.
 */
package com.sylerex.jlibrary.photo.select;

/**
 * 图片选择：保存本次选择的配置，供选择页面读取
 */
public class ImageSelector {
    private static ImageConfig imageConfig;

    public static void setImageConfig(ImageConfig config) {
        imageConfig = config;
    }

    public static ImageConfig getImageConfig() {
        return imageConfig;
    }
}
