/*
 * Models the home-page response as nested beans: lists of score sheets, carousel ads and bulletin
 * ads, one popup ad and a receive flag. The ad classes all extend AdBean, so any of them can be
 * handled as an AdBean when only id and type matter. PopupAdBean adds nothing to ImagesAdBean, so
 * a popup and a carousel image carry the same fields.
 */
package com.alvolix.ttt.module.article.m;

import java.io.Serializable;
import java.util.List;

/**
 * 首页（每日推）数据：推广成绩表、轮播广告、公告、弹窗广告和红包领取状态。
 * OkGo 会缓存它，所以它和内部类都要能序列化。
 */
public class DayPushData implements Serializable {

    /**
     * Field names keep the underscores of the JSON keys, because Gson matches keys to field names
     * exactly and nothing here renames them.
     */
    private List<SheetListBean> sheet_list;
    private List<ImagesAdBean> images_ad;
    private List<BulletinAdBean> bulletin_ad;
    /**
     * popup_ad is a single object, not a list; Gson leaves it null when the key is missing.
     */
    private PopupAdBean popup_ad;
    private String is_receive;//"0" 表示还没有领取红包

    public List<SheetListBean> getSheet_list() {
        return sheet_list;
    }

    public void setSheet_list(List<SheetListBean> sheet_list) {
        this.sheet_list = sheet_list;
    }

    public List<ImagesAdBean> getImages_ad() {
        return images_ad;
    }

    public void setImages_ad(List<ImagesAdBean> images_ad) {
        this.images_ad = images_ad;
    }

    public List<BulletinAdBean> getBulletin_ad() {
        return bulletin_ad;
    }

    public void setBulletin_ad(List<BulletinAdBean> bulletin_ad) {
        this.bulletin_ad = bulletin_ad;
    }

    public PopupAdBean getPopup_ad() {
        return popup_ad;
    }

    public void setPopup_ad(PopupAdBean popup_ad) {
        this.popup_ad = popup_ad;
    }

    public String getIs_receive() {
        return is_receive;
    }

    public void setIs_receive(String is_receive) {
        this.is_receive = is_receive;
    }

    /**
     * 一张推广成绩表（如 今日/本周），每张至少 3 项统计
     */
    public static class SheetListBean implements Serializable {
        /**
         * This category_name names the whole sheet; each StatisticsBean has its own category_name
         * for one figure.
         */
        private String category_name;
        private List<StatisticsBean> statistics;

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public List<StatisticsBean> getStatistics() {
            return statistics;
        }

        public void setStatistics(List<StatisticsBean> statistics) {
            this.statistics = statistics;
        }

        /**
         * One figure of a sheet: its number, label and type, all kept as strings.
         */
        public static class StatisticsBean implements Serializable {
            private String category_num;
            private String category_name;
            private String category_type;

            public String getCategory_num() {
                return category_num;
            }

            public void setCategory_num(String category_num) {
                this.category_num = category_num;
            }

            public String getCategory_name() {
                return category_name;
            }

            public void setCategory_name(String category_name) {
                this.category_name = category_name;
            }

            public String getCategory_type() {
                return category_type;
            }

            public void setCategory_type(String category_type) {
                this.category_type = category_type;
            }
        }
    }

    /**
     * 广告：type 为 JumpUtils 的广告类型，id 为跳转参数（type 202 时是网址）
     */
    public static class AdBean implements Serializable {
        /**
         * id and type are strings, so a type such as 202 arrives as "202" and must be compared as
         * text. Subclasses inherit Serializable from here and need no implements clause of their
         * own.
         */
        private String id;
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * 轮播图广告，thumb 为图片地址
     */
    public static class ImagesAdBean extends AdBean {
        /**
         * thumb added to the inherited id and type gives an image ad both its picture and its jump
         * target.
         */
        private String thumb;

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }

    /**
     * 弹窗广告，字段与轮播图广告相同
     */
    public static class PopupAdBean extends ImagesAdBean {
    }

    /**
     * 公告广告，title 为滚动显示的文字
     */
    public static class BulletinAdBean extends AdBean {
        /**
         * A bulletin carries text instead of an image, so it has title but no thumb.
         */
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
