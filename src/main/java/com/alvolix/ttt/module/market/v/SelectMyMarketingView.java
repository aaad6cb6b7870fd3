/*
 * View contract for choosing among the user's markets, receiving MarketingBean lists and an
 * empty-result notification.
 */
package com.alvolix.ttt.module.market.v;

import com.alvolix.ttt.andybase.IShowPapeContentView;
import com.alvolix.ttt.module.market.m.MarketingBean;

import java.util.List;

/**
 * func:选择我的市场提供数据的接口，可取数据
 */

public interface SelectMyMarketingView extends IShowPapeContentView<List<MarketingBean>> {
    void onLoadNoData();
}
