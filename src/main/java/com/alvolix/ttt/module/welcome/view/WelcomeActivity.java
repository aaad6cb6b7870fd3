/*
 * Shows the startup screen: a circular countdown runs while the presenter fetches a banner ad, and
 * the ad image is displayed once it arrives. When the countdown finishes, the screen closes.
 * Unless the user tapped something first, it then sends a user who is not logged in to login, and
 * one with no tags to tag selection. Tapping the banner or the countdown clears both flags, so the
 * finish step skips the fade-out and that routing, and the click does the routing itself. A banner
 * tap also carries an intent for the settings screen.
 */
package com.alvolix.ttt.module.welcome.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.TTTActivity;
import com.alvolix.ttt.common.TImageLoader;
import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.common.views.CircularProgress;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.alvolix.ttt.module.my.view.SettingActivity;
import com.alvolix.ttt.module.personalise.view.TuiguandingzhiActivity;
import com.alvolix.ttt.module.welcome.Welcome;
import com.alvolix.ttt.module.welcome.model.TAdInfoEntity;
import com.alvolix.ttt.module.welcome.presenter.WelcomePresenter;

/**
 * Welcome界面
 */
public class WelcomeActivity extends TTTActivity<Welcome.Presenter> implements Welcome.View<Welcome.Presenter>, CircularProgress.OnProgressListener {
    private final String TAG = WelcomeActivity.class.getSimpleName();

    private CircularProgress cpProgress;
    private ImageView ivBanner;
    /**
     * Cleared on the first tap and never set back, so onCPFinish then skips the fade-out
     * transition.
     */
    private boolean needAnim = true;
    /**
     * Also cleared on tap; when false, onCPFinish only closes the screen and leaves navigation to
     * onSingleClick.
     */
    private boolean autoStop = true;

    private Welcome.Presenter mPresenter;

    @Override
    protected int createView() {
        return R.layout.start_main;
    }

    @Override
    protected void bindPresenter() {
        mPresenter = new WelcomePresenter(mActivity, this);
        bindPresenter(mPresenter);
    }

    @Override
    protected void initViews() {
        // Both views share the base class's single-click listener, and onSingleClick tells them
        // apart by view id.
        cpProgress = (CircularProgress) findViewById(R.id.cpProgress);
        ivBanner = (ImageView) findViewById(R.id.ivBanner);
        cpProgress.setOnProgressListener(this);
        cpProgress.setOnClickListener(mOnSingleClickListener);
        ivBanner.setOnClickListener(mOnSingleClickListener);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initData() {
        // The countdown starts before the ad request, so the screen times out even if no banner
        // ever arrives.
        cpProgress.start();
        mPresenter.getBannerData();
    }

    @Override
    public void displayAd(TAdInfoEntity adInfo) {
        // A null ad leaves the banner view as laid out.
        if (adInfo != null) {
            TImageLoader.getInstance().displayImage(mActivity, adInfo.getImg(), ivBanner);
        }
    }

    @Override
    protected void onSingleClick(View v) {
        Intent intent = null;

        needAnim = false;
        autoStop = false;

        switch (v.getId()) {
            case R.id.ivBanner:
                intent = new Intent(mActivity, SettingActivity.class);
                cpProgress.stop();
                break;

            case R.id.cpProgress:
                cpProgress.stop();
                break;

            default:
                break;
        }

        // The checks run in order: login first, then tags. Only a logged-in user with tags goes
        // straight to settings. A countdown tap with both checks satisfied starts nothing, because
        // its intent stays null.
        if (!UserUtils.isLogined(mActivity)) {
            //登陆先
            LoginActivity.start(mActivity, intent);
        } else if (!UserUtils.hasTag(mActivity)) {
            //需要选择标签
            TuiguandingzhiActivity.start(mActivity, false);
        } else if (intent != null) {
            mActivity.startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the back key cannot skip the countdown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onCPStart(View progressView) {

    }

    @Override
    public void onCPProgress(View progressView, float max, float progress) {

    }

    @Override
    public void onCPFinish(View progressView) {
        finish(Activity.RESULT_OK);

        if (needAnim) {
            overridePendingTransition(0, R.anim.activity_fade_out_scale);
        }

        // When both checks pass, nothing new is started here.
        if (autoStop) {
            if (!UserUtils.isLogined(mActivity)) {
                LoginActivity.start(mActivity, null);
            } else if (!UserUtils.hasTag(mActivity)) {
                TuiguandingzhiActivity.start(mActivity, false);
            }
        }

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        context.startActivity(intent);
    }


}
