/*
 * Backs a grid of picked photos that ends in an add cell. getCount and getItem expose the photos
 * plus one extra cell until the list reaches maxCount. getView draws either a photo with a delete
 * button or the add image. Tapping delete removes the photo from the shared list and refreshes the
 * grid. Cell size is computed once in init for a four-column layout.
 */
package com.alvolix.ttt.module.personalise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvolix.ttt.R;
import com.alvolix.ttt.common.TImageLoader;
import com.sylerex.jlibrary.photo.select.ImageItem;
import com.sylerex.jlibrary.utils.DisplayUtils;

import java.util.List;

public class SelectPhotoAdapter extends BaseAdapter {
    /**
     * Upper bound on photos; once the list holds this many, no add cell is counted. The
     * two-argument constructor sets it to 9.
     */
    private int maxCount = 0;
    private final int column = 4;

    private Context mContext;
    private List<ImageItem> mList;
    private LinearLayout.LayoutParams params;

    public SelectPhotoAdapter(Context context, List<ImageItem> list, int maxCount) {
        this.mContext = context;
        // The list is kept by reference, so removals made in getView change the caller's list too.
        this.mList = list;
        this.maxCount = maxCount;

        init();
    }

    public SelectPhotoAdapter(Context context, List<ImageItem> list) {
        this(context, list, 9);
    }

    private void init() {
        // Square cell side is the window width minus 32dp of padding minus 3px per column, split
        // over four columns. Example: a 1080px window at density 3 gives (1080 - 96 - 12) / 4 =
        // 243px.
        int witdh = (DisplayUtils.getWindowWidth(mContext) - DisplayUtils.dip2px(mContext, 32) - (column * 3)) / column;
        params = new LinearLayout.LayoutParams(witdh, witdh);
    }

    @Override
    public int getCount() {
        // Example with maxCount 9: 3 photos give 4 cells, the last being the add cell; 9 photos
        // give exactly 9 cells.
        return (mList.size() == maxCount) ? maxCount : mList.size() + 1;
    }

    @Override
    public ImageItem getItem(int position) {
        // the trailing "add" cell has no image
        return ((mList.size() != maxCount) && (position >= getCount() - 1)) ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.add_product_img_item, parent, false);
            holder = new ViewHolder();
            holder.itemView = convertView.findViewById(R.id.itemView);
            holder.ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.flyDelete = convertView.findViewById(R.id.flyDelete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.itemView.setLayoutParams(params);

        // The position just past the photos is the add cell. Its delete button is made INVISIBLE
        // rather than GONE, so the cell keeps its layout.
        if (position == mList.size()) {
            holder.ivImage.setImageResource(R.drawable.add_product_img_selector);
            if (position == maxCount) {
                holder.ivImage.setVisibility(View.GONE);
            } else {
                holder.ivImage.setVisibility(View.VISIBLE);
            }

            holder.flyDelete.setVisibility(View.INVISIBLE);

        } else {
            holder.flyDelete.setVisibility(View.VISIBLE);

            ImageItem item = mList.get(position);
            TImageLoader.getInstance().displayImage(mContext, item.getPath(), holder.ivImage);
        }

        // The listener captures this bind's position. The bounds check makes a tap at the add
        // cell's position remove nothing.
        holder.flyDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position < mList.size()) {
                    mList.remove(position);
                    notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        View itemView;
        ImageView ivImage;
        View flyDelete;
    }
}
