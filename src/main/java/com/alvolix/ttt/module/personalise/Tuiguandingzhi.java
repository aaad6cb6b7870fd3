/*
 * Declares a view that shows a list of ProductEntity and a presenter that adds nothing to
 * BasePresenter.
 */
package com.alvolix.ttt.module.personalise;

import com.alvolix.ttt.base.BasePresenter;
import com.alvolix.ttt.base.BaseView;
import com.alvolix.ttt.module.personalise.model.ProductEntity;

import java.util.List;

/**
 * 推广订制
 */

public interface Tuiguandingzhi {

    interface View<T> extends BaseView<T> {

        void showProducts(List<ProductEntity> list);
    }

    interface Presenter extends BasePresenter {
    }
}
