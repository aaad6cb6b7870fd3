/*
 * Shows the invite-friends screen and starts sharing an invitation. The presenter fetches an
 * InvitationEntity and hands it to showData, which refills the list behind the adapter and stores
 * the entity and its share info for later clicks. Tapping the invite button runs share(), which
 * passes the stored share info to ShareUtil along with a click listener. That listener asks the
 * presenter for a share image, and its result opens ImageTextShareActivity. Data is fetched again
 * on the reload callback and on a login event with status 0. Share results from WeChat arrive as a
 * bus event that closes any open dialogs.
 */
package com.alvolix.ttt.module.invitation.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.ReloadListener;
import com.alvolix.ttt.base.TTTActivity;
import com.alvolix.ttt.common.utils.JumpUtils;
import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.common.views.AdditionalView;
import com.alvolix.ttt.common.views.NoScrollListView;
import com.alvolix.ttt.module.invitation.Invitation;
import com.alvolix.ttt.module.invitation.adapter.InvitationAdapter;
import com.alvolix.ttt.module.invitation.model.InvitationEntity;
import com.alvolix.ttt.module.invitation.model.InvitationItemEntity;
import com.alvolix.ttt.module.invitation.model.ShareImageEntity;
import com.alvolix.ttt.module.invitation.presenter.InvitationPresenter;
import com.alvolix.ttt.module.login.model.LoginEvent;
import com.alvolix.ttt.module.my.model.ShareInfoEntity;
import com.alvolix.ttt.module.share.ShareUtil;
import com.alvolix.ttt.module.share.view.ImageTextShareActivity;
import com.alvolix.ttt.wxapi.entity.SendMsg2WXEvent;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jlibrary.photo.select.ImageItem;
import com.sylerex.jlibrary.utils.DisplayUtils;
import com.sylerex.jrxbus2.Subscribe;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class InvitationActivity extends TTTActivity<Invitation.Presenter> implements Invitation.View<Invitation.Presenter>, ReloadListener {
    private final String TAG = "InvitationActivity";
    //view
    private View normalView;
    private NoScrollListView listView;
    private Button btnInvite;
    private TextView tvInvitationResult;

    private View top_title;
    private Button top_title_back;//顶部返回键(有些没有)
    private Button top_title_btn2;//右Button（有些没有）
    private TextView top_title_name;//顶部名称
    private View topDivider;//顶部title下的分隔线

    //presenter
    private Invitation.Presenter mPresenter = null;

    //variables
    private InvitationAdapter mAdapter;
    /**
     * Backing list owned by the adapter; it is cleared and refilled in place so the adapter keeps
     * the same reference.
     */
    private List<InvitationItemEntity> mList;
    /**
     * Kept from the last successful showData; the detail button reads its common part, and stays
     * inert while this is null.
     */
    private InvitationEntity invitationEntity;
    /**
     * Null until showData succeeds; share() refuses to run while it is null.
     */
    private ShareInfoEntity mShareInfo;

    @Override
    protected int createView() {
        return R.layout.invitation_main;
    }

    @Override
    protected void bindPresenter() {
        mPresenter = new InvitationPresenter(mActivity, this);
        bindPresenter(mPresenter);
    }

    @Override
    protected void initViews() {
        mAdditionalView = (AdditionalView) findViewById(R.id.additionalView);
        mAdditionalView.setReloadListener(this);
        // Runs before normalView is found further down, which is why the show*View overrides
        // null-check normalView.
        showNormalView();

        top_title = findViewById(R.id.top_title);
        top_title_back = (Button) findViewById(R.id.top_title_back);
        top_title_btn2 = (Button) findViewById(R.id.top_title_btn2);
        top_title_name = (TextView) findViewById(R.id.top_title_name);
        topDivider = findViewById(R.id.divider);

        top_title_name.setText("邀请好友");
        top_title_btn2.setText("详细说明");
        top_title_btn2.setVisibility(View.VISIBLE);
        top_title_back.setOnClickListener(mOnSingleClickListener);
        top_title_btn2.setOnClickListener(mOnSingleClickListener);

        // Lets the right button widen to fit its label and, when it sits in a RelativeLayout,
        // gives it a 16dp right margin. The margin is written into the same params object the
        // button already holds.
        ViewGroup.LayoutParams params = top_title_btn2.getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            top_title_btn2.setLayoutParams(params);

            if (params instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) params;
                relativeParams.rightMargin = DisplayUtils.dip2px(mActivity, 16);
            }
        }

        normalView = findViewById(R.id.normalView);
        listView = (NoScrollListView) findViewById(R.id.listView);
        btnInvite = (Button) findViewById(R.id.btnInvite);
        tvInvitationResult = (TextView) findViewById(R.id.tvInvitationResult);

        btnInvite.setOnClickListener(mOnSingleClickListener);
        tvInvitationResult.setOnClickListener(mOnSingleClickListener);
    }

    @Override
    protected void initVariables() {
        mList = new ArrayList<>();
        mAdapter = new InvitationAdapter(mActivity, mList);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        //获取数据
        mPresenter.getData();
    }

    @Override
    public void reload() {
        //重新加载数据
        mPresenter.getData();
    }

    @Override
    protected boolean onBackKeyClicked(int resultCode) {
        return super.onBackKeyClicked(resultCode);
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        if (event.getStatus() == 0) {
            reload();
        }
    }

    @Override
    public void showData(InvitationEntity invitationEntity) {
        // A missing share block counts as a failed load even if items exist, because the invite
        // button cannot work without it.
        if (invitationEntity == null || invitationEntity.getShare() == null) {
            showErrorView();
            return;
        }

        this.invitationEntity = invitationEntity;

        List<InvitationItemEntity> list = invitationEntity.getItems();
        mList.clear();
        // A null item list leaves the screen with an empty list rather than an error.
        if (list != null) {
            mList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();

        mShareInfo = invitationEntity.getShare();
        //初始化页面为正常状态（页面显示）
        showNormalView();
    }

    @Override
    public void onGetShareImageResult(ShareImageEntity shareImageEntity) {
        // Rejects a null result or a url that Utils.isEmpty treats as empty, with a toast and no
        // navigation.
        if (shareImageEntity == null || Utils.isEmpty(shareImageEntity.getUrl())) {
            toastMessage("地址有误");
            return;
        }

        ImageItem item = new ImageItem(shareImageEntity.getUrl());
        List<ImageItem> list = new ArrayList<>();
        list.add(item);

        // Only the url is passed on to the image-text share screen.
        ImageTextShareActivity.start(mActivity, shareImageEntity.getUrl());
    }

    /**
     * Does nothing but toast when no share info has been loaded yet, for example when the invite
     * button is tapped before showData has succeeded.
     */
    private void share() {
        if (mShareInfo == null) {
            showToast("分享数据有误，请重新进入");
            return;
        }

        UMShareListener listener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                showDialog(getStringById(R.string.sharing), false);
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                dismissAllDialog();

                JLog.d(TAG, "successful, platform:" + share_media);
                toastMessage(R.string.share_success);

                onShareSuccess();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                dismissAllDialog();

                String errorMsg = "";
                if (throwable != null) {
                    errorMsg = throwable.getMessage();
                }
                JLog.d(TAG, "failed, platform:" + share_media + ", errorMsg:" + errorMsg);
                toastMessage(R.string.share_failed);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                dismissAllDialog();

                JLog.d(TAG, "canceled, platform:" + share_media);
                toastMessage(R.string.cancel_share);
            }
        };

        // Fires from inside the ShareUtil UI and requests a share image for the share url. The
        // presenter answers through onGetShareImageResult.
        View.OnClickListener shareListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getShareImage(mShareInfo.getUrl());
            }
        };

        // btnInvite is passed to ShareUtil together with the share info and the listener.
        ShareUtil.shareWithImageAndText(mActivity, btnInvite, mShareInfo, shareListener);
    }

    @Override
    protected void onSingleClick(View v) {
        super.onSingleClick(v);

        switch (v.getId()) {
            case R.id.btnInvite://邀请

                share();
                break;
            case R.id.tvInvitationResult://查看邀请成果

                InvitationResultActivity.start(mActivity);
                break;
            case R.id.top_title_btn2://详细说明

                // Does nothing if the data has not loaded or has no common section.
                if (invitationEntity != null && invitationEntity.getCommon() != null) {
                    JumpUtils.JumpWebActivity(mActivity, invitationEntity.getCommon().getDetail_url(), false);
                }
                break;
        }
    }

    /**
     * Closes any dialog still showing when the screen leaves the foreground, such as the sharing
     * progress dialog.
     */
    @Override
    protected void onPause() {
        super.onPause();

        dismissAllDialog();
    }

    @Subscribe
    public void onShareEvent(SendMsg2WXEvent event) {
        //分享回调

        dismissAllDialog();

        // Only RESULT_OK runs the success path; any other code just closes the dialogs.
        if (event.getResultCode() == RESULT_OK) {
            //成功
            onShareSuccess();
        }
    }

    /**
     * Shared end point for both the share SDK success callback and a successful WeChat bus event;
     * at present it only logs.
     */
    private void onShareSuccess() {
        //分享成功后的相关操作

        JLog.d(TAG, "分享成功");
    }

    /**
     * normalView is toggled in step with the base class state views, so only one of content,
     * loading and error is visible.
     */
    @Override
    public void showNormalView() {
        super.showNormalView();

        if (normalView != null) {
            normalView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();

        if (normalView != null) {
            normalView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorView() {
        super.showErrorView();

        if (normalView != null) {
            normalView.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards every activity result to the Umeng share API so the share SDK can complete its
     * platform callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Launches the screen from any Context with no extras; all data comes from the presenter.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InvitationActivity.class);
        context.startActivity(intent);
    }
}
