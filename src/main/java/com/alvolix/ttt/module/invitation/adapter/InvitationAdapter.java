/*
 * Renders each InvitationItemEntity as an item_invitation row by copying its title and description
 * into two TextViews. Views are looked up once when a row is inflated, kept in a ViewHolder stored
 * as the row's tag, and reused when the list hands back a recycled row.
 */
package com.alvolix.ttt.module.invitation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.TBaseAdapter;
import com.alvolix.ttt.module.invitation.model.InvitationItemEntity;

import java.util.List;

/**
 * 邀请好友页面的说明列表：每项标题加描述
 */
public class InvitationAdapter extends TBaseAdapter<InvitationItemEntity> {

    public InvitationAdapter(Context context, List<InvitationItemEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false gives the row layout params from the list
            // without adding it to the parent here.
            convertView = mInflater.inflate(R.layout.item_invitation, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
            convertView.setTag(holder);
        } else {
            // Recycled rows were inflated in the branch above, so their tag is the ViewHolder set
            // there.
            holder = (ViewHolder) convertView.getTag();
        }
        InvitationItemEntity item = getItem(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvDesc.setText(item.getDesc());
        return convertView;
    }

    private static class ViewHolder {
        TextView tvTitle;
        TextView tvDesc;
    }
}
