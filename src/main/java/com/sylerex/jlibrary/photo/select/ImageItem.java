/*
 * Wraps one image path, a local file or a web address, in a Serializable holder with a fixed
 * serialVersionUID of 1; the path is mutable and may be null.
 */
package com.sylerex.jlibrary.photo.select;

import java.io.Serializable;

/**
 * 图片项：本地路径或网络地址
 */
public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "ImageItem{path='" + path + "'}";
    }
}
