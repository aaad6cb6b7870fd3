/*
 * Groups a presenter that starts logging out with a view told of logout success, or of failure
 * with an error text.
 */
package com.alvolix.ttt.module.my;

import com.alvolix.ttt.base.BasePresenter;
import com.alvolix.ttt.base.BaseView;

public interface Setting {

    interface View<T> extends BaseView<T> {
        void onLoginOutSuccess();

        void onLoginOutFailed(String errorInfo);
    }

    interface Presenter extends BasePresenter {
        void loginOut();
    }
}
