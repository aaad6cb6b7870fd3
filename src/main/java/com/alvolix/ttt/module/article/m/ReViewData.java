/*
 * Holds the preview url and the saved plan; spread is a nested SaveArticleData, which Gson fills
 * from the object under the "spread" key.
 */
package com.alvolix.ttt.module.article.m;

import java.io.Serializable;

/**
 * 内容方案预览：预览网页 url 和保存后的方案 spread
 */
public class ReViewData implements Serializable {

    private String url;
    private SaveArticleData spread;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public SaveArticleData getSpread() {
        return spread;
    }

    public void setSpread(SaveArticleData spread) {
        this.spread = spread;
    }

}
