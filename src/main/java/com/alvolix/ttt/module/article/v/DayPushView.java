/*
 * View contract for a DayPushData screen, adding callbacks for a refresh error, a banner ad, a
 * needed login, a red-packet jump and a popup ad.
 */
package com.alvolix.ttt.module.article.v;

import com.alvolix.ttt.andybase.IShowContentView;
import com.alvolix.ttt.module.article.m.DayPushData;

public interface DayPushView extends IShowContentView<DayPushData> {
    void onRefreshError();

    void onBannerAd();

    void onNeedLogin();

    void jumpRedPacket();

    void setPopAd(DayPushData.PopupAdBean popupAd);
}
