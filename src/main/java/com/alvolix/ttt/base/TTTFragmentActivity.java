package com.alvolix.ttt.base;

import android.support.v4.app.Fragment;

/**
 * 带 Fragment 的 Activity 基类
 */
public abstract class TTTFragmentActivity<P> extends TTTActivity<P> {

    /**
     * 将 Fragment 放入指定的容器
     */
    protected void addFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }
}
