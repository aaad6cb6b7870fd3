/*
 * Groups a view contract for a paged ProductEntity list, with a has-next flag and a
 * refresh-complete callback, with an empty presenter.
 */
package com.alvolix.ttt.module.my;

import com.alvolix.ttt.base.BasePresenter;
import com.alvolix.ttt.base.BaseView;
import com.alvolix.ttt.module.personalise.model.ProductEntity;

import java.util.List;

public interface MyProduct {
    interface View<T> extends BaseView<T> {

        void refreshList(List<ProductEntity> data, boolean hasNext);

        void onRefreshComplete();
    }

    interface Presenter extends BasePresenter {
    }
}
