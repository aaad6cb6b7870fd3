/*
 * Shows search history strings as rows, each with a delete button, backed by a SearchHistoryHelper
 * on a fixed file name. A delete removes the entry from the list, rewrites stored history from it,
 * then refresh reloads from storage, toggles the clear-all view and notifies the list. The
 * constructor keeps the caller's list itself, so the caller sees every change.
 */
package com.alvolix.ttt.module.article.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.module.article.SearchHistoryHelper;
import com.alvolix.ttt.module.article.constant.ConstantUtils;

import java.util.List;

/**
 * 搜索 历史 记录
 */

public class SearchHistoryAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<String> items;
    /**
     * Cap on the rows shown; with 60 stored entries, getCount reports 50.
     */
    private int limit = 50;
    SearchHistoryHelper searchHistoryHelper;
    // 清除列表的清空按钮
    private View mDetelAllView;

    public SearchHistoryAdapter(Context mActivity, List<String> items, View detelAllView) {
        mInflater = LayoutInflater.from(mActivity);
        searchHistoryHelper = new SearchHistoryHelper(mActivity, ConstantUtils.SEARCHHISTORYFILENAME);
        this.items = items;
        mDetelAllView = detelAllView;
    }

    public int getCount() {

        int count = items == null ? 0 : items.size();
        return count > limit ? limit : count;
    }

    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A new row is inflated on every call instead of reusing convertView.
        View view = mInflater.inflate(R.layout.search_history_item, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        ImageView tvDelete = (ImageView) view.findViewById(R.id.tvDelete);
        tvContent.setText(items.get(position));
        //点击 删除
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the index captured when this row was bound. Storage is wiped and
                // then rewritten from the updated list, so the in-memory list decides what is
                // saved.
                items.remove(position);
                searchHistoryHelper.deleteAll();
                searchHistoryHelper.add(items);
                refresh();
            }
        });
        tvDelete.setVisibility(View.VISIBLE);
        return view;
    }

    //刷新
    public void refresh() {
        List<String> list = searchHistoryHelper.getList();
        // A null result from the helper leaves both the list and the clear-all view unchanged.
        if (list != null) {
            if (list.size() > 0) {
                mDetelAllView.setVisibility(View.VISIBLE);
            } else {
                mDetelAllView.setVisibility(View.GONE);
            }
            // Cleared and refilled in place rather than reassigned, so the caller's shared list
            // stays the one being shown.
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }
}
