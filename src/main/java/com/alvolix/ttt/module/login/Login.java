package com.alvolix.ttt.module.login;

import android.content.Intent;

import com.alvolix.ttt.base.BasePresenter;
import com.alvolix.ttt.base.BaseView;
import com.alvolix.ttt.module.my.model.UserEntity;

public interface Login {
	interface View<T> extends BaseView<T> {
		/**
		 * 登录成功
		 */
		void onLoginSuccess(UserEntity entity);

		/**
		 * 登录失败
		 *
		 * @param msg 失败的提示
		 */
		void onLoginFailed(String msg);

		void checkCodeResult(boolean isSuccess, String msg);

		void showCheckCodeDialog();
	}

	interface Presenter extends BasePresenter {
		/**
		 * 微信登录
		 */
		void wxLogin();

		/**
		 * 注销给微信注册的App
		 */
		void unregisterWXApiApp();

		/**
		 * 手机号码登录
		 *
		 * @param mobileNum 手机号码
		 * @param pwd       密码
		 */
		void mobileLogin(String mobileNum, String pwd);

		/**
		 * 释放资源
		 */
		void releaseResource();

		/**
		 * QQ登录
		 */
		void qqLogin();

		void checkCode(String code);

		/**
		 * 当调用QQ登录和友盟登录分享时，需要在调用的Activity中回调该方法
		 *
		 * @param requestCode requestCode
		 * @param resultCode  resultCode
		 * @param data        Intent数据
		 */
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}
}
