/*
 * A Serializable wrapper around one list of detail items, which the detail presenter parses each
 * page into; the list stays null until set.
 */
package com.alvolix.ttt.module.invitation.model;

import java.io.Serializable;
import java.util.List;

public class InvitationDetailEntity implements Serializable {
    private List<InvitationDetailItemEntity> list;

    public List<InvitationDetailItemEntity> getList() {
        return list;
    }

    public void setList(List<InvitationDetailItemEntity> list) {
        this.list = list;
    }
}
