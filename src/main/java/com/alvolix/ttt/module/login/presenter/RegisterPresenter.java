/*
 * Runs the phone-code flows for registration, password reset and phone binding. It sends code
 * requests, code checks, the new password and the binding through addRequest, each under its own
 * request code. Each reply then becomes the matching result callback with a success flag and
 * message. Every request first opens a dialog, which both response handlers close. setPwd
 * validates both passwords locally before sending anything and sends only the MD5 of the password.
 */
package com.alvolix.ttt.module.login.presenter;

import android.content.Context;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.BasePresenterImpl;
import com.alvolix.ttt.common.utils.MD5Utils;
import com.alvolix.ttt.common.utils.Preconditions;
import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.module.login.Register;
import com.alvolix.ttt.module.server.Urls;

import java.util.HashMap;
import java.util.Map;

public class RegisterPresenter extends BasePresenterImpl implements Register.Presenter {
	private final String TAG = "RegisterPresenter";
	/**
	 * Each request code selects which view callback the two response handlers call.
	 */
	private final int REQUEST_CODE_GET_CODE = 8;
	private final int REQUEST_CODE_CHECK_CODE = 9;
	private final int REQUEST_CODE_SET_PWD = 16;
	private final int REQUEST_CODE_BIND_PHONE = 17;
	private Register.View<Register.Presenter> mView;

	public RegisterPresenter(Context context, Register.View<Register.Presenter> view) {
		super(context);
		mView = Preconditions.checkNotNull(view, "Register.View could not be null");
	}

	/**
	 * Nothing to set up; no SDK objects are used here.
	 */
	@Override
	public void initVariables() {

	}

	@Override
	public String getRequestTag() {
		return TAG;
	}

	@Override
	public void getCode(String phoneNum, String type) {
		mView.showDialog(null, false);
		String url = Urls.getUrl("Api/sendCode");
		Map<String, String> params = new HashMap<>();
		params.put("phone", phoneNum);
		// type is passed through as given; setPwd treats the value forget as a password reset.
		params.put("type", type);
		addRequest(url, params, REQUEST_CODE_GET_CODE);
	}

	@Override
	public void checkCode(String phoneNum, String code, String type) {
		mView.showDialog(null, false);
		String url = Urls.getUrl("Api/checkCode");
		Map<String, String> params = new HashMap<>();
		params.put("phone", phoneNum);
		params.put("code", code);
		params.put("type", type);
		addRequest(url, params, REQUEST_CODE_CHECK_CODE);
	}

	@Override
	public void setPwd(String phoneNum, String code, String pwd, String pwdConfirm, String type) {
		// Checks stop at the first failure with a toast: empty, fewer than 6 characters, more than
		// 16, empty confirmation, mismatch. For example, abc stops at the length check, and abcdef
		// against abcdeg stops at the mismatch.
		if (Utils.isEmpty(pwd)) {
			mView.showToast("请输入密码");
			return;
		}

		if (pwd.length() < 6) {
			mView.showToast("密码不能少于6位");
			return;
		}

		if (pwd.length() > 16) {
			mView.showToast("密码最多16位");
			return;
		}

		if (Utils.isEmpty(pwdConfirm)) {
			mView.showToast("请再次输入密码");
			return;
		}

		if (!pwd.equals(pwdConfirm)) {
			mView.showToast("两次密码不一致");
			return;
		}

		mView.showDialog(null, false);
		String url = Urls.getUrl("Register/index");
		// The literal is compared first, so a null type falls through to the registration endpoint
		// like any other value.
		if ("forget".equals(type)) {
			url = Urls.getUrl("Forget/index");
		}
		Map<String, String> params = new HashMap<>();
		params.put("phone", phoneNum);
		// Hashed the same way LoginPresenter.mobileLogin hashes the password it sends.
		params.put("password", MD5Utils.stringMD5(pwd));
		params.put("code", code);
		addRequest(url, params, REQUEST_CODE_SET_PWD);
	}

	@Override
	public void bindPhone(String uid, String phoneNum, String code) {
		mView.showDialog(null, false);
		String url = Urls.getUrl("Login/binding");
		Map<String, String> params = new HashMap<>();
		params.put("uid", uid);
		params.put("phone", phoneNum);
		params.put("code", code);
		addRequest(url, params, REQUEST_CODE_BIND_PHONE);
	}

	@Override
	public synchronized void handleErrorResponse(String errorMsg, int requestCode) {
		super.handleErrorResponse(errorMsg, requestCode);
		mView.dismissAllDialog();
		switch (requestCode) {
			case REQUEST_CODE_GET_CODE:
				mView.onGetCodeResult(false, mView.getStringById(R.string.request_failed));
				break;

			case REQUEST_CODE_CHECK_CODE:
				mView.onCheckCodeResult(false, mView.getStringById(R.string.request_failed));
				break;

			case REQUEST_CODE_SET_PWD:
				mView.onSetPwdResult(false, mView.getStringById(R.string.request_failed));
				break;

			case REQUEST_CODE_BIND_PHONE:
				mView.onBindPhoneResult(false, mView.getStringById(R.string.request_failed));
				break;
		}
	}

	@Override
	public synchronized boolean handleNetWorkData(String jsonData, int requestCode) {
		// When super returns true, only the dialogs close, and a resultCode of -1 shows the error
		// view. Otherwise resultCode 0 reports success with an empty message, and any other value
		// passes the server's msg.
		if (super.handleNetWorkData(jsonData, requestCode)) {
			mView.dismissAllDialog();
			if (resultCode == -1) {
				mView.showErrorView();
			}
		} else {
			switch (requestCode) {
				case REQUEST_CODE_GET_CODE:
					mView.dismissAllDialog();
					if (resultCode == 0) {
						mView.onGetCodeResult(true, "");
					} else {
						mView.onGetCodeResult(false, msg);
					}
					break;
				case REQUEST_CODE_CHECK_CODE:
					mView.dismissAllDialog();
					if (resultCode == 0) {
						mView.onCheckCodeResult(true, "");
					} else {
						mView.onCheckCodeResult(false, msg);
					}
					break;

				case REQUEST_CODE_SET_PWD:
					mView.dismissAllDialog();
					if (resultCode == 0) {
						mView.onSetPwdResult(true, "");
					} else {
						mView.onSetPwdResult(false, msg);
					}
					break;

				case REQUEST_CODE_BIND_PHONE:
					mView.dismissAllDialog();
					if (resultCode == 0) {
						mView.onBindPhoneResult(true, "");
					} else {
						mView.onBindPhoneResult(false, msg);
					}
					break;
			}
		}
		// Every reply is reported as consumed.
		return true;
	}
}
