/*
 * Serializable holder for one title and description pair, which InvitationAdapter reads to fill a
 * row's two text views.
 */
package com.alvolix.ttt.module.invitation.model;

import java.io.Serializable;

/**
 * 邀请好友页面的一项说明（标题和描述）
 */
public class InvitationItemEntity implements Serializable {

    private String title;
    private String desc;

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

}
