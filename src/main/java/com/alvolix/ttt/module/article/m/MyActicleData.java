/*
 * Plain data holder for one article entry: an id, aimg, atitle, today_views and a ShareInfoEntity,
 * each stored and returned as given through a getter and setter with no checks.
 */
package com.alvolix.ttt.module.article.m;

import com.alvolix.ttt.module.my.model.ShareInfoEntity;

public class MyActicleData {

    private String id;
    private String aimg;
    private String atitle;
    /**
     * The view count is held as a String, so callers must parse it before using it as a number.
     */
    private String today_views;
    private ShareInfoEntity share;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAimg() {
        return aimg;
    }

    public void setAimg(String aimg) {
        this.aimg = aimg;
    }

    public String getAtitle() {
        return atitle;
    }

    public void setAtitle(String atitle) {
        this.atitle = atitle;
    }

    public String getToday_views() {
        return today_views;
    }

    public void setToday_views(String today_views) {
        this.today_views = today_views;
    }

    public ShareInfoEntity getShare() {
        return share;
    }

    public void setShare(ShareInfoEntity share) {
        this.share = share;
    }

}
