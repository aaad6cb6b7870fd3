/*
 * A Serializable model of the invitation screen: a common block holding a detail URL, the share
 * info and a list of items, each reachable through plain getters and setters. All three references
 * stay null until set.
 */
package com.alvolix.ttt.module.invitation.model;

import com.alvolix.ttt.module.my.model.ShareInfoEntity;

import java.io.Serializable;
import java.util.List;

public class InvitationEntity implements Serializable{
    private CommonBean common;
    private ShareInfoEntity share;
    private List<InvitationItemEntity> items;

    public CommonBean getCommon() {
        return common;
    }

    public void setCommon(CommonBean common) {
        this.common = common;
    }

    public ShareInfoEntity getShare() {
        return share;
    }

    public void setShare(ShareInfoEntity share) {
        this.share = share;
    }

    public List<InvitationItemEntity> getItems() {
        return items;
    }

    public void setItems(List<InvitationItemEntity> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        // Each nested part prints through its own toString; CommonBean has no override, so it
        // shows as the default object text.
        return "InvitationEntity{" +
                "common=" + common +
                ", share=" + share +
                ", items=" + items +
                '}';
    }

    /**
     * Holds only detail_url, exposed under the same underscored accessor names.
     */
    public static class CommonBean {
        private String detail_url;

        public String getDetail_url() {
            return detail_url;
        }

        public void setDetail_url(String detail_url) {
            this.detail_url = detail_url;
        }
    }
}
