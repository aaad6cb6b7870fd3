/*
 * Loads home-page data for a logged-in user through OkGo with the cache key "index" in
 * FIRST_CACHE_THEN_REQUEST mode. A stored response is delivered through onCacheSuccess and the
 * network response through onSuccess. The isInitCache flag lets only the first cached result reach
 * the view over this presenter's life. The pullRefresh argument decides whether the popup and the
 * red-packet jump are triggered and which errors are shown.
 */
package com.alvolix.ttt.module.article.p;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.alvolix.ttt.andybase.BasePresent;
import com.alvolix.ttt.andybase.retrofit.BaseDataEntiy;
import com.alvolix.ttt.base.TTTApplication;
import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.module.article.m.DayPushData;
import com.alvolix.ttt.module.article.v.DayPushView;
import com.alvolix.ttt.module.server.Urls;
import com.sylerex.jlibrary.utils.AppInformationUtils;

import okhttp3.Call;
import okhttp3.Response;

public class DayPushPresent extends BasePresent<DayPushView> {
    //debug
    private final String TAG = DayPushPresent.class.getSimpleName();

    //默认UA
    private final String defaultUserAgent = "ttt";
    //默认平台
    private final String defaultPlatform = "android";

    private Context mContext;
    /**
     * Set on the first cache delivery and never reset here, so later calls on the same presenter
     * skip cached results and wait for the network.
     */
    private boolean isInitCache = false;//是否第一次更新缓存

    public DayPushPresent(Context context, DayPushView dayPushView) {
        this.attachView(dayPushView);
        this.mContext = context;
    }

    /**
     * 获取首页缓存数据
     */
    public void getIndexData(final boolean pullRefresh) {
        // When no user is logged in, no request is made and the view gets no callback.
        if(UserUtils.isLogined(mContext)) {
            OkGo.get(Urls.getUrl("index"))
                    .headers("Content-Type", "application/json")
                    .headers("Accept", "application/json")
                    .headers("User-Agent", defaultUserAgent)
                    .headers("Cookie", "RSID=" + UserUtils.getLocalRSid (TTTApplication.getInstance()))
                    .params("platform", defaultPlatform)
                    .params("version", AppInformationUtils.getVersionName(TTTApplication.getInstance()))
                    .cacheKey("index")
                    .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                    .execute(new NewsCallback<BaseDataEntiy<DayPushData>>() {
                        @Override
                        public void onSuccess(BaseDataEntiy<DayPushData> dayPushDataBaseDataEntiy, Call call, Response response) {
                            // 与缓存分支一样，code 2 要求重新登录（此时没有数据）
                            if (dayPushDataBaseDataEntiy.getCode() == 2) {
                                mView.onNeedLogin();
                                return;
                            }
                            DayPushData dayPushDatas = dayPushDataBaseDataEntiy.getData();
                            // Any code other than 2 reaches the view as success here, whereas the
                            // cache branch accepts only 0.
                            mView.onLoadScucess(dayPushDatas);

                            //如果不是下拉刷新的，则显示弹窗
                            if (!pullRefresh) {
                                mView.setPopAd(dayPushDatas.getPopup_ad());

                                if (!TextUtils.isEmpty(dayPushDatas.getIs_receive())) {

                                    // The jump fires only for the exact string "0"; a missing or
                                    // empty value is skipped by the check above, and any other
                                    // value does nothing.
                                    if (dayPushDatas.getIs_receive().equals("0")){
                                        mView.jumpRedPacket();
                                    }
                                }

                            }
                        }

                        @Override
                        public void onCacheSuccess(BaseDataEntiy<DayPushData> dayPushDataBaseDataEntiy, Call call) {
                            // Only the first cached result is handled; the network result that
                            // follows still goes through onSuccess.
                            if (!isInitCache) {
                                isInitCache = true;

                                DayPushData dayPushDatas = dayPushDataBaseDataEntiy.getData();
                                // Cached data is shown only for code 0; code 2 asks for login, and
                                // every other code shows an error.
                                if (dayPushDataBaseDataEntiy.getCode() == 0) {
                                    mView.onLoadScucess(dayPushDatas);
                                } else if (dayPushDataBaseDataEntiy.getCode() == 2) {
                                    mView.onNeedLogin();
                                } else {
                                    mView.onLoadError();
                                }
                            }
                        }

                        @Override
                        public void onCacheError(Call call, Exception e) {
                            // A cache error is shown as a load error only on a normal load, not on
                            // a pull refresh.
                            if (!pullRefresh) {
                                mView.onLoadError();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // On a normal load a network failure reaches only the superclass
                            // handler; the view is told directly only for a pull refresh.
                            super.onError(call, response, e);

                            //如果是下拉刷新，则刷新失败
                            if (pullRefresh) {
                                mView.onRefreshError();
                            }

                        }
                    });
        }
    }
}
