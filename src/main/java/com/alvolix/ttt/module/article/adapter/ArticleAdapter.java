/*
 * Binds article list entries into rows of a SuperBaseAdapter list, and every row uses the same
 * layout. For each entry, convert rebuilds a FlowLayout of tag chips and fills the thumbnail,
 * title, labelled read count and time. A click on a chip opens that tag's article screen through
 * JumpUtils. The stored context is used both to inflate the chips and to start that navigation.
 */
package com.alvolix.ttt.module.article.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.alvolix.ttt.R;
import com.alvolix.ttt.common.TImageLoader;
import com.alvolix.ttt.common.utils.JumpUtils;
import com.alvolix.ttt.module.article.m.ArticleListBean;
import com.alvolix.ttt.module.article.widget.FlowLayout;

import java.util.List;

/**
 * 文章列表适配器
 */

public class ArticleAdapter extends SuperBaseAdapter<ArticleListBean> {

    /**
     * Held apart from the superclass so that convert and the chip click listeners can inflate
     * views and navigate.
     */
    Context mContext;

    public ArticleAdapter(Context context, List<ArticleListBean> data) {
        super(context, data);
        mContext = context;
    }


    @Override
    protected int getItemViewLayoutId(int position, ArticleListBean item) {
        return R.layout.item_string;

    }

    @Override
    protected void convert(BaseViewHolder holder, final ArticleListBean item, int position) {
        TextView item_title = holder.getView(R.id.item_title);
        TextView item_reads = holder.getView(R.id.item_reads);
        TextView item_times = holder.getView(R.id.item_times);
        ImageView item_pic = holder.getView(R.id.item_pic);
        //流式布局
        FlowLayout mFlowLayout = holder.getView(R.id.flowLayout);
        // Rows are recycled, so the chips left by the entry this holder showed before are cleared
        // first; without this, tags would pile up while scrolling.
        mFlowLayout.removeAllViews();
        for (int i = 0; i < item.getTags().size(); i++) {
            // Inflated with the FlowLayout as parent so it gets the right layout params, but with
            // attachToRoot false so that addView below attaches it exactly once.
            View flowItem = LayoutInflater.from(mContext).inflate(R.layout.flow_textview, mFlowLayout, false);
            //第一个位置设置icon可见
            View icon = flowItem.findViewById(R.id.FlowIcon);
            // Only the first chip shows the icon; for example, three tags give icon, no icon, no
            // icon.
            if(i == 0){
                icon.setVisibility(View.VISIBLE);
            }else {
                icon.setVisibility(View.GONE);
            }
            TextView tv = (TextView) flowItem.findViewById(R.id.FlowText);
            tv.setText(item.getTags().get(i).getTname());
            // Copied into final locals so that each listener keeps its own tag's id and name and
            // does not depend on the loop index later.
            final String tid = item.getTags().get(i).getTid();
            final String tiname = item.getTags().get(i).getTname();
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.JumpLableArticleActivity(mContext,tid,tiname);
                }
            });
            mFlowLayout.addView(flowItem);
        }

        TImageLoader.getInstance().displayImage(mContext, item.getThumb(), item_pic);
        item_title.setText(item.getTitle());
        item_reads.setText("阅读数 "+item.getReads());
        item_times.setText(item.getCtime());
    }
}
