/*
 * Base presenter that keeps the attached view, an ApiStores proxy and one disposable container.
 * attachView must run before detachView, because clear reads the container that attachView
 * creates.
 */
package com.alvolix.ttt.andybase;

import com.alvolix.ttt.andybase.retrofit.ApiStores;
import com.alvolix.ttt.andybase.retrofit.IBaseRetrofit;

import io.reactivex.internal.disposables.ListCompositeDisposable;

public class BasePresent<V extends IBaseView> implements IBasePresent<V> {

    protected V mView;
    protected ListCompositeDisposable mListCompositeDisposable;
    protected ApiStores apiStores;

    @Override
    public void attachView(V view) {
        mView = view;
        // Every attach builds a fresh Retrofit and API proxy, replacing the earlier one.
        apiStores = new IBaseRetrofit().get().create(ApiStores.class);
        if (mListCompositeDisposable == null) {
            mListCompositeDisposable = new ListCompositeDisposable();
        }
    }

    @Override
    public void detachView() {
        clear();
        mView = null;
    }

    protected void clear() {
        // clear disposes the held subscriptions but keeps the container usable for the next
        // attach.
        if (!mListCompositeDisposable.isDisposed()) {
            mListCompositeDisposable.clear();
        }
    }

    public boolean isAttached() {
        return mView != null;
    }

    public V getView() {
        return mView;
    }
}
