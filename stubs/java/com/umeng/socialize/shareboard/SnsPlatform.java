package com.umeng.socialize.shareboard;

/**
 * Stand-in for the UMeng share SDK's SnsPlatform: one button of the share board.
 */
public class SnsPlatform {
    /** 按钮文字（字符串资源名，找不到时直接显示） */
    public String mShowWord;
    public String mKeyword;
}
