package com.alvolix.ttt.module.login;

import com.alvolix.ttt.base.BasePresenter;
import com.alvolix.ttt.base.BaseView;

public interface Register {
	interface View<T> extends BaseView<T> {
		/**
		 * 获取验证码结果返回
		 *
		 * @param isSuccess 是否成功
		 * @param msg       结果提示
		 */
		void onGetCodeResult(boolean isSuccess, String msg);

		/**
		 * 验证验证码结果
		 *
		 * @param isSuccess 是否成功
		 * @param msg       结果提示
		 */
		void onCheckCodeResult(boolean isSuccess, String msg);

		/**
		 * 设置密码结果
		 *
		 * @param isSuccess 是否成功
		 * @param msg       结果提示
		 */
		void onSetPwdResult(boolean isSuccess, String msg);

		/**
		 * 绑定手机号结果返回
		 *
		 * @param isSuccess 是否成功
		 * @param msg       结果提示
		 */
		void onBindPhoneResult(boolean isSuccess, String msg);
	}

	interface Presenter extends BasePresenter {
		/**
		 * 获取验证码
		 *
		 * @param phoneNum 手机号码
		 */
		void getCode(String phoneNum, String type);

		/**
		 * 校验验证码
		 *
		 * @param phoneNum 手机号码
		 * @param code     验证码
		 */
		void checkCode(String phoneNum, String code, String type);

		/**
		 * 设置密码，type为forget时为忘记密码
		 *
		 * @param phoneNum   手机号码
		 * @param code       验证码
		 * @param pwd        设置密码
		 * @param pwdConfirm 确认密码
		 */
		void setPwd(String phoneNum, String code, String pwd, String pwdConfirm, String type);

		/**
		 * 绑定手机号码
		 *
		 * @param uid      用户id
		 * @param phoneNum 手机号码
		 * @param code     验证码
		 */
		void bindPhone(String uid, String phoneNum, String code);
	}
}
