/*
 * Declares the welcome screen's pair of view and presenter contracts, in which the presenter
 * fetches a banner ad and the view displays it.
 */
package com.alvolix.ttt.module.welcome;

import com.alvolix.ttt.base.BasePresenter;
import com.alvolix.ttt.base.BaseView;
import com.alvolix.ttt.module.welcome.model.TAdInfoEntity;

/**
 * 启动界面
 * 
 */
public interface Welcome {

    interface View<T> extends BaseView<T> {

        /**
         * 显示Banner的数据
         */
        void displayAd(TAdInfoEntity bean);
    }

    interface Presenter extends BasePresenter {

        /**
         * 获取Banner广告数据
         */
        void getBannerData();
    }
}
