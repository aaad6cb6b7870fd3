/*
 * Groups a view contract for a paged ScoreEntity list, refreshed with a flag saying whether more
 * pages exist, with an empty presenter.
 */
package com.alvolix.ttt.module.my;

import com.alvolix.ttt.base.BasePresenter;
import com.alvolix.ttt.base.BaseView;
import com.alvolix.ttt.module.my.model.ScoreEntity;

import java.util.List;

public interface IntegralDetail {

    interface View<T> extends BaseView<T> {
        void refreshList(List<ScoreEntity> data, boolean hasNext);

        void onRefreshComplete();
    }

    interface Presenter extends BasePresenter {

    }
}
