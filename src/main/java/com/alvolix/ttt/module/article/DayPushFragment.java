/*
 * Drives the daily report home page: a top image banner, a scrolling bulletin bar, tabbed
 * statistics shown in three RecordViews, and a pop-up ad shown once per ad id. Loads start from
 * initDatas when logged in, from a login or update event on RxBus2, from a swipe, or from the
 * refresh button, and results arrive in onLoadScucess, which rebuilds the tabs, banner and
 * bulletin from the returned DayPushData. The selected tab index, currentPosition, survives
 * reloads, and mStatisticsBeanList holds that tab's statistics so taps on the RecordViews can open
 * their details. The fragment is registered on the bus in onStart and unregistered in onDestroy.
 */
package com.alvolix.ttt.module.article;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.taobao.accs.ACCSManager;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.GlideImageLoader;
import com.alvolix.ttt.andybase.IBaseFragment;
import com.alvolix.ttt.common.TImageLoader;
import com.alvolix.ttt.common.utils.JumpUtils;
import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.module.article.constant.UpDataEven;
import com.alvolix.ttt.module.article.m.DayPushData;
import com.alvolix.ttt.module.article.p.DayPushPresent;
import com.alvolix.ttt.module.article.v.DayPushView;
import com.alvolix.ttt.module.article.widget.MarqueeView;
import com.alvolix.ttt.module.article.widget.RecordView;
import com.alvolix.ttt.module.article.widget.WaveView;
import com.alvolix.ttt.module.home.HomePageActivity;
import com.alvolix.ttt.module.login.model.LoginEvent;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.sylerex.jlibrary.utils.DisplayUtils;
import com.sylerex.jlibrary.utils.SharedPreferencesUtils;
import com.sylerex.jrxbus2.RxBus2;
import com.sylerex.jrxbus2.Subscribe;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 每天的报告页面
 */
public class DayPushFragment extends IBaseFragment implements DayPushView,View.OnClickListener {


    @BindView(R.id.btnReFresh)
    Button btnReFresh;
    @BindView(R.id.head_banner)
    Banner head_banner;
    @BindView(R.id.RvArticleNum)
    RecordView RvArticleNum;
    @BindView(R.id.RvArticleReadNum)
    RecordView RvArticleReadNum;
    @BindView(R.id.RvSchemeReadNum)
    RecordView RvSchemeReadNum;
    @BindView(R.id.ReCordTab)
    TabLayout ReCordTab;
    @BindView(R.id.btnMarketingList)
    Button btnMarketingList;
    @BindView(R.id.btnArticleList)
    Button btnArticleList;
    /**
     * 存放其他 统计数据的数组 。
     */
    List<DayPushData.SheetListBean.StatisticsBean> mStatisticsBeanList = new ArrayList<>();
    @BindView(R.id.dayTitleTV)
    TextView dayTitleTV;
    DayPushPresent mDayPushPresent;
    /**
     * Last loaded data; the tab listener reads the sheet list from it.
     */
    DayPushData mDayPushData;
    //其他统计数据，当前选中的下标。
    int currentPosition;
    @BindView(R.id.appbar)
    LinearLayout appBarLayout;
    /*圆形炫光旋转动画*/
    @BindView(R.id.headWaveView)
    WaveView headWaveView;

    @BindView(R.id.mv_bar)
    MarqueeView mv_bar;

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    RotateAnimation operatingAnim;
    /**
     * Spins the refresh button while its delayed reload is pending; filled in initViews, and the
     * spin is cleared in onLoadScucess.
     */
    AnimationSet animationSet = new AnimationSet(true);


    @Override
    protected int getContentResId() {
        return R.layout.fragment_day_push;
    }


    @BindView(R.id.statusBar)
    View statusBar;

    /**
     * Pop-up ad dialog, built once in initViews and reused by setPopAd.
     */
    Dialog popDialog;
    ImageView popIv;

    View btnClose;

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unRegister in onDestroy; login and update events reach the handlers below
        // only while registered.
        RxBus2.getInstance().register(this);
    }


    /**
     * 登录成功后，刷新首页。
     *
     * @param eventEntity
     */
    @Subscribe
    public void onLoginSuccessEvent(LoginEvent eventEntity) {
        // Only status 0 reloads, and only for a user who has tags; it passes false, as the first
        // load in initDatas does.
        if (eventEntity.getStatus() == 0) {   //成功
            if (UserUtils.hasTag(mActivity)) {
                mDayPushPresent.getIndexData(false);  //登录 成功刷新首页
            }
        }
    }

    /**
     * 更新大图，刷新
     *
     * @param upDataEven
     */
    @Subscribe
    public void onUpDataEvent(UpDataEven upDataEven) {
        // Passes true, as the swipe and the refresh button do.
        mDayPushPresent.getIndexData(true);
    }

    @Override
    protected void initViews() {
        // Banner size and style are set before any images exist; onLoadScucess supplies the images
        // and starts it.
        onBannerAd();

        // The status bar placeholder is shown only from KitKat on.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBar.setVisibility(View.VISIBLE);
        } else {
            statusBar.setVisibility(View.GONE);

        }
        // One full turn about the view's own centre, linear, over 1000 ms, wrapped in animationSet
        // for the refresh button.
        operatingAnim = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        operatingAnim.setInterpolator(lir);
        operatingAnim.setDuration(1000);
        animationSet.addAnimation(operatingAnim);


        // The dialog, its image and its close button are looked up once here, so setPopAd only
        // fills and shows them.
        popDialog = new Dialog(mActivity, R.style.Theme_UMDialog);
        popDialog.setContentView(R.layout.dialog_windows_layout);
        popIv = (ImageView) popDialog.findViewById(R.id.pop_img);
        btnClose=  popDialog.findViewById(R.id.btnClose);
        //自定义下拉刷新的视图颜色
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.RED);
        //设置手指滑动距离
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        //设置出现动画的偏移值
        swipeRefreshLayout.setProgressViewEndTarget(false, 200);
    }

    @Override
    protected void initDatas() {
        // Without a login nothing loads here; onLoginSuccessEvent loads once login succeeds.
        if (UserUtils.isLogined(mActivity)) {
            mDayPushPresent.getIndexData(false);
        }
    }


    @Override
    protected void initEvents() {

        btnReFresh.setOnClickListener(this);
        btnMarketingList.setOnClickListener(this);
        btnArticleList.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The title is hidden during a swipe and shown again in onLoadScucess.
                dayTitleTV.setVisibility(View.INVISIBLE);
                mDayPushPresent.getIndexData(true);
            }
        });

        // The three RecordViews share onClick with the buttons.
        RvArticleNum.setOnClickListener(this);
        RvArticleReadNum.setOnClickListener(this);
        RvSchemeReadNum.setOnClickListener(this);


    }

    /**
     * 广告栏图片设置
     */
    @Override
    public void onBannerAd() {
        ViewGroup.LayoutParams para;
        para = head_banner.getLayoutParams();
        // The height keeps a 3:1 ratio to the window width, for example 1080 px wide gives 360 px
        // high.
        para.width=ViewGroup.LayoutParams.MATCH_PARENT;
        para.height = DisplayUtils.getWindowWidth(mActivity) / 3;
        head_banner.setLayoutParams(para);

        //设置banner样式
        head_banner.setBannerStyle(1);
        //设置图片加载器
        head_banner.setImageLoader(new GlideImageLoader());
        //设置banner动画效果
        head_banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        head_banner.isAutoPlay(true);
        //设置轮播时间
        head_banner.setDelayTime(5500);
        //设置指示器位置（当banner模式中有指示器时）
        head_banner.setIndicatorGravity(6);

    }

    @Override
    public void onLoading() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the header wave view and leaves the bus.
        headWaveView.stop();
        RxBus2.getInstance().unRegister(this);
    }

    @Override
    public void onLoadError() {
        showToast("数据异常，请稍后重试");
    }

    /**
     * Copies the selected tab's statistics and fills the three RecordViews by position: entries 0,
     * 1 and 2 go to the article count, article read and scheme read views. The list needs at least
     * three entries, and onClick reads the same indices.
     */
    private void setSheetData(List<DayPushData.SheetListBean.StatisticsBean> bean) {
        mStatisticsBeanList.clear();
        mStatisticsBeanList.addAll(bean);
        RvArticleNum.setTvRecordData(bean.get(0).getCategory_num());
        RvArticleNum.setTvRecordDescData(bean.get(0).getCategory_name());
        RvArticleReadNum.setTvRecordData(bean.get(1).getCategory_num());
        RvArticleReadNum.setTvRecordDescData(bean.get(1).getCategory_name());
        RvSchemeReadNum.setTvRecordData(bean.get(2).getCategory_num());
        RvSchemeReadNum.setTvRecordDescData(bean.get(2).getCategory_name());
    }

    @Override
    public void setPopAd(final DayPushData.PopupAdBean popAd) {

        // Ids of pop-up ads already shown, kept under showPopAdId in the popfile preferences; null
        // before any ad has been recorded.
        Set<String> defautSet = SharedPreferencesUtils.getStringSet(mActivity, "popfile", "showPopAdId", null);

        // Without an ad or its image nothing is shown and the stored set is left as it is.
        if (popAd == null || Utils.isEmpty(popAd.getThumb())) {
            return;
        }

        // 已展示过的弹窗广告不再弹出
        if (defautSet != null && defautSet.contains(popAd.getId())) {
            return;
        }

        // The stored ids are copied into a new set before this id is added, and the set is saved
        // before the dialog opens, so an ad counts as shown even if it is closed at once; with {a,
        // b} stored and ad c arriving, {a, b, c} is saved and the dialog shows.
        Set<String> set = new HashSet<String>();
        if (defautSet != null) {
            set.addAll(defautSet);
        }
        set.add(popAd.getId());

        SharedPreferencesUtils.putStringSet(mActivity, "popfile", "showPopAdId", set);

        // The image is a square whose side is the window width minus 32 dp.
        ViewGroup.LayoutParams popIvLayoutParams = popIv.getLayoutParams();
        popIvLayoutParams.width = DisplayUtils.getWindowWidth(mActivity) - DisplayUtils.dip2px(mActivity, 32);
        popIvLayoutParams.height = DisplayUtils.getWindowWidth(mActivity) - DisplayUtils.dip2px(mActivity, 32);
        popIv.setLayoutParams(popIvLayoutParams);

        TImageLoader.getInstance().displayImage(mActivity, popAd.getThumb(), popIv);
        popIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image opens the ad's target by its type and id and closes the
                // dialog.
                JumpUtils.AdTypeToPage(mActivity, popAd.getType(), popAd.getId());
                popDialog.dismiss();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDialog.dismiss();
            }
        });

        // Touching outside closes the dialog, as the close button does.
        popDialog.setCanceledOnTouchOutside(true);

        popDialog.show();
    }

    @Override
    public void onLoadScucess(final DayPushData data) {
        // Ends the swipe spinner, shows the title hidden at swipe start, and stops the refresh
        // button's spin.
        swipeRefreshLayout.setRefreshing(false);
        dayTitleTV.setVisibility(View.VISIBLE);

        mDayPushData = data;
        btnReFresh.clearAnimation();
        // Tabs are rebuilt from the sheet list on every load, and the previous load's selection
        // listener is dropped so only the one added below remains. The previous selection
        // (currentPosition) is kept and must still be below the sheet count.
        ReCordTab.clearOnTabSelectedListeners();
        ReCordTab.removeAllTabs();
        for (int i = 0; i < data.getSheet_list().size(); i++) {
            if (i == currentPosition) {
                ReCordTab.addTab(ReCordTab.newTab().setText(data.getSheet_list().get(i).getCategory_name()), true);
            } else {
                ReCordTab.addTab(ReCordTab.newTab().setText(data.getSheet_list().get(i).getCategory_name()), false);

            }
        }
        // Tabs are added before the listener is attached, so selecting the kept tab logs no
        // analytics event; its statistics are filled here instead.
        setSheetData(mDayPushData.getSheet_list().get(currentPosition).getStatistics());

        ReCordTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab selection stores the new index, logs that tab's category name, and
                // swaps the RecordViews to its statistics.
                currentPosition = tab.getPosition();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", mDayPushData.getSheet_list().get(currentPosition).getCategory_name());
                MobclickAgent.onEvent(ACCSManager.mContext, "ttt_sy_tj", map);

                setSheetData(mDayPushData.getSheet_list().get(currentPosition).getStatistics());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The banner shows only when there are images; a single image does not auto-play, two or
        // more do.
        if (data.getImages_ad() != null && data.getImages_ad().size() != 0) {
            head_banner.setVisibility(View.VISIBLE);
            head_banner.setImages(data.getImages_ad());

            if (data.getImages_ad().size() == 1) {
                head_banner.isAutoPlay(false);

            } else {
                head_banner.isAutoPlay(true);

            }


            //banner设置方法全部调用完毕时最后调用
            head_banner.start();

        } else {
            // With no images the banner is hidden.
            head_banner.setVisibility(View.GONE);
        }

        // The click position indexes images_ad of this load's data.
        head_banner.setOnBannerListener(new OnBannerListener() {


            @Override
            public void OnBannerClick(int position) {
                JumpUtils.AdTypeToPage(mActivity, data.getImages_ad().get(position).getType(), data.getImages_ad().get(position).getId());
            }
        });

        // The bulletin bar scrolls through the bulletin ads, and a tap maps its position back to
        // the same list.
        mv_bar.startWithList(data.getBulletin_ad());
        mv_bar.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                JumpUtils.AdTypeToPage(mActivity, data.getBulletin_ad().get(position).getType(), data.getBulletin_ad().get(position).getId());
            }
        });


    }

    @Override
    public void onLoadEmtpy() {

    }


    @Override
    public void onRefreshError() {

    }

    @Override
    protected void initPresenter() {
        mDayPushPresent = new DayPushPresent(mActivity, this);
    }

    @Override
    protected void presenerDetachView() {
        mDayPushPresent.detachView();
    }

    @Override
    public void onNeedLogin() {
        LoginActivity.start(mActivity, null);
    }

    @Override
    public void jumpRedPacket() {
        JumpUtils.JumRedPacketActivity(mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("首页"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页"); //统计页面
    }

    @Override
    public void onClick(View v) {
        // 还没有统计数据时，点统计数字不打开明细
        if (v instanceof RecordView && mStatisticsBeanList.isEmpty()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btnReFresh:
                // Logs the tap, spins the button, then reloads after 1500 ms; the spin is cleared
                // when data arrives in onLoadScucess.
                MobclickAgent.onEvent(mActivity, "ttt_sy_sx");
                btnReFresh.startAnimation(animationSet);
                MobclickAgent.onEvent(mActivity, "");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDayPushPresent.getIndexData(true);
                    }
                }, 1500);

                break;
            case R.id.RvArticleNum:
                // These cases use the list filled by setSheetData. Before the first successful
                // load it is empty, and the check above ignores the tap.
                SpreadResultActivity.startAct(mActivity, mStatisticsBeanList.get(0));
                break;
            case R.id.RvArticleReadNum:
                SpreadResultActivity.startAct(mActivity, mStatisticsBeanList.get(1));
                break;
            case R.id.RvSchemeReadNum:
                SpreadResultActivity.startAct(mActivity, mStatisticsBeanList.get(2));
                break;
                /*营销报告跳转*/
            case R.id.btnMarketingList:

                ((HomePageActivity)mActivity).doChangeTab(1);

                break;
            // Like the marketing button above, this casts the host to HomePageActivity, so the
            // fragment must be hosted by one; it switches to tab 2.
            case R.id.btnArticleList:

                ((HomePageActivity)mActivity).doChangeTab(2);

                break;
        }
    }
}
