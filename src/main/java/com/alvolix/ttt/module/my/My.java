/*
 * Groups a view contract that displays one UserEntity with a presenter that adds nothing to
 * BasePresenter.
 */
package com.alvolix.ttt.module.my;

import com.alvolix.ttt.base.BasePresenter;
import com.alvolix.ttt.base.BaseView;
import com.alvolix.ttt.module.my.model.UserEntity;

/**
 * my页面
 */

public interface My {

    interface View<T> extends BaseView<T> {
        void showData(UserEntity data);

    }

    interface Presenter extends BasePresenter {


    }
}
