/*
 * A plain ListView that adds only a constructor, together with an adapter contract whose
 * isItemViewTypePinned lets an adapter mark view types as section headers.
 */
package com.alvolix.ttt.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表，适配器通过 {@link PinnedSectionListAdapter} 标明哪些类型的行是分组标题
 */
public class PinnedSectionListView extends ListView {

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface PinnedSectionListAdapter extends ListAdapter {
        /**
         * 该类型的行是否为分组标题
         */
        boolean isItemViewTypePinned(int viewType);
    }
}
