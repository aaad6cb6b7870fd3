/*
 * Binds promotion result entries into rows that show the date, the view count and a progress bar
 * filled from the entry's percent.
 */
package com.alvolix.ttt.module.article.adapter;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.alvolix.ttt.R;
import com.alvolix.ttt.module.article.m.SpreadReslutData;

import java.util.List;

/**
 * 推广结果页 列表适配器
 */

public class SpreadResultAdapter extends SuperBaseAdapter<SpreadReslutData.ListBean> {

    Context mContext;

    public SpreadResultAdapter(Context context, List<SpreadReslutData.ListBean> data) {
        super(context, data);
        mContext = context;
    }

    @Override
    protected int getItemViewLayoutId(int position, SpreadReslutData.ListBean item) {
        return R.layout.item_detailsheet;
    }

    @Override
    protected void convert(BaseViewHolder holder, SpreadReslutData.ListBean item, int position) {
        TextView date = holder.getView(R.id.item_date);
        TextView data = holder.getView(R.id.item_data);
        ProgressBar progressBar = holder.getView(R.id.pb_progressbar);
        date.setText(item.getCtime());
        data.setText(item.getViews());
        // The percent string is parsed as an int, so "40" sets progress to 40; a value that is not
        // numeric throws NumberFormatException during binding.
        progressBar.setProgress(Integer.parseInt(item.getPercent()));
    }
}
