/*
 * One class serves two shapes of data: as the top-level VIP record it fills endviptime, user_type,
 * introduce and vip_meal, and as a plan-list item it fills text and price_txt, leaving the others
 * null. All values are strings, so the expiry in seconds must be parsed and multiplied by 1000
 * before use as Java milliseconds, e.g. "90" becomes 90000. The nested VipMealBean is one plan
 * entry.
 */
package com.alvolix.ttt.module.my.model;

import java.util.List;

/**
 * VIP 信息：到期时间（秒）、用户类型（"1" 为 VIP）、介绍网页和套餐列表；
 * 作为套餐列表项时用 text 和 price_txt
 */
public class VipInfoEntity {

    private String endviptime;
    private String user_type;
    private String introduce;
    /**
     * Null until set, since no empty list is created, so code iterating the plans needs a null
     * check.
     */
    private List<VipMealBean> vip_meal;
    private String text;
    private String price_txt;

    public String getEndviptime() {
        return endviptime;
    }

    public void setEndviptime(String endviptime) {
        this.endviptime = endviptime;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public List<VipMealBean> getVip_meal() {
        return vip_meal;
    }

    public void setVip_meal(List<VipMealBean> vip_meal) {
        this.vip_meal = vip_meal;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPrice_txt() {
        return price_txt;
    }

    public void setPrice_txt(String price_txt) {
        this.price_txt = price_txt;
    }

    /**
     * VIP 套餐，id 用于创建订单
     */
    public static class VipMealBean {
        private String id;
        private String text;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

}
