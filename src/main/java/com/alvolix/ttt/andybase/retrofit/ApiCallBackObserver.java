/*
 * Maps each response envelope to one of three callbacks: code 2 calls onNeedLogin, code 0 calls
 * onSuccess with getData, and any other code calls onFailure with getMsg.
 */
package com.alvolix.ttt.andybase.retrofit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 类描述：请求api回调
 *
 */
public abstract class ApiCallBackObserver<T> implements Observer<BaseDataEntiy<T>> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseDataEntiy<T> value) {
        if (value.getCode() == 2) { //返回2 需要登录
            onNeedLogin();
        } else if (value.getCode() == 0) { //返回0 成功
            onSuccess(value.getData());
        }else {
            // Every code other than 0 and 2, including 4, ends up here.
            onFailure(value.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        // Network and conversion failures share onFailure with server-side errors.
        onFailure(e.toString());
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String msg);

    public abstract void onNeedLogin();
}
