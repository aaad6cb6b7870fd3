/*
 * Renders each VipInfoEntity as a row with a description, a price and two pay buttons, of which
 * only one is shown. The user type decides which button is shown, and it is read once from locally
 * stored user info when the adapter is built. A tap on either button is forwarded with the row
 * position to a single listener set from outside; with no listener set, taps do nothing.
 */
package com.alvolix.ttt.module.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.TBaseAdapter;
import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.module.my.model.UserEntity;
import com.alvolix.ttt.module.my.model.VipInfoEntity;
import com.sylerex.jlibrary.interfaces.OnItemViewClickListener;

import java.util.List;

/**
 * vip界面中充值部分的adapter
 */
public class VipInfoAdapter extends TBaseAdapter<VipInfoEntity> {
    private final String TAG = "VipInfoAdapter";
    private OnItemViewClickListener onItemViewClickListener;

    /**
     * 用户类型，0：普通用户，1：vip用户
     */
    private String userType = "0";

    /**
     * The stored user is read only once, so a user type that changes later is not reflected until
     * a new adapter is made; with no stored user the default "0" stays, which shows the
     * new-purchase button.
     */
    public VipInfoAdapter(Context context, List<VipInfoEntity> list) {
        super(context, list);
        UserEntity userEntity = UserUtils.getLocalUserInfo(mContext);
        if (userEntity != null)
            userType = userEntity.getUser_type();
    }

    public void setOnItemViewClickListener(OnItemViewClickListener l) {
        this.onItemViewClickListener = l;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row is reused only if it carries a holder tag; otherwise a fresh row is
        // inflated and its four child views are cached in the tag, so later binds skip the
        // lookups.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.pay_vip_item, parent, false);
            holder = new ViewHolder();

            holder.tvDes = (TextView) convertView.findViewById(R.id.tvDes);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            holder.btnPayNew = (Button) convertView.findViewById(R.id.btnPayNew);
            holder.btnPayRenew = (Button) convertView.findViewById(R.id.btnPayRenew);

            convertView.setTag(holder);
        }

        // Both branches set both buttons on every bind, because a recycled row may still carry the
        // other user type's visibility.
        if ("1".equals(userType)) {//vip用户
            holder.btnPayNew.setVisibility(View.GONE);
            holder.btnPayRenew.setVisibility(View.VISIBLE);
        } else {//普通用户
            holder.btnPayNew.setVisibility(View.VISIBLE);
            holder.btnPayRenew.setVisibility(View.GONE);
        }

        VipInfoEntity entity = getItem(position);
        holder.tvDes.setText(entity.getText());
        holder.tvPrice.setText(entity.getPrice_txt());

        // Listeners are reattached on each bind so that a recycled button reports its current
        // position rather than the position it first had.
        setOnClickListener(holder.btnPayNew, position);
        setOnClickListener(holder.btnPayRenew, position);
        return convertView;
    }

    private void setOnClickListener(View v, final int position) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.onItemViewClick(v, position);
                }
            }
        });
    }


    private static class ViewHolder {
        TextView tvDes;
        TextView tvPrice;
        Button btnPayNew;
        Button btnPayRenew;
    }
}
