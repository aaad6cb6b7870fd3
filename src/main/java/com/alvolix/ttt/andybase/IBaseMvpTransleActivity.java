/*
 * Base activity for presenter-driven screens: it binds the layout, then calls initViews,
 * initPresenter, initDatas and initEvents. onDestroy detaches the presenter through
 * presenerDetachView.
 */
package com.alvolix.ttt.andybase;

import android.os.Bundle;

import butterknife.ButterKnife;

public abstract class IBaseMvpTransleActivity<T> extends BaseAppCompatActivity<T>{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All four init hooks are skipped when the layout id is zero, yet onDestroy still calls
        // presenerDetachView.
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
