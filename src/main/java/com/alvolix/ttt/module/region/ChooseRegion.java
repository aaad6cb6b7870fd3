/*
 * Declares the contract between the region-picking screen and its presenter: the presenter loads
 * hot cities, the full city list and the current location, and passes each result back through the
 * matching View callback.
 */
package com.alvolix.ttt.module.region;

import com.alvolix.ttt.base.BasePresenter;
import com.alvolix.ttt.base.BaseView;
import com.alvolix.ttt.module.region.model.RegionEntity;

import java.util.List;

public interface ChooseRegion {

    interface View<T> extends BaseView<T> {

        /**
         * 展示热门城市
         *
         * @param list
         */
        void showHotCity(List<RegionEntity> list);

        /**
         * 展示所有城市数据
         *
         * @param list
         */
        void showAllCity(List<RegionEntity> list);

        /**
         * 获取本地位置,如果返回null,表面获取地理位置失败
         *
         * @param regions
         */
        void onGetLocalComplete(List<RegionEntity> regions);
    }

    /**
     * The request methods return nothing; their results arrive only through the View callbacks.
     */
    interface Presenter extends BasePresenter {

        /**
         * 获取热门城市
         */
        void showHotCity();

        /**
         * 展示城市
         *
         * @param curCityName
         */
        void showCity(String curCityName);

        /**
         * 获取本地位置
         */
        void getLocal();
    }

}
