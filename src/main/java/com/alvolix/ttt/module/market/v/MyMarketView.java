/*
 * View contract for the user's own market list of MarketingBean, with an empty-result callback and
 * start, success and failure callbacks for deletion.
 */
package com.alvolix.ttt.module.market.v;

import com.alvolix.ttt.andybase.IShowPapeContentView;
import com.alvolix.ttt.module.market.m.MarketingBean;

import java.util.List;

/**
 * func:我的市场提供数据的接口，可取数据
 */

public interface MyMarketView extends IShowPapeContentView<List<MarketingBean>> {
    void onLoadNoData();

    void startDeleteMyMarket();

    void deleteMyMarketScucess(String doc);

    void deleteMyMarketFailure(String doc);
}
