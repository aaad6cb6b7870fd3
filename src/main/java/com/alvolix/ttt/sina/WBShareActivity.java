/*
 * Receives Weibo share responses and hands each one unchanged to the Umeng share callback base
 * class.
 */
package com.alvolix.ttt.sina;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 用来处理回调
 */
public class WBShareActivity extends WBShareCallBackActivity {

    @Override
    public void onResponse(BaseResponse baseResponse) {
        super.onResponse(baseResponse);
    }
}
