/*
 * Binds article list entries for the promotion list into rows that share one layout. convert
 * clears the FlowLayout and refills it with one chip per tag, and a click on a chip opens that
 * tag's article list through JumpUtils. It then sets the thumbnail, title, labelled read count and
 * time. The held context serves both chip inflation and the navigation call.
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
 * 推广文章列表适配器
 */

public class ExtensionArticleAdapter extends SuperBaseAdapter<ArticleListBean> {

    /**
     * Kept so that convert and the anonymous click listeners can reach a context for inflation and
     * navigation.
     */
    Context mContext;

    public ExtensionArticleAdapter(Context context, List<ArticleListBean> data) {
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
        // Recycled holders still hold the previous entry's chips, so they are removed before this
        // entry's tags are added.
        mFlowLayout.removeAllViews();
        for (int i = 0; i < item.getTags().size(); i++) {
            // attachToRoot is false here; addView at the end of the loop is the only place the
            // chip joins the layout.
            View flowItem = LayoutInflater.from(mContext).inflate(R.layout.flow_textview, mFlowLayout, false);
            //第一个位置设置icon可见
            View icon = flowItem.findViewById(R.id.FlowIcon);
            // The icon appears on the first chip alone; two tags give icon, then no icon.
            if(i == 0){
                icon.setVisibility(View.VISIBLE);
            }else {
                icon.setVisibility(View.GONE);
            }
            TextView tv = (TextView) flowItem.findViewById(R.id.FlowText);
            tv.setText(item.getTags().get(i).getTname());
            // Final copies let each click listener open its own tag, not whatever the loop
            // variable later holds.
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
