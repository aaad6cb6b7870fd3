/*
 * Base list adapter that answers count and item lookups straight from the caller's list, so edits
 * to that list appear after notifyDataSetChanged.
 */
package com.alvolix.ttt.base;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，持有调用者传入的同一个 List
 */
public abstract class TBaseAdapter<T> extends BaseAdapter {
    /**
     * Uses the runtime class, so each subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mList;

    public TBaseAdapter(Context context, List<T> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items before it are inserted or
        // removed.
        return position;
    }

    protected int getColorById(int resId) {
        return ContextCompat.getColor(mContext, resId);
    }
}
