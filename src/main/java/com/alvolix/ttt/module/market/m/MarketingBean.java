/*
 * Data holder for one marketing plan, shared by the template list and the user's own plans. Values
 * arrive as strings, so integral must be parsed before it is compared with a points balance, and
 * prompt_status is compared as text rather than as a number. share nests the title, link and image
 * used when this plan is shared.
 */
package com.alvolix.ttt.module.market.m;

import com.alvolix.ttt.module.my.model.ShareInfoEntity;

/**
 * 营销方案（模板列表和我的营销方案共用）。
 * integral 为所需积分（十进制字符串），prompt_status "0" 有效、"1" 已过期；select 只在本地使用。
 */
public class MarketingBean {

    private String id;
    private String title;
    private String desc;
    private String thumb;
    private String url;
    private String eurl;
    /**
     * Holds decimal text such as "120"; Integer.parseInt throws NumberFormatException on empty or
     * non-numeric text, so parse with care.
     */
    private String integral;
    private String views;
    private String prompt;
    /**
     * Compared as a string: "0" and "1" differ from the integers 0 and 1, and null matches neither
     * state.
     */
    private String prompt_status;
    private ShareInfoEntity share;
    /**
     * Primitive boolean, so every new bean starts unselected (false) rather than null.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEurl() {
        return eurl;
    }

    public void setEurl(String eurl) {
        this.eurl = eurl;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getPrompt_status() {
        return prompt_status;
    }

    public void setPrompt_status(String prompt_status) {
        this.prompt_status = prompt_status;
    }

    public ShareInfoEntity getShare() {
        return share;
    }

    public void setShare(ShareInfoEntity share) {
        this.share = share;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
