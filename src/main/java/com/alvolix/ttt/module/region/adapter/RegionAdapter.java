/*
 * Feeds the region list to a PinnedSectionListView, drawing each entry either as a pinned section
 * header or as a selectable city row. An entry's pinned value serves directly as its view type,
 * and the value 1 marks a header, which the list keeps stuck at the top while scrolling. Divider
 * layout params are built once and swapped per row, so headers and the rows just above them get a
 * full-width line.
 */
package com.alvolix.ttt.module.region.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.TBaseAdapter;
import com.alvolix.ttt.common.views.PinnedSectionListView;
import com.alvolix.ttt.module.region.model.RegionEntity;
import com.sylerex.jlibrary.utils.DisplayUtils;

import java.util.List;

/**
 * 地区选择列表
 */
public class RegionAdapter extends TBaseAdapter<RegionEntity> implements PinnedSectionListView.PinnedSectionListAdapter {
    private final String TAG = "RegionAdapter";

    private LinearLayout.LayoutParams dividerNormalParams;//默认分割线样式
    private LinearLayout.LayoutParams dividerPinnedParams;//顶行的分割线样式

    public RegionAdapter(Context context, List<RegionEntity> list) {
        super(context, list);
        initParams();
    }

    private void initParams() {
        // Both dividers are 1dp tall; the normal one is inset 16dp from the left, while the pinned
        // one spans the full width.
        int dividerHeight = DisplayUtils.dip2px(mContext, 1);
        dividerNormalParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight);
        dividerNormalParams.leftMargin = DisplayUtils.dip2px(mContext, 16);
        dividerPinnedParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight);
    }

    @Override
    public int getViewTypeCount() {
        // There are two types because getPinned is expected to be 0 or 1; ListView requires each
        // view type to lie between 0 and this count minus one.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The recycled row is reused only when its tag is this adapter's holder; otherwise a new
        // row is inflated and tagged.
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.choose_region_item, parent, false);
            holder.itemView = convertView.findViewById(R.id.itemView);
            holder.tvRegion = (TextView) convertView.findViewById(R.id.tvRegion);
            holder.divider = convertView.findViewById(R.id.divider);

            convertView.setTag(holder);
        }

        RegionEntity entity = getItem(position);
        holder.tvRegion.setText(entity.getAlias());
        // Headers get text size 12 on the main background colour; city rows get text size 14 and a
        // selector background.
        if (isItemViewTypePinned(entity.getPinned())) {

            holder.tvRegion.setTextColor(getColorById(R.color.txt_color6));
            holder.tvRegion.setTextSize(12);
            holder.itemView.setBackgroundColor(getColorById(R.color.main_bg));
            holder.divider.setLayoutParams(dividerPinnedParams);
        } else {
            holder.tvRegion.setTextColor(getColorById(R.color.txt_color3));
            holder.tvRegion.setTextSize(14);
            holder.itemView.setBackgroundResource(R.drawable.list_item_center_selector);

            //若非最后一个item, 下一个item若顶行,分隔符样式为紧贴左边的样式,否则为默认分隔符
            if (position != mList.size() - 1 &&
                    getItem(position + 1).getPinned() == 1) {
                // E.g. with rows header A, city 1, city 2, header B: city 2 gets the full-width
                // line because header B follows it, while city 1 and the final row keep the inset
                // line.
                holder.divider.setLayoutParams(dividerPinnedParams);
            } else {
                holder.divider.setLayoutParams(dividerNormalParams);
            }
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getPinned();
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // getView also calls this with the raw pinned value, so both treat only 1 as a header.
        return viewType == 1;
    }

    private static class ViewHolder {
        /**
         * 当前行
         */
        View itemView;
        /**
         * 地区名字
         */
        TextView tvRegion;
        /**
         * 分割线
         */
        View divider;
    }
}
