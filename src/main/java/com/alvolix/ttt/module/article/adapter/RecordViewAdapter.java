/*
 * Feeds a list of statistics entries to an AdapterView and shows each entry's category number and
 * name in a RecordView. getView reuses recycled rows through an ItemViewTag stored as the view
 * tag, so the RecordView lookup runs only when a row is first inflated. The list passed in
 * replaces the field's initial empty list.
 */
package com.alvolix.ttt.module.article.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.alvolix.ttt.R;
import com.alvolix.ttt.module.article.m.DayPushData;
import com.alvolix.ttt.module.article.widget.RecordView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单数据统计 适配器
 */

public class RecordViewAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<DayPushData.SheetListBean.StatisticsBean> mList = new ArrayList<DayPushData.SheetListBean.StatisticsBean>();
    LinearLayout.LayoutParams params;

    public RecordViewAdapter(Context context, List<DayPushData.SheetListBean.StatisticsBean> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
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
        // The row id is simply the position, so ids do not stay stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewTag viewTag;
        // Only a fresh inflation creates a tag; a recycled view is cast back to the ItemViewTag
        // that was set here.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_record, null);
            viewTag = new ItemViewTag((RecordView) convertView.findViewById(R.id.recordView));
            convertView.setTag(viewTag);
        } else{
            viewTag = (ItemViewTag) convertView.getTag();
        }
        // Number and name come from the same entry on every bind, overwriting whatever a recycled
        // row showed before.
        viewTag.mRecordView.setTvRecordData(mList.get(position).getCategory_num());
        viewTag.mRecordView.setTvRecordDescData(mList.get(position).getCategory_name());

        return convertView;
    }

    /**
     * Holder that caches the row's RecordView so that binding skips findViewById when a row is
     * reused.
     */
    class ItemViewTag {
        protected RecordView mRecordView;

        public ItemViewTag(RecordView recordView) {
            mRecordView = recordView;
        }
    }
}
