/*
 * Binds wallet detail entries to list rows, each showing text, time and score. The score is
 * coloured by its sign, and the row divider is hidden on the final row. Rows are recycled through
 * a tagged holder so the child views are looked up only once per inflated row.
 */
package com.alvolix.ttt.module.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.TBaseAdapter;
import com.alvolix.ttt.module.wallet.model.WalletDetailEntity;

import java.util.List;

public class WalletDetailAdapter extends TBaseAdapter<WalletDetailEntity> {

    public WalletDetailAdapter(Context context, List<WalletDetailEntity> mlist) {
        super(context, mlist);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row is reused only when it carries a holder tag; otherwise a new row is
        // inflated and tagged so later calls can reuse it.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.wallet_detail_item, null);

            holder.tvDes = (TextView) convertView.findViewById(R.id.tvDes);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);

            holder.divider=convertView.findViewById(R.id.divider);

            convertView.setTag(holder);
        }

        WalletDetailEntity entity = getItem(position);

        holder.tvDes.setText(entity.getTxt());
        holder.tvDate.setText(entity.getCtime());
        holder.tvScore.setText(entity.getScore());

        // Visibility is set both ways because recycled rows keep their last state. With 3 items,
        // positions 0 and 1 show the divider and position 2 hides it.
        if (position==getCount()-1){
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Colour depends only on the score text: "-5" gets txt_color2, while "5" or "+5" gets
        // colorPrimaryDark.
        if (entity.getScore().startsWith("-")){
            holder.tvScore.setTextColor(getColorById(R.color.txt_color2));
        }else{
            holder.tvScore.setTextColor(getColorById(R.color.colorPrimaryDark));
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView tvDes,tvDate,tvScore;
        View divider;
    }
}
