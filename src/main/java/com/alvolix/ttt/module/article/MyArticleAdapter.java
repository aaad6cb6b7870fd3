/*
 * Binds MyActicleData items into item_my_article_list rows for a SuperBaseAdapter list, filling
 * the title, the getToday_views value and a thumbnail loaded into a RoundedImageView through
 * TImageLoader.
 */
package com.alvolix.ttt.module.article;

import android.content.Context;

import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.alvolix.ttt.R;
import com.alvolix.ttt.common.TImageLoader;
import com.alvolix.ttt.module.article.m.MyActicleData;
import com.sylerex.jlibrary.component.widget.roundImage.RoundedImageView;

import java.util.List;

public class MyArticleAdapter extends  SuperBaseAdapter<MyActicleData> {

    Context mContext;

    public MyArticleAdapter(Context context, List<MyActicleData> data) {
        super(context, data);
        mContext=context;
    }
    @Override
    protected void convert(BaseViewHolder holder, MyActicleData item, int position) {
        holder.setText(R.id.itemTitle,item.getAtitle());
        holder.setText(R.id.tvReads,item.getToday_views());
        RoundedImageView rIv=holder.getView(R.id.itemTumb);
        TImageLoader.getInstance().displayImageAsBitmap(mContext,item.getAimg(),rIv);
        // Every bind attaches a new OnItemChildClickListener instance to each of the three child
        // areas llyDetel, llyShare and llyReads; no instance is shared between children or rows.
        holder.setOnClickListener(R.id.llyDetel,new OnItemChildClickListener());
        holder.setOnClickListener(R.id.llyShare,new OnItemChildClickListener());
        holder.setOnClickListener(R.id.llyReads,new OnItemChildClickListener());
    }
    @Override
    protected int getItemViewLayoutId(int position, MyActicleData item) {
        return R.layout.item_my_article_list;
    }

}
