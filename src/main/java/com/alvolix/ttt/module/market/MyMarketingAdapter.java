/*
 * Binds each MarketingBean to an item_my_marketing_list row with its title, read count, thumbnail
 * and status prompt. The row is then styled as valid or expired from its prompt_status. Every
 * position uses the same layout. Three child areas get click listeners on each bind.
 */
package com.alvolix.ttt.module.market;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.alvolix.ttt.R;
import com.alvolix.ttt.common.TImageLoader;
import com.alvolix.ttt.module.market.m.MarketingBean;
import com.sylerex.jlibrary.component.widget.roundImage.RoundedImageView;

import java.util.List;

public class MyMarketingAdapter extends SuperBaseAdapter<MarketingBean> {
    Context mContext;


    public MyMarketingAdapter(Context context, List<MarketingBean> data) {
        super(context, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, MarketingBean item, int position) {
        holder.setText(R.id.itemTitle, item.getTitle());
        holder.setText(R.id.tvReads, item.getViews());
        final RoundedImageView rIv = (RoundedImageView) holder.getView(R.id.itemTumb);
        TImageLoader.getInstance().displayImageAsBitmap(mContext, item.getThumb(), rIv);

        // 营销方案状态 0 有效  否则已经过期
        holder.setText(R.id.tvStatus, item.getPrompt());
        // Only the string "0" counts as valid, and anything else gets the expired look. Both
        // branches set the same views, and the valid branch clears the color filter, because a
        // reused holder may still carry the grey filter from an expired row.
        if (item.getPrompt_status().equals("0")) {
            holder.setTextColor(R.id.tvShare, mContext.getResources().getColor(R.color.txt_color_main));
            holder.setTextColor(R.id.tvStatus, mContext.getResources().getColor(R.color.txt_color6));
            holder.setTextColor(R.id.itemTitle, mContext.getResources().getColor(R.color.txt_color3));
            holder.setBackgroundResource(R.id.rlItem, R.drawable.btn_white_no_radius_no_stroke);
            holder.setBackgroundResource(R.id.ivShare, R.mipmap.ic_my_yxfa_fx);
            rIv.setColorFilter(null);

        } else {
            holder.setBackgroundResource(R.id.rlItem, R.drawable.btn_guoqi_radius_no_stroke);
            holder.setTextColor(R.id.itemTitle, mContext.getResources().getColor(R.color.txt_color9));
            holder.setTextColor(R.id.tvShare, mContext.getResources().getColor(R.color.txt_color6));
            holder.setTextColor(R.id.tvStatus, mContext.getResources().getColor(R.color.txt_color9));
            holder.setBackgroundResource(R.id.ivShare, R.mipmap.ic_guoqi_share);

            //设置饱与度
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 renders the thumbnail in greyscale for expired items.
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            rIv.setColorFilter(filter);
        }

        holder.setOnClickListener(R.id.llyShare, new OnItemChildClickListener());

        holder.setOnClickListener(R.id.llyDetel, new OnItemChildClickListener());

        holder.setOnClickListener(R.id.llyReads, new OnItemChildClickListener());

    }

    @Override
    protected int getItemViewLayoutId(int position, MarketingBean item) {
        return R.layout.item_my_marketing_list;
    }

}
