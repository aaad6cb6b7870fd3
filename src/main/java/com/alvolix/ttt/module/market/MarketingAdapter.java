/*
 * Binds each MarketingBean to an item_marketing row: a thumbnail loaded through TImageLoader, the
 * title, the description, and an integral label with "积分" appended. It registers rlyMarketItem for
 * child clicks, which AddNewMarketingListActivity handles through setOnItemChildClickListener.
 */
package com.alvolix.ttt.module.market;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.JZADScoreTextView;
import com.alvolix.ttt.common.TImageLoader;
import com.alvolix.ttt.module.market.m.MarketingBean;
import com.sylerex.jlibrary.component.widget.roundImage.RoundedImageView;

import java.util.List;

public class MarketingAdapter extends SuperBaseAdapter<MarketingBean> {
    Context mContext;

    public MarketingAdapter(Context context, List<MarketingBean> data) {
        super(context, data);
        mContext = context;
    }

    @Override
    protected int getItemViewLayoutId(int position, MarketingBean item) {
        return R.layout.item_marketing;
    }

    @Override
    protected void convert(BaseViewHolder holder, MarketingBean item, int position) {
        RoundedImageView rIv = (RoundedImageView) holder.getView(R.id.itemTumb);

        TImageLoader.getInstance().displayImageAsBitmap(mContext, item.getThumb(), rIv);
        TextView tv = (TextView) holder.getView(R.id.itemTitle);
        tv.setText(item.getTitle());
        TextView desc = (TextView) holder.getView(R.id.itemDesc);
        desc.setText(item.getDesc());
        JZADScoreTextView JFTv = (JZADScoreTextView) holder.getView(R.id.JFTv);

        JFTv.setText(item.getIntegral() + "积分");
        // Both branches set visibility because rows are recycled: a label hidden for "0" must be
        // shown again for the next item. The test compares strings, so "00" or "0.0" stays
        // visible.
        if(item.getIntegral().equals("0")){
            JFTv.setVisibility(View.GONE);
        }else{
            JFTv.setVisibility(View.VISIBLE);
        }
        holder.setOnClickListener(R.id.rlyMarketItem, new SuperBaseAdapter.OnItemChildClickListener());
    }
}
