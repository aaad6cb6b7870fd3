/*
 * Callbacks for paged lists, covering load-more, refresh, empty and login outcomes. The raw
 * supertype makes the inherited onLoadScucess take Object.
 */
package com.alvolix.ttt.andybase;

/**
 * 类描述：			分页view父接口 接口
 *
 */
public interface IShowPapeContentView<D> extends IShowContentView{
    void onLoadMoreScucess(D d);
    void onLoadMoreError();
    void onLoadNoMore();
    void onLoadNoData();
    void onLoadRefreshError();
    void onLoadRefresh(D d);
    void onNeedLogin();
}
