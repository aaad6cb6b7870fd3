/*
 * Adapter positions map to list indices by subtracting one when a header exists. Every
 * addHeaderView call appends to a single vertical LinearLayout that serves as the header. Both
 * click listeners report list indices and ignore taps on the header.
 */
package com.superrecycleview.superlibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Stand-in for the SuperRecycleView library's SuperBaseAdapter: rows of the caller's own list (kept,
 * not copied) under an optional header. Every position it reports is an index into that list.
 */
public abstract class SuperBaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /** 头部的 viewType；数据行的 viewType 就是它的布局 id */
    private static final int TYPE_HEADER = 0x0010;

    private final List<T> mData;
    private final LayoutInflater mInflater;
    private LinearLayout mHeaderLayout;
    private OnItemClickListener mOnItemClickListener;
    private OnRecyclerViewItemChildClickListener mChildClickListener;

    public SuperBaseAdapter(Context context, List<T> data) {
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    protected abstract void convert(BaseViewHolder holder, T item, int position);

    protected abstract int getItemViewLayoutId(int position, T item);

    private int getHeaderViewCount() {
        return mHeaderLayout == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return mData.size() + getHeaderViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderViewCount()) {
            return TYPE_HEADER;
        }
        int dataPosition = position - getHeaderViewCount();
        return getItemViewLayoutId(dataPosition, mData.get(dataPosition));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new BaseViewHolder(mHeaderLayout);
        }
        final BaseViewHolder holder = new BaseViewHolder(mInflater.inflate(viewType, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition() - getHeaderViewCount();
                if (mOnItemClickListener != null && position >= 0) {
                    mOnItemClickListener.onItemClick(v, mData.get(position), position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position >= getHeaderViewCount()) {
            int dataPosition = position - getHeaderViewCount();
            convert(holder, mData.get(dataPosition), dataPosition);
        }
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnRecyclerViewItemChildClickListener listener) {
        mChildClickListener = listener;
    }

    /**
     * 行内子控件的点击，交给 setOnItemChildClickListener 设的监听
     */
    public class OnItemChildClickListener implements View.OnClickListener {
        public RecyclerView.ViewHolder mViewHolder;

        @Override
        public void onClick(View v) {
            int position = mViewHolder.getAdapterPosition() - getHeaderViewCount();
            if (mChildClickListener != null && position >= 0) {
                mChildClickListener.onItemChildClick(SuperBaseAdapter.this, v, position);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Object item, int position);
    }

    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(SuperBaseAdapter adapter, View view, int position);
    }
}
