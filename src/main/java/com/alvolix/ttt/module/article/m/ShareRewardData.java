/*
 * Holds the single string returned after a share reward, filled from the "toast" key.
 */
package com.alvolix.ttt.module.article.m;

/**
 * 分享奖励的结果，toast 为要提示给用户的文字
 */
public class ShareRewardData {

    private String toast;

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

}
