/*
 * View callbacks for a market list of MarketingBean items, adding login-required and no-data
 * notifications.
 */
package com.alvolix.ttt.module.market.v;

import com.alvolix.ttt.andybase.IShowPapeContentView;
import com.alvolix.ttt.module.market.m.MarketingBean;

import java.util.List;

/**
 * func:市场提供数据的接口，可取数据
 */

public interface MarketView extends IShowPapeContentView<List<MarketingBean>> {
    void needLogin();

    void onLoadNoData();
}
