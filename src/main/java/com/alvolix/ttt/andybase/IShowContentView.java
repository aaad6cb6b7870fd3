package com.alvolix.ttt.andybase;

/**
 * 类描述：			显示请求数据的view父接口
 */
public interface IShowContentView<D> extends IBaseView {
    /**
     * Only onLoadScucess carries data, typed by D.
     */
    void onLoading();					//加载进度条
    void onLoadError();					//加载数据错误
    void onLoadEmtpy();					//数据为空
    void onLoadScucess(D d);				//数据加载成功
}
