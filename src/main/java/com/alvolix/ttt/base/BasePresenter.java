package com.alvolix.ttt.base;

/**
 * Presenter 基础接口（MVP）
 */
public interface BasePresenter {

    /**
     * 初始化变量，由 View 在绑定 Presenter 之后调用
     */
    void initVariables();

    /**
     * 网络请求的标志，用于取消请求
     */
    String getRequestTag();

    void getData();

    void reloadData();

    void refreshData();

    void addData();
}
