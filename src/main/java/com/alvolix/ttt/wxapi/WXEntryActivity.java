/*
 * Receives the WeChat SDK's callbacks for login authorization and message sharing, turns each
 * response into an event posted on RxBus2, and closes itself with a matching result code. The
 * intent that launched or re-delivered the activity goes to the WeChat API object, which calls
 * back onReq or onResp. For auth and share responses, success posts an OK event, with the auth
 * code for login. Failure or cancellation shows a toast and posts a canceled event. Other response
 * types go to the Umeng callback base class.
 */
package com.alvolix.ttt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alvolix.ttt.R;
import com.alvolix.ttt.wxapi.entity.SendMsg2WXEvent;
import com.alvolix.ttt.wxapi.entity.WXLoginEvent;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jrxbus2.RxBus2;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 用来处理结果返回,必须放在包wxapi下面
 */
public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {
    private final String TAG = WXEntryActivity.class.getSimpleName();

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The API object is built before handleIntent so onNewIntent can reuse it. An exception
        // from parsing the launch intent is printed instead of crashing onCreate.
        api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID", false);
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the latest delivery when the
        // activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);

    }

    @Override
    public void onReq(BaseReq req) {
        JLog.d(TAG, "req:" + req.toString());

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "resp, errCode:" + resp.errCode + ", type:" + resp.getType());

        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH: {//微信授权
                wxOAuthResult(resp);
            }
            break;

            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: {//分享到好友或朋友圈
                wxSendMessageResult(resp);
            }
            default:
                super.onResp(resp);
        }

    }

    /**
     * 使用微信授权后的返回
     *
     * @param resp baseResp
     */
    private void wxOAuthResult(BaseResp resp) {
        final WXLoginEvent wxLoginEvent = new WXLoginEvent();

        // A response of the auth type that is not a SendAuth.Resp is treated as a failure: it
        // posts a canceled event with no code and shows no toast.
        if (resp instanceof SendAuth.Resp) {
            final SendAuth.Resp sendAuth = (SendAuth.Resp) resp;
            switch (sendAuth.errCode) {
                // Only this branch returns early; every other error code drops out of the switch
                // to post a canceled event.
                case BaseResp.ErrCode.ERR_OK:
                    wxLoginEvent.setResultCode(Activity.RESULT_OK);
                    wxLoginEvent.setCode(sendAuth.code);

                    RxBus2.getInstance().post(wxLoginEvent);
                    finish(Activity.RESULT_OK);
                    return;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    toastMessage(getStringById(R.string.cancel_login));
                    break;

                default:
                    // Other errors append the numeric code, so an errCode of -4 shows as the
                    // login_failed text followed by ":-4".
                    toastMessage(getStringById(R.string.login_failed) + ":" + resp.errCode);
                    break;
            }

            wxLoginEvent.setResultCode(Activity.RESULT_CANCELED);
            RxBus2.getInstance().post(wxLoginEvent);
            finish(Activity.RESULT_CANCELED);

        } else {
            wxLoginEvent.setResultCode(Activity.RESULT_CANCELED);
            RxBus2.getInstance().post(wxLoginEvent);
            finish(Activity.RESULT_CANCELED);
        }
    }

    /**
     * 使用微信分享信息后的返回
     *
     * @param resp baseResp
     */
    private void wxSendMessageResult(BaseResp resp) {
        final SendMsg2WXEvent sendMsg2WXEvent = new SendMsg2WXEvent();
        // Same shape as wxOAuthResult, but the success event carries only the result code.
        if (resp instanceof SendMessageToWX.Resp) {
            final SendMessageToWX.Resp sendMsg = (SendMessageToWX.Resp) resp;

            switch (sendMsg.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    sendMsg2WXEvent.setResultCode(Activity.RESULT_OK);
                    RxBus2.getInstance().post(sendMsg2WXEvent);

                    finish(Activity.RESULT_OK);
                    return;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    toastMessage(getStringById(R.string.cancel_share));
                    break;

                default:
                    toastMessage(getStringById(R.string.share_failed) + ":" + resp.errCode);
                    break;
            }

            sendMsg2WXEvent.setResultCode(Activity.RESULT_CANCELED);
            RxBus2.getInstance().post(sendMsg2WXEvent);
            finish(Activity.RESULT_CANCELED);

        } else {
            sendMsg2WXEvent.setResultCode(Activity.RESULT_CANCELED);
            RxBus2.getInstance().post(sendMsg2WXEvent);
            finish(Activity.RESULT_CANCELED);
        }
    }

    /**
     * The result is set before finishing, so a caller that started this activity for a result
     * receives it.
     */
    private void finish(int resultCode) {
        setResult(resultCode);
        finish();
    }

    public String getStringById(int resId) {
        return getResources().getString(resId);
    }

    /**
     * Null text is ignored instead of shown.
     */
    public void toastMessage(String msg) {
        if (msg != null) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
