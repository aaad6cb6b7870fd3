/*
 * A fragment that shows the signed-in user's profile summary (avatar, nickname, score, wallet,
 * harvest and VIP badge) and turns taps into navigation to other screens, logging each tap as an
 * analytics event first. On the first onStart it fills the views from the locally cached user. It
 * then asks the presenter for fresh data in initData, on every onResume and after pay or score
 * events; the results come back through showData. Every path that shows a user goes through
 * loadUserInfo, which starts the login screen when the user is null. Event-bus subscriptions also
 * apply login and profile-change results directly and keep the unread-message badge in sync.
 */
package com.alvolix.ttt.module.my.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.TTTFragment;
import com.alvolix.ttt.common.TImageLoader;
import com.alvolix.ttt.common.utils.JumpUtils;
import com.alvolix.ttt.common.utils.ScreenUtils;
import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.common.views.PinnedScrollView;
import com.alvolix.ttt.module.article.MyArticleContentListActivity;
import com.alvolix.ttt.module.article.event.UseIntegralEvent;
import com.alvolix.ttt.module.home.event.UserCenterEvent;
import com.alvolix.ttt.module.invitation.view.InvitationActivity;
import com.alvolix.ttt.module.invitation.view.InvitationResultActivity;
import com.alvolix.ttt.module.login.model.LoginEvent;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.alvolix.ttt.module.my.My;
import com.alvolix.ttt.module.my.model.ChangeInfoEvent;
import com.alvolix.ttt.module.my.model.UserEntity;
import com.alvolix.ttt.module.my.presenter.MyPresenter;
import com.alvolix.ttt.module.pay.model.PayEvent;
import com.alvolix.ttt.module.push.helper.PMessageUtils;
import com.alvolix.ttt.module.wallet.view.MyWalletActivity;
import com.sylerex.jlibrary.component.widget.roundImage.RoundedImageView;
import com.sylerex.jlibrary.utils.DisplayUtils;
import com.sylerex.jrxbus2.Subscribe;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的（用户中心）
 *
 */
public class UserCenterFragment extends TTTFragment<My.Presenter> implements My.View<My.Presenter>,PinnedScrollView.OnScrollListener {
    private final String TAG = "UserCenterFragment";

    /**
     * Kept as a field so lifecycle callbacks and event handlers can call getData after
     * bindPresenter has created it.
     */
    private My.Presenter mPresenter;

    private PinnedScrollView pscView;

    //最上层标题栏
    private RelativeLayout top_title;
    private ImageView top_title_back;
    private Button top_title_btn2;
    private TextView top_title_name;
    /**
     * systemBar is resized in initViews to the status bar height.
     */
    private View topDivider,systemBar,gradientView;
    //背景
    private RelativeLayout llvBg;
    private ImageView ivbg;
    //头像区域
    private RoundedImageView ivAvatar;
    private ImageView ivVip;
    private TextView tvName, tvLevel, tvScore,tvUnReadCount;
    private LinearLayout llyMyContent, llyMyMarketing, llyMyProduct;
    //文章 营销 产品

    //个人积分、人脉资源、系统消息、我的钱包。
    private LinearLayout llyMyPoints, llyInvitation, llySystemMsg, llyMyWallet;
    private TextView tvCash;
    private LinearLayout llyInvitationResult;
    private TextView tvInvitationResult;

    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflating with a null root means this call generates no layout parameters for the XML
        // root element.
        return inflater.inflate(R.layout.user_center_fragment, null);
    }

    @Override
    protected void bindPresenter() {
        // The presenter gets both the activity and this view, and is then handed to the base
        // class's bindPresenter.
        mPresenter = new MyPresenter(mActivity, this);
        bindPresenter(mPresenter);
    }

    @Override
    protected void initViews(View view) {
        top_title= (RelativeLayout) view.findViewById(R.id.top_title);
        top_title_back= (ImageView) view.findViewById(R.id.top_title_back);
        top_title_btn2= (Button) view.findViewById(R.id.top_title_btn2);
        top_title_name= (TextView) view.findViewById(R.id.top_title_name);
        topDivider= view.findViewById(R.id.divider);
        systemBar= view.findViewById(R.id.systemBar);
        gradientView =view.findViewById(R.id.gradientView);
        // Sizes systemBar to match the status bar, creating params when the view has none, so the
        // transparent title bar's contents sit below the status bar.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) systemBar.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(0, 0);
        }
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ScreenUtils.getStatusBarHeight(mActivity);
        systemBar.setLayoutParams(params);
        // The title bar is transparent and has no divider, so the header background shows through
        // it.
        top_title.setBackgroundColor(getColorById(R.color.transparent));
        topDivider.setVisibility(View.GONE);
        top_title_back.setOnClickListener(mOnSingleClickListener);
        top_title_btn2.setOnClickListener(mOnSingleClickListener);
        top_title_btn2.setVisibility(View.VISIBLE);
        // Both title buttons are used as icon buttons: btn2 gets its text cleared and a settings
        // icon, and the back view gets a message icon. onSingleClick routes the back view to
        // system messages, not to navigating back.
        top_title_btn2.setText("");
        top_title_btn2.setBackgroundResource(R.mipmap.ic_my_set);
        top_title_back.setBackgroundResource(R.mipmap.ic_my_xiaoxi);
        top_title_name.setText("");
        top_title_name.setTextColor(getColorById(R.color.white));
        // The status-bar spacer is shown only from KITKAT on. On older versions it is GONE, so it
        // takes no space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            systemBar.setVisibility(View.VISIBLE);
        } else {
            systemBar.setVisibility(View.GONE);
        }

        //头像等个人基本信息
        llvBg = (RelativeLayout) view.findViewById(R.id.llvBg);
        ivbg = (ImageView) view.findViewById(R.id.ivbg);
        ivAvatar = (RoundedImageView) view.findViewById(R.id.ivAvatar);
        ivVip= (ImageView) view.findViewById(R.id.ivVip);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvLevel = (TextView) view.findViewById(R.id.tvLevel);
        tvScore = (TextView) view.findViewById(R.id.tvScore);
        // The unread badge is looked up inside top_title, not in the whole view. It starts
        // INVISIBLE, so it keeps its layout space, until onUpdateMessageNum reports a count above
        // zero.
        tvUnReadCount= (TextView) top_title.findViewById(R.id.tvUnReadCount);
        llyMyContent = (LinearLayout) view.findViewById(R.id.llyMyContent);
        llyMyMarketing = (LinearLayout) view.findViewById(R.id.llyMyMarketing);
        llyMyProduct = (LinearLayout) view.findViewById(R.id.llyMyProduct);

        ivAvatar.setOnClickListener(mOnSingleClickListener);
        tvLevel.setOnClickListener(mOnSingleClickListener);
        ivbg.setOnClickListener(mOnSingleClickListener);
        llyMyContent.setOnClickListener(mOnSingleClickListener);
        llyMyMarketing.setOnClickListener(mOnSingleClickListener);
        llyMyProduct.setOnClickListener(mOnSingleClickListener);
        tvUnReadCount.setVisibility(View.INVISIBLE);

        //下面个人常规功能界面
        pscView = (PinnedScrollView) view.findViewById(R.id.pscView);
        llyMyPoints = (LinearLayout) view.findViewById(R.id.llyMyPoints);
        llyInvitation = (LinearLayout) view.findViewById(R.id.llyInvitation);
        llySystemMsg = (LinearLayout) view.findViewById(R.id.llySystemMsg);
        llyMyWallet = (LinearLayout) view.findViewById(R.id.llyMyWallet);
        tvCash= (TextView) view.findViewById(R.id.tvCash);
        llyInvitationResult= (LinearLayout) view.findViewById(R.id.llyInvitationResult);
        tvInvitationResult= (TextView) view.findViewById(R.id.tvInvitationResult);


        pscView.setOnScrollListener(this);
        llyMyPoints.setOnClickListener(mOnSingleClickListener);
        llyMyWallet.setOnClickListener(mOnSingleClickListener);
        llyInvitation.setOnClickListener(mOnSingleClickListener);
        llyInvitationResult.setOnClickListener(mOnSingleClickListener);
        llySystemMsg.setOnClickListener(mOnSingleClickListener);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initData() {
        // Triggers an unread-count refresh, whose result is expected back through
        // onUpdateMessageNum, then requests fresh user data.
        PMessageUtils.updateUnReadMessagesCount(mActivity); //获取未读消息
        mPresenter.getData();
    }

    /**
     * Guards onStart so the cached user is loaded only on the first start, not each time the
     * fragment becomes visible again.
     */
    private boolean hasInitData = false;

    @Override
    public void onStart() {
        super.onStart();
        // If there is no cached user, loadUserInfo receives null and opens the login screen.
        if (!hasInitData) {
            hasInitData = true;
            //初始加载之前，先读取一次缓存，然后再更新
            loadUserInfo(UserUtils.getLocalUserInfo(mActivity));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的");
        //每次回到页面时刷新用户信息
        mPresenter.getData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的");
    }

    @Override
    public void onScroll(View view, int x, int y, int oldx, int oldy) {
    }

    @Override
    public void showData(UserEntity user) {
        loadUserInfo(user);
    }

    /**
     * 加载默认的
     */
    private void loadUserInfo(UserEntity user) {
        // A null user is treated as not logged in: the login screen is started and the existing
        // views are left unchanged.
        if (user == null) {
            //未登录
            LoginActivity.start(mActivity,null);
        } else {
            TImageLoader.getInstance().displayImageForAvatar(mActivity, user.getHeadimg(), ivAvatar);
            // Stores the score for the llyMyPoints click, which passes it to MyScoreActivity. It
            // stays "0" until a user has been loaded.
            score = user.getScore();
            tvName.setText(user.getNickname());
            tvScore.setText(user.getScore());
            tvCash.setText(user.getWallet());
            tvInvitationResult.setText(user.getHarvest());
            // tvLevel's size is controlled through its LayoutParams. If it has none, a fresh
            // LinearLayout params object is created so the width and height below can still be
            // applied.
            ViewGroup.LayoutParams lp = tvLevel.getLayoutParams();
            if(lp == null){
                lp = new LinearLayout.LayoutParams(0,0);
            }
            /**用户类别，1是Vip*/
            if ("1".equals(user.getUser_type())) {
                tvLevel.setText(getStringById(R.string.vip));
                tvLevel.setTextSize(12);
                lp.width = DisplayUtils.dip2px(mActivity, 80);
                lp.height = DisplayUtils.dip2px(mActivity, 20);
                tvLevel.setLayoutParams(lp);
                tvLevel.setBackgroundResource(R.drawable.tv_level_vip_selector);
                ivVip.setVisibility(View.VISIBLE);
                ivVip.setBackgroundResource(R.mipmap.icon_my_vip);
            } else {
                tvLevel.setText(getStringById(R.string.to_be_vip));
                tvLevel.setTextSize(16);
                lp.width = DisplayUtils.dip2px(mActivity, 140);
                lp.height = DisplayUtils.dip2px(mActivity, 30);
                tvLevel.setLayoutParams(lp);
                tvLevel.setBackgroundResource(R.drawable.tv_level_normal_selector);
                // ivVip is made visible in both branches; only its icon differs between the VIP
                // and non-VIP cases.
                ivVip.setVisibility(View.VISIBLE);
                ivVip.setBackgroundResource(R.mipmap.icon_my_vip_n);
            }
        }
    }

    @Subscribe
    public void onLoginSuccessEvent(LoginEvent event) {
        // Only status 0 updates the views; for any other status the event is ignored.
        if (event.getStatus() == 0) {
            loadUserInfo(event.getUseInfo());
        }
    }

    @Subscribe
    public void onPayEvent(PayEvent event) {
        // A successful payment may have changed VIP status or wallet, so the user data is fetched
        // again.
        if (event.getResultCode() == Activity.RESULT_OK) {
            mPresenter.getData();
        }
    }

    @Subscribe
    public void onChangeInfoEvent(ChangeInfoEvent event) {
        // The profile-change event carries the updated user itself, so it is shown directly
        // without a network fetch.
        if (event.getResultCode() == Activity.RESULT_OK) {
            loadUserInfo(event.getUser());
        }
    }

    @Subscribe
    public void onUpdateMessageNum(UserCenterEvent event){
        int num = event.getMessageNum();
        // A count of zero or below hides the badge, but its text is still set. For example, 0 sets
        // "0" while invisible, 5 shows "5" and 150 shows "99+".
        if(num > 0){
            tvUnReadCount.setVisibility(View.VISIBLE);
        }else{
            tvUnReadCount.setVisibility(View.INVISIBLE);
        }

        String str = String.valueOf(num);
        if(num > 99){
            str = "99+";
        }

        tvUnReadCount.setText(str);
    }

    @Subscribe
    public void onUpdateScoreEvent(UseIntegralEvent event ){
        //更新积分
        mPresenter.getData();
    }

    private String score = "0";

    @Override
    protected void onSingleClick(View v) {
        // Each case logs an analytics event and then opens a screen. The back view and
        // llySystemMsg share a case, and ids with no case are ignored.
        switch (v.getId()) {
            case R.id.ivAvatar:
                MobclickAgent.onEvent(mActivity, "ttt_grzx_grzl");
                PersonalInfoActivity.start(mActivity);
                break;
            case R.id.top_title_back:
            case R.id.llySystemMsg:
                MobclickAgent.onEvent(mActivity, "ttt_grzx_xtxx");
                SystemMessageActivity.start(mActivity);
                break;
            case R.id.top_title_btn2:
                MobclickAgent.onEvent(mActivity, "ttt_grzx_sz");
                SettingActivity.start(mActivity);
                break;
            case R.id.llyMyPoints:
                MobclickAgent.onEvent(mActivity, "ttt_grzx_jf");
                // Passes the score from the most recent loadUserInfo call.
                MyScoreActivity.start(mActivity,score);
                break;
            case R.id.llyMyWallet:
                MobclickAgent.onEvent(mActivity, "ttt_grzx_wdqb");
                MyWalletActivity.start(mActivity);
                break;
            case R.id.llyInvitation:
                MobclickAgent.onEvent(mActivity, "ttt_grzx_yqhy");
                InvitationActivity.start(mActivity);
                break;
            case R.id.llyInvitationResult:
                MobclickAgent.onEvent(mActivity, "ttt_grzx_yqcg");
                InvitationResultActivity.start(mActivity);
                break;
            case R.id.tvLevel:
                MobclickAgent.onEvent(mActivity, "ttt_grzx_vip");
                //VIP信息
                VipActivity.start(mActivity);
                break;
            case R.id.llyMyMarketing:
                MobclickAgent.onEvent(mActivity, "ttt_grzx_yx");
                JumpUtils.JumpMyMarketingActivity(mActivity);
                break;
            case R.id.llyMyContent:
                MobclickAgent.onEvent(mActivity, "ttt_grzx_nr");
                //内容列表
                Intent intent = new Intent(mActivity, MyArticleContentListActivity.class);
                startActivity(intent);
                break;
            case R.id.llyMyProduct:
                MobclickAgent.onEvent(mActivity, "ttt_grzx_cp");
                //产品列表
                MyProductActivity.start(mActivity);
                break;
        }
    }
}
