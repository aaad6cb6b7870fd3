package me.weyye.library.colortrackview;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ColorTrackTabLayout library: design's TabLayout whose tabs can get their own left
 * and right padding. The text colour tracking of the library is not drawn.
 */
public class ColorTrackTabLayout extends TabLayout {
    private int mTabPaddingLeft = -1;
    private int mTabPaddingRight;

    public ColorTrackTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置每个 tab 的左右内边距（dp）
     */
    public void setTabPaddingLeftAndRight(int paddingLeft, int paddingRight) {
        float density = getResources().getDisplayMetrics().density;
        mTabPaddingLeft = (int) (paddingLeft * density);
        mTabPaddingRight = (int) (paddingRight * density);
        applyTabPadding();
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        applyTabPadding();
    }

    private void applyTabPadding() {
        if (mTabPaddingLeft < 0) {
            return;
        }
        ViewGroup tabStrip = (ViewGroup) getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            tabView.setPadding(mTabPaddingLeft, tabView.getPaddingTop(), mTabPaddingRight, tabView.getPaddingBottom());
        }
    }
}
