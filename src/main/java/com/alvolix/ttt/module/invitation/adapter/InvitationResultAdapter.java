/*
 * Renders each InvitationResultEntity.ListBean as a title and text row. Row views are reused
 * through a ViewHolder stored as the view's tag, and the divider is hidden under the last row
 * only.
 */
package com.alvolix.ttt.module.invitation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.TBaseAdapter;
import com.alvolix.ttt.module.invitation.model.InvitationResultEntity;

import java.util.List;

public class InvitationResultAdapter extends TBaseAdapter<InvitationResultEntity.ListBean> {


    public InvitationResultAdapter(Context context, List<InvitationResultEntity.ListBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A view is reused only when it already carries a holder; otherwise a fresh row is
        // inflated and its holder is stored as the tag, so later calls can skip findViewById.
        if (view == null || view.getTag() == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.invitation_result_item, viewGroup, false);
            holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            holder.tvText = (TextView) view.findViewById(R.id.tvText);
            holder.divider = view.findViewById(R.id.divider);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        InvitationResultEntity.ListBean entity = getItem(position);
        holder.tvTitle.setText(entity.getText());
        holder.tvText.setText(entity.getCount());
        // With 3 items, positions 0 and 1 show the divider and position 2 hides it. The VISIBLE
        // branch is needed because a recycled row that was last before would otherwise keep GONE.
        if (position==getCount()-1){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }


        return view;
    }

    private static class ViewHolder {
        TextView tvTitle;
        TextView tvText;
        View divider;
    }
}
