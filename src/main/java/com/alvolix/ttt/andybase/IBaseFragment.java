/*
 * Base fragment that inflates and binds its layout in onCreateView and then runs the presenter,
 * view, event and data hooks in that order. onDestroy hands teardown to presenerDetachView.
 */
package com.alvolix.ttt.andybase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.alvolix.ttt.base.TTTFragment;

public  abstract   class IBaseFragment  extends TTTFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view;
        if (getContentResId() != 0) {
            // Inflated with a null parent, so the layout_ attributes on the root element are not
            // applied.
            view = inflater.inflate(getContentResId(), null);
            ButterKnife.bind(this, view);
            // The presenter is set up before the views here, while IBaseMvpTransleActivity sets up
            // views first. Data loads last, after events are wired.
            initPresenter();
            initViews();
            initEvents();
            initDatas();
        } else {
            // A zero layout id falls back to TTTFragment's own view creation and skips every init
            // hook.
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs even when getContentResId returned zero and initPresenter never ran, so
        // implementations must cope with having no presenter.
        presenerDetachView();
    }

    protected abstract void initPresenter();
    protected abstract void presenerDetachView();
    protected abstract int getContentResId();
    protected abstract void initViews();

    protected abstract void initDatas();

    protected abstract void initEvents();


    /**
     * These TTTFragment hooks are stubbed out, and createView returns null. Subclasses work
     * through the abstract hooks above instead.
     */
    @Override
    protected View createView(LayoutInflater inflater) {
        return null;
    }

    @Override
    protected void bindPresenter() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(View v) {

    }

    @Override
    protected void initData() {

    }
}
