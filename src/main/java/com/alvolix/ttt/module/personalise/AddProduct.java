/*
 * Declares the contract between the add-product screen and its presenter. The view only shows a
 * loaded ProductDetailEntity, while the presenter loads a product by pid, saves or deletes it, and
 * also declares the success and failure callbacks for those two operations.
 */
package com.alvolix.ttt.module.personalise;

import com.alvolix.ttt.base.BasePresenter;
import com.alvolix.ttt.base.BaseView;
import com.alvolix.ttt.module.personalise.model.ProductDetailEntity;

/**
 * 添加产品
 */

public interface AddProduct {

    interface View<T> extends BaseView<T> {

        void showProduct(ProductDetailEntity product);

    }


    interface Presenter extends BasePresenter {

        void getData(String pid);

        void onSaveProductSuccess();

        void onSaveProductFailed(String message);

        void onDeleteSuccess();

        void onDeleteFailed(String message);

        void saveProduct(String pid, String pname, String pdesc, String pimgurls, String labels);

        void deleteProduct(String productId);
    }
}
