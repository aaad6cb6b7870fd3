/*
 * Binds ArticleListBean items into item_string rows of a SuperBaseAdapter list. For each row,
 * convert fills the title, read count, time and thumbnail. It also rebuilds a FlowLayout of tag
 * chips, one inflated flow_textview per tag, and each chip shows its tag name in a toast when
 * tapped.
 */
package com.alvolix.ttt.module.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.TTTGlideloader;
import com.alvolix.ttt.module.article.m.ArticleListBean;
import com.alvolix.ttt.module.article.widget.FlowLayout;

import java.util.List;

public class ItemAdapter extends SuperBaseAdapter<ArticleListBean> {

    Context mContext;

    public ItemAdapter(Context context, List<ArticleListBean> data) {
        super(context, data);
        mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ArticleListBean item, int position) {
        TextView item_title = holder.getView(R.id.item_title);
        TextView item_reads = holder.getView(R.id.item_reads);
        TextView item_times = holder.getView(R.id.item_times);
        ImageView item_pic = holder.getView(R.id.item_pic);
        FlowLayout mFlowLayout= holder.getView(R.id.flowLayout);
        // Rows are recycled, so chips left from a previously bound item are removed first; without
        // this, tags would pile up with every bind.
        mFlowLayout.removeAllViews();
        for (int i=0;i<item.getTags().size();i++){
            // Inflated with attachToRoot false so it gets the FlowLayout's layout params without
            // being attached yet; addView below adds it.
            TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flow_textview, mFlowLayout, false);
            tv.setText(item.getTags().get(i).getTname());
            String tagName=tv.getText().toString();
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, tagName,Toast.LENGTH_SHORT).show();
                }
            });
            mFlowLayout.addView(tv);
        }
        TTTGlideloader.displayImage(mContext,item.getThumb(),item_pic);
        item_title.setText(item.getTitle());
        // Prefixes the read count with a label, so an item with 12 reads shows "阅读数：12".
        item_reads.setText("阅读数："+item.getReads());
        item_times.setText(item.getCtime());
    }
    @Override
    protected int getItemViewLayoutId(int position, ArticleListBean item) {
        return R.layout.item_string;
    }

}
