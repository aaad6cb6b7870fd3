package com.umeng.socialize.shareboard;

/**
 * Stand-in for the UMeng share SDK's ShareBoardConfig. The board here is a plain list dialog: only
 * the cancel text is used, the styling calls have no effect.
 */
public class ShareBoardConfig {
    public static final int BG_SHAPE_NONE = 0;

    public String mCancelText;

    public void setTitleVisibility(boolean visible) {
    }

    public void setMenuItemTextColor(int color) {
    }

    public void setMenuItemBackgroundColor(int normal, int pressed) {
    }

    public void setMenuItemBackgroundShape(int shape) {
    }

    public void setIndicatorVisibility(boolean visible) {
    }

    public void setCancelButtonBackground(int normal, int pressed) {
    }

    public void setCancelButtonText(String text) {
        mCancelText = text;
    }

    public void setCancelButtonTextColor(int color) {
    }
}
