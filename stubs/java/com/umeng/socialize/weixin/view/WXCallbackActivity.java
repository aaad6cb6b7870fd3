package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Stand-in for the UMeng share SDK's WXCallbackActivity: the activity WeChat answers to.
 */
public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * 处理完回应即关闭；子类可能已先 finish，再次调用无妨
     */
    @Override
    public void onResp(BaseResp resp) {
        finish();
    }
}
