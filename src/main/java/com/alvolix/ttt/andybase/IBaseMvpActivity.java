package com.alvolix.ttt.andybase;

import android.os.Bundle;

import butterknife.ButterKnife;

/**
 * MVP Activity 基类：setContentView → ButterKnife → initViews → initPresenter → initDatas → initEvents
 */
public abstract class IBaseMvpActivity<T> extends BaseAppCompatActivity<T> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContentResId() != 0) {
            setContentView(getContentResId());
            ButterKnife.bind(this);
            initViews();
            initPresenter();
            initDatas();
            initEvents();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenerDetachView();
    }

    protected abstract void initPresenter();

    protected abstract void presenerDetachView();

    protected abstract int getContentResId();

    protected abstract void initViews();

    protected abstract void initDatas();

    protected abstract void initEvents();
}
