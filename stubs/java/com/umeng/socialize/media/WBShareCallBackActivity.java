package com.umeng.socialize.media;

import android.app.Activity;

import com.sina.weibo.sdk.api.share.BaseResponse;

/**
 * Stand-in for the UMeng share SDK's WBShareCallBackActivity: the activity Weibo answers a share to.
 */
public class WBShareCallBackActivity extends Activity {

    public void onResponse(BaseResponse baseResponse) {
        finish();
    }
}
