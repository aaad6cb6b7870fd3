/*
 * Feeds per-category statistics to an AdapterView, one RecordView row per entry showing the
 * category number and name. Rows are inflated once and then recycled, with the RecordView cached
 * in an ItemViewTag on each row so later binds skip the view lookup.
 */
package com.alvolix.ttt.module.article;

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

public class RecordViewAdapter extends BaseAdapter {
private List<DayPushData.SheetListBean.StatisticsBean> mList = new ArrayList<>();
private LayoutInflater mInflater;
        private Context mContext;

    LinearLayout.LayoutParams params;

public RecordViewAdapter(Context context,List<DayPushData.SheetListBean.StatisticsBean> list) {
        mContext=context;
        mInflater = LayoutInflater.from(context);
        // Keeps the caller's list object itself, so changes the caller makes to it show after
        // notifyDataSetChanged.
        mList=list;

        params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity= Gravity.CENTER;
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
        // The row id is just the position, so ids are not stable when entries move.
        return position;
        }

@Override
public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewTag viewTag;
        // Inflates only when there is no recycled row; otherwise it reuses the RecordView stored
        // on the row's tag.
        if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_record, null);
                    viewTag = new ItemViewTag((RecordView) convertView.findViewById(R.id.recordView));
                    convertView.setTag(viewTag);

                } else {
                // Get holder from tag
                viewTag = (ItemViewTag) convertView.getTag();
                }

                // Bind data
                viewTag.mRecordView.setTvRecordData(mList.get(position).getCategory_num());
                // Both setters run on every bind, so a recycled row never shows the previous
                // entry's number or name.
                viewTag.mRecordView.setTvRecordDescData(mList.get(position).getCategory_name());

        return convertView;
        }

/**
 * Holds the row's RecordView so recycled rows can be rebound without searching the view tree.
 */
class ItemViewTag {
            protected RecordView mRecordView;

            public ItemViewTag(RecordView recordView) {
            mRecordView = recordView;
        }
    }
    }
