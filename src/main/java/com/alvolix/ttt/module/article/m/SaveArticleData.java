/*
 * The result of saving a plan: its id, share details in a ShareInfoEntity, and a SkillBean with a
 * page url.
 */
package com.alvolix.ttt.module.article.m;

import com.alvolix.ttt.module.my.model.ShareInfoEntity;

import java.io.Serializable;

/**
 * 保存内容方案后的结果：方案 id（分享奖励的 reward_id）、分享信息和推广技巧
 */
public class SaveArticleData implements Serializable {

    private String id;
    /**
     * share is a plain field, so ShareInfoEntity must be Serializable too for this object to
     * serialize whole.
     */
    private ShareInfoEntity share;
    private SkillBean skill;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ShareInfoEntity getShare() {
        return share;
    }

    public void setShare(ShareInfoEntity share) {
        this.share = share;
    }

    public SkillBean getSkill() {
        return skill;
    }

    public void setSkill(SkillBean skill) {
        this.skill = skill;
    }

    /**
     * 推广技巧，url 为教程网页
     */
    public static class SkillBean implements Serializable {
        /**
         * SkillBean wraps a single url; a missing "skill" key leaves skill null.
         */
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
