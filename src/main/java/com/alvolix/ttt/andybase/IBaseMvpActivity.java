package com.alvolix.ttt.andybase;

/**
 * MVP Activity 基类：与 {@link IBaseMvpTransleActivity} 相同的流程
 * （setContentView → ButterKnife → initViews → initPresenter → initDatas → initEvents）
 */
public abstract class IBaseMvpActivity<T> extends IBaseMvpTransleActivity<T> {
}
