/*
 * Routes each server envelope to a callback by its code: 2 goes to login, 0 to success with the
 * data, 4 to onNoJifen, and anything else to failure.
 */
package com.alvolix.ttt.andybase.retrofit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 类描述：请求api回调
 *
 */
public abstract class ApiCallBackNeedJiFenObserver<T> implements Observer<BaseDataEntiy<T>> {

    /**
     * The Disposable is not kept, so this observer cannot cancel its own request.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseDataEntiy<T> value) {
        if (value.getCode() == 2) { //返回2 需要登录
            onNeedLogin();
        } else if (value.getCode() == 0) { //返回0 成功
            onSuccess(value.getData());
        }else if(value.getCode() == 4){ //积分不足
            // The server message is passed as given; the code number alone picks this branch.
            onNoJifen(value.getMsg());
        } else {
            onFailure(value.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        // Transport and parse errors reach the same onFailure as server errors, carrying the
        // exception's toString as the message.
        onFailure(e.toString());
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T l);

    public abstract void onFailure(String msg);

    public abstract void onNeedLogin();
    public abstract void onNoJifen(String msg);
}
