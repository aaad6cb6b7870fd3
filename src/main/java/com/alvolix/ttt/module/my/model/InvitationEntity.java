/*
 * Holds the parsed invite-friends response: an intro text, a nested InfoBean with friend and score
 * counts and their labels, and a ShareInfoEntity with the share content. All counts are kept as
 * strings and written straight into text views, so no numeric parsing happens. Both classes shown
 * implement Serializable.
 */
package com.alvolix.ttt.module.my.model;

import java.io.Serializable;

/**
 * 邀请好友的界面
 */
public class InvitationEntity implements Serializable {
    /**
     * desc : 邀请好友使用天天推 每邀请成功1人，奖励10个积分
     * info : {"friend_num":"0","get_score":"0","friend_txt":"已邀请","score_num":"0","score_txt":"获取积分"}
     */

    private String desc;
    /**
     * Null when the response lacks this object; the activity treats that the same as a missing
     * entity and shows its error view.
     */
    private InfoBean info;
    /**
     * The activity stores this and passes it to the share call; if it is null, the invite button
     * shows a toast instead of sharing.
     */
    private ShareInfoEntity share;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public ShareInfoEntity getShare() {
        return share;
    }

    public void setShare(ShareInfoEntity share) {
        this.share = share;
    }

    /**
     * Only friend_num and score_num are read by the activity shown; the two label fields are kept
     * but not displayed there.
     */
    public static class InfoBean implements Serializable {
        /**
         * friend_num : 0
         * get_score : 0
         * friend_txt : 已邀请
         * score_num : 0
         * score_txt : 获取积分
         */

        private String friend_num;
        private String friend_txt;
        private String score_num;
        private String score_txt;

        public String getFriend_num() {
            return friend_num;
        }

        public void setFriend_num(String friend_num) {
            this.friend_num = friend_num;
        }

        public String getFriend_txt() {
            return friend_txt;
        }

        public void setFriend_txt(String friend_txt) {
            this.friend_txt = friend_txt;
        }

        public String getScore_num() {
            return score_num;
        }

        public void setScore_num(String score_num) {
            this.score_num = score_num;
        }

        public String getScore_txt() {
            return score_txt;
        }

        public void setScore_txt(String score_txt) {
            this.score_txt = score_txt;
        }
    }
}
