/*
 * Shows selectable tags in a RecyclerView and caps how many can be selected at once. Selection
 * state lives on each TagEntity, so getSelectedCount scans the whole list and the cap is checked
 * against it on every tap. Each allowed tap toggles the entity, rebinds every row to redraw
 * selected and normal styles, then notifies an optional listener with the tapped view and
 * position.
 */
package com.alvolix.ttt.module.personalise.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.module.personalise.model.TagEntity;
import com.sylerex.jlibrary.common.JToast;
import com.sylerex.jlibrary.interfaces.OnItemViewClickListener;

import java.util.List;

/**
 * 标签列表适配器
 */

public class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = "TagAdapter";
    /**
     * Cap used by the two-argument constructor.
     */
    private static final int DEFAULT_CAN_SELECT_COUNT = 3;
    private Context mContext;
    private LayoutInflater mInflater;

    private List<TagEntity> mList;

    private OnItemViewClickListener onItemViewClickListener;

    /**
     * Maximum number of tags that may be selected together.
     */
    private int mCanSelectCount;

    public TagAdapter(Context context, List<TagEntity> list, int canSelectCount) {
        super();
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(mContext);
        this.mCanSelectCount = canSelectCount;
    }

    public TagAdapter(Context context, List<TagEntity> list) {
        this(context, list, DEFAULT_CAN_SELECT_COUNT);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = mInflater.inflate(R.layout.tag_item, parent, false);
        return new TagViewHolder(contentView);
    }

    /**
     * Binding is delegated to the holder, which reads its own adapter position instead of the
     * position passed in.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TagViewHolder) holder).onBindViewHolder();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the default view type, so all rows are inflated from tag_item.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 获取已选中标签数量
     */
    public int getSelectedCount() {
        // Counts with a full pass over the list, so each tap costs time in proportion to the
        // number of tags.
        int selectedCount = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelected()) {
                selectedCount++;
            }
        }

        return selectedCount;
    }

    public void setOnItemViewClickListener(OnItemViewClickListener l) {
        this.onItemViewClickListener = l;
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTag;

        public TagViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        public void initView() {
            tvTag = (TextView) itemView.findViewById(R.id.tvTag);
        }

        public void onBindViewHolder() {
            // The position is read once per bind and captured by the click listener below; it is
            // read again whenever the row is rebound.
            final int position = getAdapterPosition();
            final TagEntity entity = mList.get(position);

            if (entity.isSelected()) {
                tvTag.setBackgroundResource(R.drawable.tag_selected_selector);
                tvTag.setTextColor(mContext.getResources().getColorStateList(R.color.tag_selected_color));
            } else {
                tvTag.setBackgroundResource(R.drawable.tag_normal_selector);
                tvTag.setTextColor(mContext.getResources().getColorStateList(R.color.tag_normal_color));
            }

            tvTag.setText(entity.getTname());

            tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting is blocked once the cap is reached, but deselecting is always
                    // allowed. Example with a cap of 3 and 3 selected: tapping an unselected tag
                    // shows the toast and changes nothing, while tapping a selected one drops the
                    // count to 2.
                    if (!entity.isSelected() && getSelectedCount() >= mCanSelectCount) {
                        JToast.makeText(mContext, "最多只能选择" + mCanSelectCount + "个");
                        return;
                    }

                    entity.setSelected(!entity.isSelected());
                    // Rebinds every row so this tag switches between the selected and normal
                    // background and text colour.
                    notifyDataSetChanged();

                    // The listener runs after the toggle, so it sees the new selection state; it
                    // is not called when the cap blocks the tap.
                    if (null != onItemViewClickListener) {
                        onItemViewClickListener.onItemViewClick(tvTag, position);
                    }
                }
            });
        }
    }
}
