/*
 * List adapter that renders ScoreEntity rows from the list given to TBaseAdapter, reusing inflated
 * rows through a tagged holder, hiding the divider under the last row and colouring negative
 * scores apart from the rest.
 */
package com.alvolix.ttt.module.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.TBaseAdapter;
import com.alvolix.ttt.module.my.model.ScoreEntity;

import java.util.List;

public class ScoreDetailAdapter extends TBaseAdapter<ScoreEntity> {

    public ScoreDetailAdapter(Context context, List<ScoreEntity> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a new row when none is recycled or the recycled one carries no holder tag;
        // otherwise the cached views are reused.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.score_detail_item, null);
            holder.tvDes = (TextView) convertView.findViewById(R.id.tvDes);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
            holder.divider = convertView.findViewById(R.id.divider);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ScoreEntity scoreEntity = getItem(position);


        holder.tvDes.setText(scoreEntity.getTxt());
        holder.tvDate.setText(scoreEntity.getCtime());
        holder.tvScore.setText(scoreEntity.getScore());

        // 设置分割线
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The sign is read from the score text: a leading minus, as in "-5", gets txt_color2, and
        // anything else, as in "10", gets colorPrimaryDark.
        if (scoreEntity.getScore().startsWith("-")) {
            holder.tvScore.setTextColor(getColorById(R.color.txt_color2));
        } else {
            holder.tvScore.setTextColor(getColorById(R.color.colorPrimaryDark));
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView tvDes;
        TextView tvDate;
        TextView tvScore;
        View divider;
    }
}
