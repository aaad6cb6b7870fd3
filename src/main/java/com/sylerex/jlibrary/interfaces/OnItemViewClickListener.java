/*
 * Callback for a click on a child view inside a list item, with that item's position.
 */
package com.sylerex.jlibrary.interfaces;

import android.view.View;

/**
 * 列表项中子 View 的点击
 */
public interface OnItemViewClickListener {
    void onItemViewClick(View v, int position);
}
