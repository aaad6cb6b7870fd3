/*
 * View contract for an article editing screen whose paged content is ReViewData. Its callbacks
 * cover replacing text or an image and the loading, success and error states of an image upload.
 * They also cover loading share info as SaveArticleData, a review result with its id, and a
 * required integral amount. A MarketingBean list has its own loading, refresh, load-more, no-more,
 * no-data and error callbacks, and a guide view can be shown.
 */
package com.alvolix.ttt.module.article.v;

import com.alvolix.ttt.andybase.IShowPapeContentView;
import com.alvolix.ttt.module.article.m.ReViewData;
import com.alvolix.ttt.module.article.m.SaveArticleData;
import com.alvolix.ttt.module.market.m.MarketingBean;

import java.util.List;

public interface EditArticleDescView extends IShowPapeContentView<ReViewData> {
    void ReTextView(String content);

    void ReImgView(String imageUrl);

    void UpImgLoadScucces();

    void UpImgError();

    void UpImgloading();

    void onLoadingShareInfo();

    void onLoadingShareError(String msg);

    void onLoadingShareSucess(SaveArticleData mData);

    void onReViewSucess(ReViewData mData, String id);

    void needIntegral(String integral);

    void onLoadingMarketNoData();

    void onLoadingMarketError();

    void onLoadingMarketScuccess(List<MarketingBean> data);

    void onRefreshMarketScuccess(List<MarketingBean> data);

    void onLoadMarketMoreScucess(List<MarketingBean> data);

    void onLoadMarketMoreError();

    void onLoadMarketNoMore();

    void showGuidView();

    void onLodingMarket();

}
