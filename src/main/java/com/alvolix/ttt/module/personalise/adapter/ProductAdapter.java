/*
 * Binds each ProductEntity to an item_product row: it loads the thumbnail through TImageLoader and
 * sets the title and content text. Row views are looked up once on inflation, kept in a ViewHolder
 * tag and reused for recycled rows.
 */
package com.alvolix.ttt.module.personalise.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.TBaseAdapter;
import com.alvolix.ttt.common.TImageLoader;
import com.alvolix.ttt.module.personalise.model.ProductEntity;

import java.util.List;

/**
 * 我的产品列表：产品图片、名称和描述
 */
public class ProductAdapter extends TBaseAdapter<ProductEntity> {

    public ProductAdapter(Context context, List<ProductEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_product, parent, false);
            holder = new ViewHolder();
            holder.ivProductImg = (ImageView) convertView.findViewById(R.id.ivProductImg);
            holder.tvProductTitle = (TextView) convertView.findViewById(R.id.tvProductTitle);
            holder.tvProductContent = (TextView) convertView.findViewById(R.id.tvProductContent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProductEntity product = getItem(position);
        // Called on every bind, recycled rows included, so each row requests the current product's
        // thumb instead of keeping the image it showed before.
        TImageLoader.getInstance().displayImage(mContext, product.getThumb(), holder.ivProductImg);
        holder.tvProductTitle.setText(product.getTitle());
        holder.tvProductContent.setText(product.getContent());
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivProductImg;
        TextView tvProductTitle;
        TextView tvProductContent;
    }
}
