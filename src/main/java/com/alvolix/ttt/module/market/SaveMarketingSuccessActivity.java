/*
 * Confirms that a marketing plan was saved and offers three ways on from there. initDatas reads
 * the plan id from the "marketingId" intent extra, shows the check box as checked but not
 * clickable, and creates the ApiStores client. Sharing fetches the share details for that id on an
 * io thread, then shares on the main thread behind a progress dialog, which each outcome
 * dismisses. The other actions open the user's marketing list, or finish and post a
 * ToUseArticleEvent on RxBus2. The bar offers no back action; only its custom "完成" button closes
 * the screen.
 */
package com.alvolix.ttt.module.market;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.IBaseMvpActivity;
import com.alvolix.ttt.andybase.retrofit.ApiCallBackObserver;
import com.alvolix.ttt.andybase.retrofit.ApiStores;
import com.alvolix.ttt.andybase.retrofit.IBaseRetrofit;
import com.alvolix.ttt.andybase.widget.BarClickListener;
import com.alvolix.ttt.andybase.widget.BarView;
import com.alvolix.ttt.andybase.widget.CartoonCheckBox;
import com.alvolix.ttt.common.utils.JumpUtils;
import com.alvolix.ttt.module.home.event.ToUseArticleEvent;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.alvolix.ttt.module.my.model.ShareInfoEntity;
import com.alvolix.ttt.module.share.ShareUtil;
import com.sylerex.jrxbus2.RxBus2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * @Package com.alvolix.ttt.module.market
 */
public class SaveMarketingSuccessActivity extends IBaseMvpActivity implements View.OnClickListener {


    /**
     * Assigned in initDatas; getShareInfo uses it, so sharing needs initDatas to have run first.
     */
    protected ApiStores apiStores;
    private String TAG = SaveMarketingSuccessActivity.class.getSimpleName();

    @Override
    protected int getContentResId() {
        return R.layout.activity_save_marketing;
    }


    @Override
    protected void initDatas() {
        marketingId = getIntent().getStringExtra("marketingId");
        mCartoonCheckBox.setChecked(true, true);
        mCartoonCheckBox.setClickable(false);
        mCartoonCheckBox.setFocusable(false);
        apiStores = new IBaseRetrofit().get().create(ApiStores.class);

    }


    @Override
    protected void initViews() {
        // With no back mode and an empty backOnClick, the custom button is the bar's only exit.
        mBarView.setBackMode(BarView.MODE_CANNOT_BACK);
        mBarView.setBarTitleName("添加活动");
        mBarView.setShowBarCustomBtn(0, "完成");
        mBarView.setBarOnClickListener(new BarClickListener() {
            @Override
            public void backOnClick() {

            }

            @Override
            public void customOnClick() {
                SaveMarketingSuccessActivity.this.finish();
            }
        });
        // setFlags replaces every paint flag with underline alone, dropping anti-aliasing, which
        // is why the next line turns it back on.
        toMyMarketing.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        toMyMarketing.getPaint().setAntiAlias(true);
    }

    @Override
    protected void initEvents() {
        btnShare.setOnClickListener(this);
        btnToUse.setOnClickListener(this);
        toMyMarketing.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void presenerDetachView() {

    }

    @BindView(R.id.SaveMarketingBar)
    BarView mBarView;
    @BindView(R.id.mCartoonCheckBox)
    CartoonCheckBox mCartoonCheckBox;
    @BindView(R.id.btnShare)
    Button btnShare;
    @BindView(R.id.btnToUse)
    Button btnToUse;
    @BindView(R.id.toMyMarketing)
    TextView toMyMarketing;
    /**
     * Null when the intent carries no "marketingId" extra; getShareInfo refuses to share in that
     * case.
     */
    String marketingId;

    @Override
    public void bindPresenter(Object presenter) {

    }

    @Override
    public void unBindPresenter() {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toMyMarketing:
                JumpUtils.JumpMyMarketingActivity(SaveMarketingSuccessActivity.this);
                // Finishing after the jump means the back key from the list does not return to
                // this screen.
                finish();
                break;
            case R.id.btnToUse:
                mActivity.finish();
                // The event is posted after finishing this screen; whatever reacts to it is
                // subscribed elsewhere.
                RxBus2.getInstance().post(new ToUseArticleEvent());
                break;
            case R.id.btnShare:
                getShareInfo();
                break;
        }
    }

    private void getShareInfo() {
        // isEmpty covers both a missing extra (null) and an empty id, so no request is sent for
        // either.
        if (TextUtils.isEmpty(marketingId)) {
            showToast("活动Id错误");
        } else {
            showDialog("获取分享", true);
            apiStores.getShareDetail(marketingId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiCallBackObserver<ShareInfoEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                        }

                        @Override
                        public void onSuccess(ShareInfoEntity info) {
                            // The share starts before the progress dialog is dismissed, and the
                            // share button is passed as the view for the share UI.
                            ShareUtil.shareWithIntegral(SaveMarketingSuccessActivity.this, btnShare, info, "activity", marketingId);
                            dismissDialog();
                        }

                        @Override
                        public void onNeedLogin() {
                            // A login is required: the login screen opens and the progress dialog
                            // closes, with no retry of the share afterwards.
                            LoginActivity.start(mActivity, null);
                            dismissDialog();
                        }

                        @Override
                        public void onFailure(String e) {
                            // The failure message from the API callback is shown as is.
                            showToast(e);
                            dismissDialog();
                        }
                    });
        }
    }

}
