/*
 * Binds each MarketingBean into an item_select_marketing row: its title, its thumbnail, a check
 * circle that mirrors isSelect(), and a points label. Selection state lives in the beans, not
 * here. The activity changes the flags and calls notifyDataSetChanged to redraw the rows.
 */
package com.alvolix.ttt.module.market;

import android.content.Context;
import android.view.View;

import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.TTTGlideloader;
import com.alvolix.ttt.andybase.widget.CartoonCheckBox;
import com.alvolix.ttt.andybase.widget.JZADScoreTextView;
import com.alvolix.ttt.module.market.m.MarketingBean;
import com.sylerex.jlibrary.component.widget.roundImage.RoundedImageView;

import java.util.List;

public class SelectMarketingAdapter extends SuperBaseAdapter<MarketingBean> {

    Context mContext;

    public SelectMarketingAdapter(Context context, List<MarketingBean> data) {
        super(context, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, MarketingBean item, int position) {
        holder.setText(R.id.itemTitle, item.getTitle());
        RoundedImageView rIv = (RoundedImageView) holder.getView(R.id.itemTumb);
        TTTGlideloader.displayImage(mContext, item.getThumb(), rIv);
        CartoonCheckBox checkBox = (CartoonCheckBox) holder.getView(R.id.isSelect);
        // The check circle can't take taps itself, so its state changes only through the bean
        // flag, and taps reach the llySelect area instead.
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        if(item.isSelect()){
            checkBox.setChecked(true, true);
        }else {
            checkBox.setChecked(false, false);
        }

        JZADScoreTextView JFTv = (JZADScoreTextView) holder.getView(R.id.JFTv);
        JFTv.setText(item.getIntegral() + "积分");
        // The label is hidden only when the integral string is exactly "0"; for example, "20"
        // shows with the points suffix.
        if (item.getIntegral().equals("0")){
            JFTv.setVisibility(View.GONE);
        }else {
            JFTv.setVisibility(View.VISIBLE);
        }

        // Registers taps on llySelect as child clicks. The activity sends these through
        // setOnItemChildClickListener to the same single-select logic as a row tap.
        holder.setOnClickListener(R.id.llySelect, new SuperBaseAdapter.OnItemChildClickListener());
    }

    @Override
    protected int getItemViewLayoutId(int position, MarketingBean item) {
        return R.layout.item_select_marketing;
    }
}
