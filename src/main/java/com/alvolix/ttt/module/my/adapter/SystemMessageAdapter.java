/*
 * List adapter for MessageEntity rows showing a formatted timestamp and text, forwarding taps on
 * the message and detail areas to one optional OnItemViewClickListener. A long press on the
 * message area opens a small popup whose delete button reports to the same listener with the row
 * position, so the listener tells the cases apart by the clicked view. Without a listener, taps do
 * nothing and long presses are not consumed.
 */
package com.alvolix.ttt.module.my.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.TBaseAdapter;
import com.alvolix.ttt.common.utils.DateUtils;
import com.alvolix.ttt.module.push.model.MessageEntity;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jlibrary.interfaces.OnItemViewClickListener;
import com.sylerex.jlibrary.interfaces.OnSingleClickListener;

import java.util.List;

/**
 * 系统消息适配器
 */

public class SystemMessageAdapter extends TBaseAdapter<MessageEntity> {
    /**
     * Receiver for every click; it stays null until set, and each handler checks it at click time,
     * so it can be set after rows are bound.
     */
    private OnItemViewClickListener onItemViewClickListener;


    public SystemMessageAdapter(Context context, List<MessageEntity> list) {
        super(context, list);
    }

    public void setOnItemViewClickListener(OnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }


    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Reuses the tagged holder of a recycled row; inflating with the parent and attachToRoot
        // false keeps the layout params from the item XML.
        if (contentView == null || contentView.getTag() == null) {
            holder = new ViewHolder();
            contentView = mInflater.inflate(R.layout.system_message_item, viewGroup, false);

            holder.tvDate = (TextView) contentView.findViewById(R.id.tvDate);
            holder.tvText = (TextView) contentView.findViewById(R.id.tvText);

            holder.llyMessage = contentView.findViewById(R.id.llyMessage);
            holder.llyDetail = contentView.findViewById(R.id.llyDetail);
            holder.readView = contentView.findViewById(R.id.readView);
            holder.divider = contentView.findViewById(R.id.divider);

            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        final MessageEntity messageEntity = getItem(position);

        holder.tvDate.setText(DateUtils.getFormatOperationTime(mContext,
                messageEntity.getAddTimestamp()));

        holder.tvText.setText(messageEntity.getText());

        holder.readView.setVisibility(View.GONE);

        // Unlike the score list, the divider shows only under the last row.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }


        final View anchor = holder.llyMessage;

        // Listeners are set again on every bind because a recycled row would otherwise keep the
        // position it was first bound to.
        setOnclickListener(holder.llyMessage, position);
        setOnclickListener(holder.llyDetail, position);

        holder.llyMessage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false without a listener leaves the long press unconsumed.
                if (onItemViewClickListener != null) {
                    showPop(anchor, position);
                    return true;
                } else {
                    return false;
                }
            }
        });

        return contentView;
    }

    private void setOnclickListener(View view, final int position) {
        view.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.onItemViewClick(view, position);
                }
            }
        });
    }

    private void showPop(View view, final int position) {
        JLog.d(TAG, "will delete position:" + position);
        final PopupWindow pop = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final View popContentView = LayoutInflater.from(mContext).inflate(R.layout.sys_msg_pop, null);
        final TextView tvDelete = (TextView) popContentView.findViewById(R.id.tvDelete);

        tvDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.onItemViewClick(view, position);
                }
                // Dismisses after notifying, so the popup closes whether or not a listener is set.
                pop.dismiss();
            }
        });

        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the popup dismiss it.
        ColorDrawable dw = new ColorDrawable(getColorById(R.color.transparent));
        pop.setBackgroundDrawable(dw);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(popContentView);

        // Measures the content with unspecified specs so its natural size is known before it is
        // shown.
        popContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int w = pop.getContentView().getMeasuredWidth();// 得到pop的宽度
        int h = pop.getContentView().getMeasuredHeight();// 得到pop的高度

        // Centres the popup on the anchor and lifts it by anchor height plus popup height so its
        // bottom meets the anchor's top; an anchor of 300x80 and a popup of 100x40 give x = 100
        // and y = 120.
        int x = (view.getWidth() - w) / 2;//x、y的偏移量
        int y = view.getHeight() + h;

        pop.showAsDropDown(view, x, -y);
    }


    private static class ViewHolder {
        TextView tvDate;
        TextView tvText;

        View llyMessage;
        View llyDetail;
        View readView;
        View divider;
    }
}
