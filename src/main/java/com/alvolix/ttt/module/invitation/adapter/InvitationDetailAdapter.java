/*
 * Inflates an item_invitation_detail row for each list position and binds no data, so every row
 * looks the same.
 */
package com.alvolix.ttt.module.invitation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.TBaseAdapter;
import com.alvolix.ttt.module.invitation.model.InvitationDetailItemEntity;

import java.util.List;

/**
 * 邀请成果详情列表。InvitationDetailItemEntity 没有字段，每项只是一行空白
 */
public class InvitationDetailAdapter extends TBaseAdapter<InvitationDetailItemEntity> {

    public InvitationDetailAdapter(Context context, List<InvitationDetailItemEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView triggers inflation; a recycled row is returned as is, since
        // nothing item-specific is set on it.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_invitation_detail, parent, false);
        }
        return convertView;
    }
}
