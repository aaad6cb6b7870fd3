package com.alvolix.ttt.module.article.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.module.article.m.ShareMenuData;

import java.util.List;

/**
 * 分享菜单适配器：每格一个图标加文字
 */
public class ShareMenuAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ShareMenuData> mList;

    public ShareMenuAdapter(Context context, List<ShareMenuData> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_share_menu, parent, false);
            holder = new ViewHolder();
            holder.ivShareIcon = (ImageView) convertView.findViewById(R.id.ivShareIcon);
            holder.tvShareTxt = (TextView) convertView.findViewById(R.id.tvShareTxt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShareMenuData data = mList.get(position);
        holder.ivShareIcon.setImageResource(data.getImageTumb());
        holder.tvShareTxt.setText(data.getTxt());
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivShareIcon;
        TextView tvShareTxt;
    }
}
