/*
 * Runs the wallet withdrawal screen. The entity comes from the launching intent, or the presenter
 * loads it when the intent has none. The screen then shows either an add-account row or the
 * current account with the withdrawable amount. Each edit of the amount field is checked against
 * canTake, which showData parses from the entity's apply money. Results come back through showData
 * and onTakeCashResult, and an account change reloads the data. initData chooses its path by the
 * entity that bindPresenter reads from the intent, so that read has to come first.
 */
package com.alvolix.ttt.module.wallet.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.ReloadListener;
import com.alvolix.ttt.base.TTTActivity;
import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.common.views.AdditionalView;
import com.alvolix.ttt.module.wallet.WithdrawalsCash;
import com.alvolix.ttt.module.wallet.model.AddChangeAccountEvent;
import com.alvolix.ttt.module.wallet.model.TakeCashEvent;
import com.alvolix.ttt.module.wallet.model.WithdrawalsEntity;
import com.alvolix.ttt.module.wallet.presenter.WithdrawalsCashPresenter;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jrxbus2.RxBus2;
import com.sylerex.jrxbus2.Subscribe;

/**
 * 提现界面
 * 
 */
public class WithdrawalsActivity extends TTTActivity<WithdrawalsCash.Presenter> implements WithdrawalsCash.View<WithdrawalsCash.Presenter>, ReloadListener {
		private final String TAG = "WithdrawalsActivity";

		/**
		 * Created in bindPresenter, then used for getData and takeCash.
		 */
		private WithdrawalsCash.Presenter mPresenter;
		private View top_title;
		private Button top_title_back, top_title_btn2;
		private TextView top_title_name;
		private View topDivider;

		// 没有添加账号
		private LinearLayout llyNoAccount;
		// 已经有添加账号
		private LinearLayout llyHasAccount;
		private TextView tvAccount;

		private EditText etCash;
		private ImageView ivClear;
		private TextView tvCashHit;
		private Button btnSure;

		/**
		 * Updated by showData; its id identifies the account for the account screen and for
		 * takeCash.
		 */
		private WithdrawalsEntity withdrawalsEntity;
		// 最多可提现多少
		private int canTake = 0;

		/**
		 * Rendered through Html.fromHtml, so the font tag colors only the arrival time.
		 */
		private final String hit = "预计<font color='#F4453D'>2个工作日</font>内到账";
		private TextView tvHit;

		@Override
		protected int createView() {
				return R.layout.withdrawals_main;
		}

		@Override
		protected void bindPresenter() {
				/** 这里接受参数 */
				if (mActivity != null && mActivity.getIntent() != null && mActivity.getIntent().getExtras() != null) {
						Bundle b = mActivity.getIntent().getExtras();
						// instanceof is false for a null extra, so start with a null entity also
						// leads to a fetch.
						if (b.getSerializable("WithdrawalsEntity") instanceof WithdrawalsEntity) {
								withdrawalsEntity = (WithdrawalsEntity) b.getSerializable("WithdrawalsEntity");
						}
				}

				mPresenter = new WithdrawalsCashPresenter(mActivity, this);
				bindPresenter(mPresenter);
		}

		@Override
		protected void initViews() {
				mAdditionalView = (AdditionalView) findViewById(R.id.additionalView);
				mAdditionalView.setReloadListener(this);
				this.showNormalView();

				top_title = findViewById(R.id.top_title);
				top_title_back = (Button) findViewById(R.id.top_title_back);
				top_title_btn2 = (Button) findViewById(R.id.top_title_btn2);
				top_title_name = (TextView) findViewById(R.id.top_title_name);
				topDivider = findViewById(R.id.divider);

				top_title_name.setText("钱包提现");
				top_title_btn2.setText(getStringById(R.string.finish));

				// The finish button is hidden, though its click listener is still set below.
				top_title_btn2.setVisibility(View.INVISIBLE);

				// All click listeners are mOnSingleClickListener, which hands each click on to
				// onSingleClick.
				top_title_back.setOnClickListener(mOnSingleClickListener);
				top_title_btn2.setOnClickListener(mOnSingleClickListener);

				llyNoAccount = (LinearLayout) findViewById(R.id.llyNoAccount);
				llyHasAccount = (LinearLayout) findViewById(R.id.llyHasAccount);
				tvAccount = (TextView) findViewById(R.id.tvAccount);

				etCash = (EditText) findViewById(R.id.etCash);
				ivClear = (ImageView) findViewById(R.id.ivClear);
				tvCashHit = (TextView) findViewById(R.id.tvCashHit);

				btnSure = (Button) findViewById(R.id.btnSure);

				tvHit = (TextView) findViewById(R.id.tvHit);

				llyNoAccount.setOnClickListener(mOnSingleClickListener);

				llyHasAccount.setOnClickListener(mOnSingleClickListener);
				ivClear.setOnClickListener(mOnSingleClickListener);
				btnSure.setOnClickListener(mOnSingleClickListener);

				tvHit.setText(Html.fromHtml(hit));

				etCash.requestFocus();
				etCash.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {
								// Blank or whitespace-only text disables the confirm button and
								// hides the clear icon.
								if (s != null && !Utils.isEmpty(s.toString().trim())) {
										ivClear.setVisibility(View.VISIBLE);

										String cashStr = s.toString().trim();

										try {
												// Only plain integers parse. "12.5", letters, or a
												// value past int range such as "99999999999" throw,
												// and the catch clears the field.
												int cash = Integer.parseInt(cashStr);
												btnSure.setEnabled(true);

												// With canTake 100, typing 150 replaces the text
												// with "100". That change runs this watcher again,
												// and since 100 is not above 100 it stops there.
												// Before showData runs, canTake is 0, so any
												// positive entry becomes 0.
												if (cash > canTake) {
														showToast("最多只能提现" + canTake + "元");
														etCash.setText(String.valueOf(canTake));
														etCash.setSelection(etCash.getText().toString().trim().length());
												}

										} catch (Exception e) {
												JLog.d(TAG, "Exception e:" + e.toString());
												showToast("无效字符");
												// Clearing the field runs the watcher again with
												// empty text, which also hides the clear icon.
												etCash.setText("");

												btnSure.setEnabled(false);
										}
								} else {
										btnSure.setEnabled(false);

										ivClear.setVisibility(View.INVISIBLE);
								}

						}
				});

		}

		@Override
		protected void initVariables() {

		}

		@Override
		protected void initData() {
				// The entity from the intent is shown at once; otherwise the loading view stays
				// until the presenter answers.
				if (withdrawalsEntity == null) {
						showLoadingView();
						mPresenter.getData();
				} else {
						showData(withdrawalsEntity);
				}
		}

		@Override
		public void reload() {
				showLoadingView();
				mPresenter.getData();
		}

		@Override
		public void showData(WithdrawalsEntity entity) {
				withdrawalsEntity = entity;

				// The account row needs both an id and an account, the same test btnSure applies
				// before withdrawing.
				if (Utils.isEmpty(entity.getId()) || Utils.isEmpty(entity.getWithdraw_account())) {
						llyNoAccount.setVisibility(View.VISIBLE);
						llyHasAccount.setVisibility(View.GONE);
				} else {
						llyNoAccount.setVisibility(View.GONE);
						llyHasAccount.setVisibility(View.VISIBLE);
				}

				tvAccount.setText(entity.getWithdraw_account());
				tvCashHit.setText("可提现金额" + entity.getApply_money() + "元");

				// Non-integer apply money such as "12.50" fails to parse and leaves canTake at 0.
				try {
						canTake = Integer.parseInt(entity.getApply_money());
				} catch (Exception e) {
						JLog.d(TAG, "Exception e:" + e.toString());
						canTake = 0;
				}
		}

		@Override
		public void onTakeCashResult(boolean success, String msg) {
				if (success) {
						TakeCashEvent event = new TakeCashEvent();
						event.setResultCode(Activity.RESULT_OK);
						RxBus2.getInstance().post(event);

						finish(RESULT_OK);
				} else {
						if (!Utils.isEmpty(msg)) {
								showToast(msg);
						}
				}
		}

		/**
		 * RxBus2 calls this for a posted AddChangeAccountEvent; only RESULT_OK triggers a reload
		 * to pick up the new account.
		 */
		@Subscribe
		public void onAddOrChangeAccountEvent(AddChangeAccountEvent event) {
				if (event.getResultCode() == Activity.RESULT_OK) {
						reload();
				}
		}

		@Override
		protected void onSingleClick(View v) {
				super.onSingleClick(v);

				switch (v.getId()) {
				case R.id.llyNoAccount:
						// A null id opens the account screen to add an account; an id opens it to
						// change that account.
						AddOrChangeAccountActivity.start(mActivity, null);
						break;
				case R.id.llyHasAccount:
						AddOrChangeAccountActivity.start(mActivity, withdrawalsEntity.getId());
						break;
				case R.id.btnSure:
						if (!Utils.isEmpty(withdrawalsEntity.getId()) && !Utils.isEmpty(withdrawalsEntity.getWithdraw_account())) {
								// The amount goes as trimmed text; the watcher has already limited
								// it to an integer no greater than canTake.
								mPresenter.takeCash(withdrawalsEntity.getId(), etCash.getText().toString().trim());
						} else {
								showToast("请先添加提现账号");
						}

						break;
				case R.id.ivClear:
						etCash.setText("");
						break;
				}

		}

		/**
		 * The entity may be null, in which case the screen loads its own data.
		 */
		public static void start(Context activity, WithdrawalsEntity withdrawalsEntity) {
				Intent i = new Intent(activity, WithdrawalsActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("WithdrawalsEntity", withdrawalsEntity);
				i.putExtras(b);

				activity.startActivity(i);
		}

}
