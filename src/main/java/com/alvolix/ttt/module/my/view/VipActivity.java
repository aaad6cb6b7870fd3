/*
 * A VIP membership screen: it loads VIP info through the presenter when the screen opens and again
 * when the AdditionalView retry calls reload. showVipInfo shows an error view for null data.
 * Otherwise it fills in the expiry hint, the price from the first VIP meal and the button label,
 * and embeds an IWebFragment for the introduction URL. The pay button opens order creation with
 * that same first meal's id. A successful PayEvent closes the screen, passing the result code on.
 */
package com.alvolix.ttt.module.my.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.ReloadListener;
import com.alvolix.ttt.base.TTTFragmentActivity;
import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.common.views.AdditionalView;
import com.alvolix.ttt.module.home.IWebFragment;
import com.alvolix.ttt.module.my.Vip;
import com.alvolix.ttt.module.my.model.VipInfoEntity;
import com.alvolix.ttt.module.my.presenter.VipPresenter;
import com.alvolix.ttt.module.pay.model.PayEvent;
import com.alvolix.ttt.module.pay.view.CreateOrderActivity;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jlibrary.utils.DateUtils;
import com.sylerex.jrxbus2.Subscribe;

/**
 * vip会员界面
 *
 */
public class VipActivity extends TTTFragmentActivity<Vip.Presenter> implements Vip.View<Vip.Presenter>, ReloadListener {
    private final String TAG = "VipActivity";

    private Vip.Presenter mPresenter;
    private View top_title;
    private Button top_title_back, top_title_btn2;
    private TextView top_title_name;
    private View topDivider;
    private TextView tvVipExpire, tvPrice;
    private Button btnPayVip;

    @Override
    protected int createView() {
        return R.layout.vip_main;
    }

    @Override
    protected void bindPresenter() {
        mPresenter = new VipPresenter(mActivity, this);
        bindPresenter(mPresenter);
    }

    @Override
    protected void initViews() {
        // The AdditionalView is wired for retries through reload() and starts in its normal state
        // until data arrives.
        mAdditionalView = (AdditionalView) findViewById(R.id.additionalView);
        mAdditionalView.setReloadListener(this);
        showNormalView();
        top_title = findViewById(R.id.top_title);
        top_title_back = (Button) findViewById(R.id.top_title_back);
        top_title_btn2 = (Button) findViewById(R.id.top_title_btn2);
        top_title_name = (TextView) findViewById(R.id.top_title_name);
        topDivider = findViewById(R.id.divider);
        top_title_name.setText(getStringById(R.string.vip));
        top_title_btn2.setText(getStringById(R.string.finish));
        // The right-hand title button is set up but kept INVISIBLE, so it holds its space without
        // being shown.
        top_title_btn2.setVisibility(View.INVISIBLE);
        top_title_back.setOnClickListener(mOnSingleClickListener);
        top_title_btn2.setOnClickListener(mOnSingleClickListener);
        tvVipExpire = (TextView) findViewById(R.id.tvVipExpire);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        btnPayVip = (Button) findViewById(R.id.btnPayVip);
        btnPayVip.setOnClickListener(mOnSingleClickListener);
        // The price stays hidden unless showVipInfo finds at least one VIP meal.
        tvPrice.setVisibility(View.GONE);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initData() {
        mPresenter.getData();
    }

    @Override
    public void reload() {
        mPresenter.getData();
    }

    /**
     * Kept for the pay button. It is null before data arrives or when the presenter delivered
     * null.
     */
    private VipInfoEntity vipInfoEntity;

    @Override
    public void showVipInfo(VipInfoEntity vip) {
        vipInfoEntity = vip;
        // With no data, the error view is shown; its reload path calls getData again.
        if (vip == null) {
            showErrorView();
        } else {
            try {
                if (vip.getEndviptime() != null) {
                    //vip到期时间
                    long endViptime = Long.parseLong(vip.getEndviptime()) * 1000;
                    String endTime = DateUtils.parseString(endViptime, "yyyy-MM-dd");
                    // A positive time shows the valid-until date for user_type "1" and an expired
                    // message for anyone else. Zero or a negative value hides the hint. A null
                    // endviptime leaves the hint as it was.
                    if (endViptime > 0) {
                        if("1".equals(vip.getUser_type())){
                            showHit("你的VIP会员有效期至：" + endTime);
                        }else {
                            showHit("您的超级会员已经过期，请重新购买");
                        }
                    } else {
                        //无法获取vip到期时间
                        showHit(null);
                    }
                    JLog.d(TAG,"endTime:"+endTime);
                }
            } catch (Exception e) {
                JLog.e(TAG, "Exception e:" + e.getMessage());
            }

            //VIP会员读取会员价。
            if (vip.getVip_meal() != null && vip.getVip_meal().size() > 0) {
                tvPrice.setText(vip.getVip_meal().get(0).getText());
                tvPrice.setVisibility(View.VISIBLE);
            }

            if ("1".equals(vip.getUser_type())) {
                btnPayVip.setText("续期VIP会员");
            } else {
                btnPayVip.setText("立即开通VIP会员");
            }
            // Replaces the activity's intent with one holding the intro URL and display flags
            // under IWebFragment's keys. This happens before the fragment is added.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(IWebFragment.KEY_URL,vip.getIntroduce());
            bundle.putBoolean(IWebFragment.KEY_ISSHOWBIGIMAGE,false);
            bundle.putBoolean(IWebFragment.KEY_SHOW_TITLE_BAR,false);
            intent.putExtras(bundle);
            setIntent(intent);

            // The web fragment is added only when an introduction URL is present.
            if (!Utils.isEmpty(vip.getIntroduce())) {
                IWebFragment fragment = new IWebFragment();
                addFragment(R.id.content, fragment);
            }

            showNormalView();
        }
    }

    @Override
    public void showHit(String hit) {
        // A null hint hides the expiry line entirely instead of showing empty text.
        if (hit == null) {
            tvVipExpire.setVisibility(View.GONE);
        } else {
            tvVipExpire.setVisibility(View.VISIBLE);
            tvVipExpire.setText(hit);
        }
    }

    @Subscribe
    public void onPayEvent(PayEvent event) {
        // Closes this screen after a successful payment, passing the result code on through the
        // base class's finish(int).
        if (event.getResultCode() == Activity.RESULT_OK) {
            //VIP支付成功。
            this.finish(event.getResultCode());
        }
    }

    @Override
    protected void onSingleClick(View v) {
        // The base class handles the click first; this switch then handles the pay button.
        super.onSingleClick(v);
        switch (v.getId()) {
            case R.id.btnPayVip:
                // Guards against missing data or an empty meal list. The break leaves the switch
                // without opening an order.
                if (vipInfoEntity == null || vipInfoEntity.getVip_meal() == null || vipInfoEntity.getVip_meal().size() < 1) {
                    showToast("参数有误，请退出重新进入");
                    break;
                }
                VipInfoEntity.VipMealBean vipMeal = vipInfoEntity.getVip_meal().get(0);
                if (vipMeal == null) {
                    showToast("参数有误，请退出重新进入");
                    break;
                }
                //跳转到创建订单界面，生成订单。。。
                CreateOrderActivity.start(mActivity, vipMeal.getId());
                break;
        }
    }

    /**
     * Starts this screen from any Context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, VipActivity.class);
        context.startActivity(intent);
    }
}
