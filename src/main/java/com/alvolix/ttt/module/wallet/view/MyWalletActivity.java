/*
 * Shows the user's wallet summary, which is the balance, the amounts being withdrawn and already
 * withdrawn, and a hint text. The summary is loaded through the presenter on start and on reload.
 * The last loaded MyWalletEntity is kept so the title button and the earn-money row can open its
 * two web links. Tapping withdraw asks the presenter whether cash can be taken, and a positive
 * answer that carries data opens WithdrawalsActivity. A TakeCashEvent with RESULT_OK triggers the
 * same reload, so the figures refresh after a withdrawal.
 */
package com.alvolix.ttt.module.wallet.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.ReloadListener;
import com.alvolix.ttt.base.TTTActivity;
import com.alvolix.ttt.common.utils.JumpUtils;
import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.common.views.AdditionalView;
import com.alvolix.ttt.module.wallet.MyWallet;
import com.alvolix.ttt.module.wallet.model.MyWalletEntity;
import com.alvolix.ttt.module.wallet.model.TakeCashEvent;
import com.alvolix.ttt.module.wallet.model.WithdrawalsEntity;
import com.alvolix.ttt.module.wallet.presenter.MyWalletPresenter;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jrxbus2.Subscribe;

/**
 * 我的钱包
 */
public class MyWalletActivity extends TTTActivity<MyWallet.Presenter> implements MyWallet.View<MyWallet.Presenter>, ReloadListener {
    private final String TAG = "MyWalletActivity";

    private View top_title;
    private Button top_title_back;
    private Button top_title_btn2;
    private TextView top_title_name;
    private View topDivider;

    private TextView tvCash;
    private TextView tvTaking;
    private TextView tvHasTaken;
    private LinearLayout llyWalletDetail;
    private LinearLayout llyEarnMoney;
    private Button btnTakeCash;
    private TextView tvHit;

    private MyWallet.Presenter mPresenter;

    /**
     * Latest data from showData; it is null until the first load arrives, and the two link clicks
     * do nothing while it is null.
     */
    private MyWalletEntity myWalletEntity;

    public static void start(Context context){
        Intent intent = new Intent(context, MyWalletActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int createView() {
        return R.layout.my_wallet_main;
    }

    @Override
    protected void bindPresenter() {
        mPresenter = new MyWalletPresenter(mActivity, this);
        bindPresenter(mPresenter);
    }

    @Override
    protected void initViews() {
        // Registers this activity as the state overlay's ReloadListener, whose reload() fetches
        // the wallet again.
        mAdditionalView = (AdditionalView) findViewById(R.id.additionalView);
        mAdditionalView.setReloadListener(this);
        showNormalView();

        top_title = findViewById(R.id.top_title);
        top_title_back = (Button) findViewById(R.id.top_title_back);
        top_title_btn2 = (Button) findViewById(R.id.top_title_btn2);
        top_title_name = (TextView) findViewById(R.id.top_title_name);
        topDivider = findViewById(R.id.divider);

        top_title_name.setText("我的钱包");
        // The title button shows only an icon: its text is cleared and its background set to the
        // image.
        top_title_btn2.setText("");
        top_title_btn2.setBackgroundResource(R.mipmap.ic_money_sm);

        top_title_btn2.setVisibility(View.VISIBLE);

        top_title_back.setOnClickListener(mOnSingleClickListener);
        top_title_btn2.setOnClickListener(mOnSingleClickListener);

        tvCash = (TextView) findViewById(R.id.tvCash);
        tvTaking = (TextView) findViewById(R.id.tvTaking);
        tvHasTaken = (TextView) findViewById(R.id.tvHasTaken);
        llyWalletDetail = (LinearLayout) findViewById(R.id.llyWalletDetail);
        llyEarnMoney = (LinearLayout) findViewById(R.id.llyEarnMoney);
        btnTakeCash = (Button) findViewById(R.id.btnTakeCash);
        tvHit = (TextView) findViewById(R.id.tvHit);

        llyWalletDetail.setOnClickListener(mOnSingleClickListener);
        llyEarnMoney.setOnClickListener(mOnSingleClickListener);
        btnTakeCash.setOnClickListener(mOnSingleClickListener);
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initData() {
        // The result comes back through showData.
        mPresenter.getData();
    }

    @Override
    public void showData(MyWalletEntity entity) {
        JLog.d(TAG, entity.toString());

        // Stored before the views are filled, so later link clicks use the same entity that is on
        // screen.
        myWalletEntity = entity;

        tvCash.setText(entity.getBalance());
        tvTaking.setText(entity.getSuccing());
        tvHasTaken.setText(entity.getSucced());
        tvHit.setText(entity.getText());
    }

    @Override
    public void onCheckCanTakeCash(boolean success, String reason, WithdrawalsEntity entity) {
        if(success){
            // A success without entity data is treated as an error, because WithdrawalsActivity is
            // started with that entity.
            if(entity == null){
                toastMessage("数据有误，请重试");
            }else{
                WithdrawalsActivity.start(mActivity, entity);
            }
        }else{
            if(!Utils.isEmpty(reason)){
                toastMessage(reason);
            }
        }
    }

    @Override
    protected void onSingleClick(View v) {
        super.onSingleClick(v);

        switch (v.getId()){
            case R.id.llyWalletDetail:
                //钱包明细
                WalletDetailActivity.start(mActivity);
                break;

            case R.id.llyEarnMoney:
                //如何赚钱
                if (myWalletEntity != null) {
                    JumpUtils.JumpWebActivity(mActivity, myWalletEntity.getH_url(), false);
                }
                break;

            case R.id.btnTakeCash:
                //立即提现
                mPresenter.checkCanTakeCash();
                break;

            case R.id.top_title_btn2:
                if (myWalletEntity != null) {
                    JumpUtils.JumpWebActivity(mActivity, myWalletEntity.getQ_url(), false);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void reload() {
        // Shared by the overlay's retry and the take-cash event; it calls getData again without
        // first changing the shown view.
        mPresenter.getData();
    }

    @Subscribe
    public void onTakeCashEvent(TakeCashEvent event){
        // Only a withdrawal with RESULT_OK refetches the wallet; any other result code is ignored.
        if(event.getResultCode() == Activity.RESULT_OK) {
            reload();
        }
    }
}
