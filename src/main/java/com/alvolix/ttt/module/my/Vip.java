/*
 * Groups a view contract that shows VipInfoEntity details and a text through showHit with a
 * presenter adding nothing to BasePresenter.
 */
package com.alvolix.ttt.module.my;

import com.alvolix.ttt.base.BasePresenter;
import com.alvolix.ttt.base.BaseView;
import com.alvolix.ttt.module.my.model.VipInfoEntity;

public interface Vip {

    interface View<T> extends BaseView<T> {
        void showVipInfo(VipInfoEntity vipInfoEntity);

        void showHit(String hitText);

    }

    interface Presenter extends BasePresenter {
    }
}
