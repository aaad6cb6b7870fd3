/*
 * One entry of the share menu: a drawable id, a label, a type string and a SHARE_MEDIA platform.
 * Unlike the article beans, it is not Serializable.
 */
package com.alvolix.ttt.module.article.m;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享菜单的一项：图标、文字和对应的分享平台（复制链接等没有平台）
 */
public class ShareMenuData {

    private int imageTumb;
    private String txt;
    private String type;
    /**
     * Check share_media for null before using it to start a share.
     */
    private SHARE_MEDIA share_media;

    public int getImageTumb() {
        return imageTumb;
    }

    public void setImageTumb(int imageTumb) {
        this.imageTumb = imageTumb;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SHARE_MEDIA getShare_media() {
        return share_media;
    }

    public void setShare_media(SHARE_MEDIA share_media) {
        this.share_media = share_media;
    }

}
