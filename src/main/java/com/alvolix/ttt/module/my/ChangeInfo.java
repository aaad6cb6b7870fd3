/*
 * Groups a generic view contract with a presenter whose one action saves a nickname.
 */
package com.alvolix.ttt.module.my;

import com.alvolix.ttt.base.BasePresenter;
import com.alvolix.ttt.base.BaseView;

public interface ChangeInfo {

    interface View<T> extends BaseView<T> {
    }

    interface Presenter extends BasePresenter {
        void saveNickName(String nickName);
    }
}
