/*
 * Drives the login screen. It starts phone-password, WeChat and QQ sign-ins plus an invite-code
 * check, and sends each to the server through addRequest with its own request code.
 * handleNetWorkData or handleErrorResponse then routes each reply back to the view. WeChat first
 * tries Umeng's platform-info call and falls back to a WeChat SDK auth request, whose result
 * arrives on the bus as a WXLoginEvent. initVariables must run first because it creates the WeChat
 * and QQ API objects, and the isRequesting flag blocks a second WeChat-code or QQ server login
 * while one is pending.
 */
package com.alvolix.ttt.module.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.alvolix.ttt.R;
import com.alvolix.ttt.base.BasePresenterImpl;
import com.alvolix.ttt.common.customHttpClient.HttpClient;
import com.alvolix.ttt.common.utils.JsonUtils;
import com.alvolix.ttt.common.utils.MD5Utils;
import com.alvolix.ttt.common.utils.Preconditions;
import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.module.login.Login;
import com.alvolix.ttt.module.my.model.UserEntity;
import com.alvolix.ttt.module.server.Urls;
import com.alvolix.ttt.wxapi.entity.WXLoginEvent;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jlibrary.common.JToast;
import com.sylerex.jlibrary.utils.ApkUtils;
import com.sylerex.jrxbus2.Subscribe;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class LoginPresenter extends BasePresenterImpl implements Login.Presenter {
	private final String TAG = "LoginPresenter";
	/**
	 * Each request code is distinct, so the switches in the two response handlers can route every
	 * reply to its own branch.
	 */
	private final int REQUEST_CODE_WX_AUTH = 8;
	private final int REQUEST_CODE_QQ_AUTH = 9;
	private final int REQUEST_CODE_CHECK_CODE = 16;
	private final int REQUEST_CODE_MOBILE_LOGIN = 17;
	private Login.View<Login.Presenter> mView;
	private IWXAPI wxapi;
	private Tencent mTencent;
	/**
	 * Set only by postWxLogin(code) and postQQLogin, and cleared when a WeChat, QQ or mobile reply
	 * or network error arrives; while it is set, those two calls return without sending.
	 */
	private boolean isRequesting;

	public LoginPresenter(Context context, Login.View<Login.Presenter> view) {
		super(context);
		this.isRequesting = false;
		// The view is required: every path below calls mView without a null check.
		mView = Preconditions.checkNotNull(view, "Login.View could not be null");
	}

	@Override
	public void initVariables() {
		//创建IWXAPI
		wxapi = WXAPIFactory.createWXAPI(mContext.getApplicationContext(), "YOUR_WX_APP_ID", false);
		wxapi.registerApp("YOUR_WX_APP_ID");
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext.getApplicationContext());
	}

	@Override
	public String getRequestTag() {
		return TAG;
	}

	private void showLoginDialog() {
		mView.showDialog("正在登录...", new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Back cancels every request tagged with this presenter's tag; returning false
					// leaves the key unconsumed, so the dialog still handles it.
					cancelRequest(getRequestTag());
				}
				return false;
			}
		});
	}

	@Override
	public void mobileLogin(String mobileNum, String pwd) {
		showLoginDialog();
		// Only the MD5 digest of the password is sent, hashed the same way
		// RegisterPresenter.setPwd hashes it.
		String md5Pwd = MD5Utils.stringMD5(pwd);
		JLog.d(TAG, "mobileNum:" + mobileNum);
		String url = Urls.getUrl("Login/phone");
		Map<String, String> params = new HashMap<>();
		params.put("phone", mobileNum);
		params.put("password", md5Pwd);
		addRequest(url, params, REQUEST_CODE_MOBILE_LOGIN);
	}

	@Override
	public void wxLogin() {
		//判断微信是否有安装
		if (!ApkUtils.isPackageInstalled(mContext, "com.tencent.mm")) {
			// Without the WeChat app only a toast is shown, and no dialog or request is started.
			JToast.makeTextCenter(mContext, mView.getStringById(R.string.not_install_wx_app));
		} else {
			showLoginDialog();
			UMShareAPI umShareAPI = UMShareAPI.get(mContext);
			umShareAPI.getPlatformInfo((Activity) mContext, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
				@Override
				public void onStart(SHARE_MEDIA share_media) {

				}

				@Override
				public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
					// Collects only the keys, for the debug log.
					String mapStr = "";
					for (Map.Entry<String, String> entry : map.entrySet()) {
						mapStr += entry.getKey() + "\n-";
					}
					JLog.d(TAG, "mapStr:" + mapStr);
					String access_token = map.get("accessToken");
					String unionid = map.get("unionid");
					String openid = map.get("openid");
					// If Umeng lacks the token, unionid or openid, the SDK auth request is sent
					// instead; the login dialog stays open until wxLoginResult handles its reply.
					if (Utils.isEmpty(access_token) || Utils.isEmpty(unionid) || Utils.isEmpty(openid)) {
						wxOriginLogin();
					} else {
						postWxLogin(access_token, unionid, openid);
					}
				}

				@Override
				public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
					JLog.e(TAG, "UMengLogin failed, e:" + throwable.getMessage());
					// Umeng errors take the same SDK fallback instead of failing the login.
					wxOriginLogin();
				}

				@Override
				public void onCancel(SHARE_MEDIA share_media, int action) {
					JToast.makeText(mContext, "您取消了登录");
					mView.dismissAllDialog();
				}
			});
		}
	}

	/**
	 * 微信原生态登录
	 */
	private void wxOriginLogin() {
		// The auth code is not returned here; WeChat's reply reaches wxLoginResult as a
		// WXLoginEvent.
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "ttt_wx_login";
		wxapi.sendReq(req);
	}

	/**
	 * 接收微信登录的消息
	 *
	 * @param event 微信登录事件
	 */
	@Subscribe
	public void wxLoginResult(WXLoginEvent event) {
		// A non-OK result closes all dialogs and reports failure with an empty message; otherwise
		// the auth code is exchanged with the server.
		JLog.d(TAG, "event:" + event.toString());
		if (event.getResultCode() != Activity.RESULT_OK) {
			mView.dismissAllDialog();
			mView.onLoginFailed("");
		} else {
			showLoginDialog();
			postWxLogin(event.getCode());
		}
	}

	/**
	 * 登录微信
	 *
	 * @param code 微信授权码
	 */
	private void postWxLogin(String code) {
		// Drops the call while a WeChat-code or QQ server login is pending.
		if (isRequesting) {
			return;
		}
		isRequesting = true;
		String url = Urls.getUrl("Login/wechat");
		Map<String, String> params = new HashMap<>();
		params.put("code", code);
		// Copies the shared client with connection retry turned off, so a failed connection does
		// not silently resend the same auth code.
		OkHttpClient okHttpClient = HttpClient.getHttpClient(mContext)
				.newBuilder()
				.retryOnConnectionFailure(false)
				.build();
		addRequest(okHttpClient, url, "POST", null, params, getRequestTag(), false, 0, REQUEST_CODE_WX_AUTH);
	}

	/**
	 * 登录微信
	 *
	 * @param access_token 授权码
	 * @param unionid      unionid
	 * @param openid       openid
	 */
	private void postWxLogin(String access_token, String unionid, String openid) {
		// Unlike postWxLogin(code), this neither checks nor sets isRequesting, though its reply
		// uses the same request code and clears the flag.
		String url = Urls.getUrl("Login/wxParamsWay");
		Map<String, String> params = new HashMap<>();
		params.put("access_token", access_token);
		params.put("unionid", unionid);
		params.put("openid", openid);
		OkHttpClient okHttpClient = HttpClient.getHttpClient(mContext)
				.newBuilder()
				.retryOnConnectionFailure(false)
				.build();
		addRequest(okHttpClient, url, "POST", null, params, getRequestTag(), false, 0, REQUEST_CODE_WX_AUTH);
	}

	private void resolveLoginData(String jsonData, String loginType) {
		// A body that does not parse into a UserEntity is reported as a failure; otherwise the
		// entity is tagged wx, qq or mobile before onLoginSuccess.
		UserEntity userEntity = JsonUtils.getObjectData(jsonData, UserEntity.class);
		if (userEntity == null) {
			mView.onLoginFailed("resolveLoginData error");
		} else {
			userEntity.setLoginType(loginType);
			mView.onLoginSuccess(userEntity);
		}
	}

	/**
	 * 注销给微信注册的App
	 */
	@Override
	public void unregisterWXApiApp() {
		if (wxapi != null) {
			wxapi.unregisterApp();
		}
	}

	@Override
	public void releaseResource() {
		if (mTencent != null) {
			mTencent.releaseResource();
		}
	}

	@Override
	public void checkCode(String code) {
		// An empty code only shows a toast; no request is sent.
		if (Utils.isEmpty(code)) {
			mView.showToast("请输入邀请码");
			return;
		}
		mView.showDialog(null, false);
		String url = Urls.getUrl("User/checkCode");
		Map<String, String> params = new HashMap<>();
		params.put("code", code);
		params.put("uid", UserUtils.getLocalUid(mContext));
		addRequest(url, params, REQUEST_CODE_CHECK_CODE);
	}

	/**
	 * Shared by qqLogin and handleLoginData. On completion it swaps any open dialog for the login
	 * dialog and reads openid and access_token from the response JSON; if either key is missing,
	 * getString throws and the catch reports failure with an empty message.
	 */
	private IUiListener loginListener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			JLog.d(TAG, "onComplete");
			mView.dismissAllDialog();
			showLoginDialog();
			try {
				JSONObject qqResponse = new JSONObject(String.valueOf(response));

				String openid = qqResponse.getString("openid");
				String access_token = qqResponse.getString("access_token");
				postQQLogin(openid, access_token);
			} catch (Exception e) {
				e.printStackTrace();
				JLog.e(TAG, "Exception e:" + e.getMessage());
				mView.onLoginFailed("");
			}
		}

		@Override
		public void onError(UiError e) {
			mView.onLoginFailed("Error:" + e.errorCode);
		}

		@Override
		public void onCancel() {
			mView.onLoginFailed(mView.getStringById(R.string.cancel_login));
		}
	};

	@Override
	public void qqLogin() {
		showLoginDialog();
		// mTencent stays null until initVariables has run.
		if (!mTencent.isSessionValid()) {
			mTencent.login((Activity) mContext, "get_simple_userinfo", loginListener);
		} else {
			// 上次授权的QQ会话还在（如绑定手机时返回了）：退出后重新授权，取得openid和access_token
			mTencent.logout(mContext);
			mTencent.login((Activity) mContext, "get_simple_userinfo", loginListener);
		}
	}

	/**
	 * 请求TTT服务器登录
	 *
	 * @param openid       openid
	 * @param access_token access_token
	 */
	private void postQQLogin(String openid, String access_token) {
		if (isRequesting) {
			return;
		}
		isRequesting = true;
		String url = Urls.getUrl("Login/qq");
		Map<String, String> params = new HashMap<>();
		params.put("openid", openid);
		params.put("access_token", access_token);
		addRequest(url, params, REQUEST_CODE_QQ_AUTH);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ登录的请求码
		if (requestCode == 11101) {
			mTencent.handleLoginData(data, loginListener);
		}
		// Every result is also passed to Umeng, whatever its request code, so the auth listener in
		// wxLogin can complete.
		UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public synchronized void handleErrorResponse(String errorMsg, int requestCode) {
		super.handleErrorResponse(errorMsg, requestCode);
		mView.dismissAllDialog();
		switch (requestCode) {
			case REQUEST_CODE_WX_AUTH:
			case REQUEST_CODE_QQ_AUTH:
			case REQUEST_CODE_MOBILE_LOGIN:
				isRequesting = false;
				mView.toastMessage(mView.getStringById(R.string.login_failed));
				break;

			case REQUEST_CODE_CHECK_CODE:
				mView.toastMessage("请求失败，请重试");
				break;
		}
	}

	@Override
	public synchronized boolean handleNetWorkData(String jsonData, int requestCode) {
		// When super returns true, only the dialogs close, and a resultCode of -1 shows the error
		// view. Otherwise the inherited resultCode and msg are read: 0 means success, and any
		// other value passes msg to the view.
		if (super.handleNetWorkData(jsonData, requestCode)) {
			mView.dismissAllDialog();
			if (resultCode == -1) {
				mView.showErrorView();
			}
		} else {
			switch (requestCode) {
				case REQUEST_CODE_WX_AUTH:
					isRequesting = false;
					mView.dismissAllDialog();
					if (resultCode == 0) {
						resolveLoginData(jsonData, "wx");
					} else {
						mView.onLoginFailed(msg);
					}
					break;

				case REQUEST_CODE_QQ_AUTH:
					isRequesting = false;
					mView.dismissAllDialog();
					if (resultCode == 0) {
						resolveLoginData(jsonData, "qq");
					} else {
						mView.onLoginFailed(msg);
					}
					break;

				case REQUEST_CODE_CHECK_CODE:
					mView.dismissAllDialog();
					if (resultCode == 0) {
						// Both outcomes go through checkCodeResult, carrying the server's msg
						// either way.
						mView.checkCodeResult(true, msg);
					} else {
						mView.checkCodeResult(false, msg);
					}
					break;

				case REQUEST_CODE_MOBILE_LOGIN:
					isRequesting = false;
					mView.dismissAllDialog();
					if (resultCode == 0) {
						resolveLoginData(jsonData, "mobile");
					} else {
						mView.onLoginFailed(msg);
					}
					break;
			}
		}
		// Every reply is reported as consumed, whichever branch ran.
		return true;
	}
}
