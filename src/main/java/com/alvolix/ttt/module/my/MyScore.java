/*
 * Groups a view contract that displays one MyScoreEntity with a presenter adding nothing to
 * BasePresenter.
 */
package com.alvolix.ttt.module.my;

import com.alvolix.ttt.base.BasePresenter;
import com.alvolix.ttt.base.BaseView;
import com.alvolix.ttt.module.my.model.MyScoreEntity;

public interface MyScore {

    interface View<T> extends BaseView<T> {

        void showData(MyScoreEntity data);

    }

    interface Presenter extends BasePresenter {


    }
}
