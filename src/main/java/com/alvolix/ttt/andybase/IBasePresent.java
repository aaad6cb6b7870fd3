/*
 * Presenter contract whose attach and detach calls are marked for the UI thread.
 */
package com.alvolix.ttt.andybase;

import android.support.annotation.UiThread;

public interface IBasePresent<V extends IBaseView> {
    @UiThread
    void attachView(V view);

    @UiThread
    void detachView();

}
