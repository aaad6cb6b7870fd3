/*
 * Binds ShareMenuData items to cells inflated from item_share_menu and reuses recycled cells
 * through a ViewHolder.
 */
package com.alvolix.ttt.module.article.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.TBaseAdapter;
import com.alvolix.ttt.module.article.m.ShareMenuData;

import java.util.List;

/**
 * 分享菜单适配器：每格一个图标加文字
 */
public class ShareMenuAdapter extends TBaseAdapter<ShareMenuData> {

    public ShareMenuAdapter(Context context, List<ShareMenuData> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A cell is inflated only when there is none to recycle; its two child views are looked up
        // once and kept in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_share_menu, parent, false);
            holder = new ViewHolder();
            holder.ivShareIcon = (ImageView) convertView.findViewById(R.id.ivShareIcon);
            holder.tvShareTxt = (TextView) convertView.findViewById(R.id.tvShareTxt);
            convertView.setTag(holder);
        } else {
            // A recycled cell already carries its holder, so findViewById is skipped while
            // scrolling.
            holder = (ViewHolder) convertView.getTag();
        }
        ShareMenuData data = mList.get(position);
        // imageTumb is a drawable resource id, not an image URL.
        holder.ivShareIcon.setImageResource(data.getImageTumb());
        holder.tvShareTxt.setText(data.getTxt());
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivShareIcon;
        TextView tvShareTxt;
    }
}
