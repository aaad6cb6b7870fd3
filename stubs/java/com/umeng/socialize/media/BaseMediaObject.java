package com.umeng.socialize.media;

/**
 * Stand-in for the UMeng share SDK's BaseMediaObject: the address, title, description and thumbnail
 * of shared content.
 */
public abstract class BaseMediaObject {
    private final String mUrl;
    private String mTitle;
    private String mDescription;

    BaseMediaObject(String url) {
        mUrl = url;
    }

    public String toUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /**
     * 系统分享不带缩略图，这里不保存
     */
    public void setThumb(UMImage thumb) {
    }
}
