package com.youth.banner.listener;

/**
 * Stand-in for the Banner library's (1.x) OnBannerListener: a page of the banner was clicked.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
