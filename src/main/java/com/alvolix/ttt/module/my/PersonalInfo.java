/*
 * Groups a generic view contract with a presenter that saves an avatar from a path.
 */
package com.alvolix.ttt.module.my;

import com.alvolix.ttt.base.BasePresenter;
import com.alvolix.ttt.base.BaseView;

public interface PersonalInfo {

    interface View<T> extends BaseView<T> {
    }

    interface Presenter extends BasePresenter {
        void saveAvatar(String path);
    }
}
