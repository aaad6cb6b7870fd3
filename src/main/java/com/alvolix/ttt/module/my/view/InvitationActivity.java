/*
 * Shows the invite-friends screen. On start it asks the presenter for data, fills in the invite
 * and score counts when the result arrives, and keeps the share content for the invite button.
 * Tapping invite starts a share whose listener drives a progress dialog and success, failure or
 * cancel toasts. Success may also arrive as a WeChat event on the bus, and both routes end in
 * onShareSuccess. A reload from the error view and a login event with status 0 both rerun the same
 * data request. Activity results go on to the share API.
 */
package com.alvolix.ttt.module.my.view;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.ReloadListener;
import com.alvolix.ttt.base.TTTActivity;
import com.alvolix.ttt.common.utils.ShareUtils;
import com.alvolix.ttt.common.views.AdditionalView;
import com.alvolix.ttt.module.login.model.LoginEvent;
import com.alvolix.ttt.module.my.Invitation;
import com.alvolix.ttt.module.my.model.InvitationEntity;
import com.alvolix.ttt.module.my.model.ShareInfoEntity;
import com.alvolix.ttt.module.my.presenter.InvitationPresenter;
import com.alvolix.ttt.wxapi.entity.SendMsg2WXEvent;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jrxbus2.Subscribe;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 邀请好友
 */
public class InvitationActivity extends TTTActivity<Invitation.Presenter> implements Invitation.View<Invitation.Presenter>, ReloadListener {
    private final String TAG = "InvitationActivity";
    /**
     * HTML with two coloured numbers, rendered with Html.fromHtml in initViews; this fixed text is
     * shown instead of the desc field from the response.
     */
    private final String des = "邀请好友使用天天推<br>每邀请成功<font color='#F4453D'>1</font>人，奖励<font color='#F4453D'>10</font>个积分";

    private View top_title;
    private Button top_title_back;
    private Button top_title_btn2;
    private TextView top_title_name;
    private View topDivider;

    private TextView tvDes;
    private Button btnInvite;
    private TextView tvInviteCount;
    private TextView tvScore;

    /**
     * Stays null until showData gets a usable response, and is then set to whatever share object
     * that response held, which may itself be null.
     */
    private ShareInfoEntity mShareInfo;

    private Invitation.Presenter mPresenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, InvitationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int createView() {
        return R.layout.invitation_main;
    }

    @Override
    protected void bindPresenter() {
        // The presenter keeps this activity as its view, so showData and the loading, error and
        // dialog calls come back here.
        mPresenter = new InvitationPresenter(mActivity, this);
        bindPresenter(mPresenter);
    }

    @Override
    protected void initViews() {
        mAdditionalView = (AdditionalView) findViewById(R.id.additionalView);
        mAdditionalView.setReloadListener(this);
        // Starts in the normal state; getData, called from initData, then switches to the loading
        // view.
        showNormalView();

        top_title = findViewById(R.id.top_title);
        top_title_back = (Button) findViewById(R.id.top_title_back);
        top_title_btn2 = (Button) findViewById(R.id.top_title_btn2);
        top_title_name = (TextView) findViewById(R.id.top_title_name);
        topDivider = findViewById(R.id.divider);

        top_title_name.setText("邀请好友");
        top_title_btn2.setText(getStringById(R.string.finish));

        // INVISIBLE hides the finish button but keeps its layout space; it still gets the click
        // listener, but onSingleClick has no case for it.
        top_title_btn2.setVisibility(View.INVISIBLE);

        top_title_back.setOnClickListener(mOnSingleClickListener);
        top_title_btn2.setOnClickListener(mOnSingleClickListener);


        tvDes = (TextView) findViewById(R.id.tvDes);
        btnInvite = (Button) findViewById(R.id.btnInvite);
        tvInviteCount = (TextView) findViewById(R.id.tvInviteCount);
        tvScore = (TextView) findViewById(R.id.tvScore);

        tvDes.setText(Html.fromHtml(des));
        btnInvite.setOnClickListener(mOnSingleClickListener);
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

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        // Only status 0 triggers a reload; all other login statuses are ignored.
        if (event.getStatus() == 0) {
            reload();
        }
    }


    @Override
    public void showData(InvitationEntity invitationEntity) {
        // A null entity and a missing info block both show the error view and leave the counts and
        // share data from any earlier load unchanged.
        if (invitationEntity == null || invitationEntity.getInfo() == null) {
            showErrorView();
        } else {
            tvInviteCount.setText(invitationEntity.getInfo().getFriend_num());
            tvScore.setText(invitationEntity.getInfo().getScore_num());
            mShareInfo = invitationEntity.getShare();
            showNormalView();
        }
    }

    private void share() {
        // Without stored share data, the user is asked to reopen the screen, which reloads it.
        if (mShareInfo == null) {
            showToast("分享数据有误，请重新进入");
            return;
        }

        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                showDialog(getStringById(R.string.sharing), false);
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                dismissAllDialog();
                JLog.d(TAG, "successful, platform:" + platform);
                toastMessage(R.string.share_success);

                // Same success path as a resultCode of RESULT_OK from the WeChat event.
                onShareSuccess();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                dismissAllDialog();
                // Starts empty so that the log line still works when no throwable is given.
                String errorMsg = "";
                if (t != null) {
                    errorMsg = t.getMessage();
                }
                JLog.d(TAG, "failed, platform:" + platform + ", errorMsg:" + errorMsg);
                toastMessage(R.string.share_failed);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                dismissAllDialog();
                JLog.d(TAG, "canceled, platform:" + platform);
                toastMessage(R.string.cancel_share);
            }
        };

        ShareUtils.share(mActivity, umShareListener, mShareInfo);

    }

    @Override
    protected boolean onBackKeyClicked(int resultCode) {
        return super.onBackKeyClicked(resultCode);
    }

    @Override
    protected void onSingleClick(View v) {
        super.onSingleClick(v);

        // Only btnInvite has a case here; other ids get no handling in this method.
        switch (v.getId()) {
            case R.id.btnInvite:
                share();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing the dialogs on pause keeps the sharing dialog from onStart from staying up while
        // another app handles the share.
        dismissAllDialog();
    }

    @Subscribe
    public void onShareEvent(SendMsg2WXEvent event) {
        dismissAllDialog();

        // Only RESULT_OK counts as success; other codes just close the dialogs.
        if (event.getResultCode() == RESULT_OK) {
            onShareSuccess();
        }
    }

    private void onShareSuccess() {
        // Only logs; nothing is refreshed or rewarded after a successful share in this class.
        JLog.d(TAG, "分享成功");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //share
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }
}
