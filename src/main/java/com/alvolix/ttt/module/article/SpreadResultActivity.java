/*
 * Shows promotion reading results: a header with a total and its description above a
 * pull-to-refresh list loaded by SpreadResultPresent. initDatas picks one of two modes: a single
 * item by type and id (startSignAct) or a category from a StatisticsBean (startAct). The presenter
 * reports back through the view callbacks. onLoadScucess builds the adapter and attaches the
 * header, onLoadRefresh reuses that adapter, and the loading view switches between loading,
 * failed, no-data and success modes. reload and onRefresh repeat the request by checking whether
 * mId is empty, and a scroll listener fades in the top bar background as the list moves.
 */
package com.alvolix.ttt.module.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.IBaseMvpTransleActivity;
import com.alvolix.ttt.andybase.widget.BarClickListener;
import com.alvolix.ttt.andybase.widget.BarView;
import com.alvolix.ttt.andybase.widget.LoadView;
import com.alvolix.ttt.andybase.widget.ReloadListener;
import com.alvolix.ttt.module.article.adapter.SpreadResultAdapter;
import com.alvolix.ttt.module.article.m.DayPushData;
import com.alvolix.ttt.module.article.m.SpreadReslutData;
import com.alvolix.ttt.module.article.p.SpreadResultPresent;
import com.alvolix.ttt.module.article.v.SpreadReslutView;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.sylerex.jlibrary.common.JLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广成果
 */
public class SpreadResultActivity extends IBaseMvpTransleActivity implements SpreadReslutView, BarClickListener, SuperRecyclerView.LoadingListener, ReloadListener {
    @BindView(R.id.barView)
    BarView mBarView;
    @BindView(R.id.spuerRecyclerView)
    SuperRecyclerView mSuperRecyclerView;
    @BindView(R.id.loadingView)
    LoadView mLoadingView;
    /**
     * Top bar container: its background alpha starts at 0 in initViews and follows the scroll
     * position in initEvents.
     */
    @BindView(R.id.llyTop)
    LinearLayout llyTop;

    /**
     * Created in initPresenter; initDatas calls setParameter on it before the first request.
     */
    SpreadResultPresent spreadResultPresent;
    String type;
    String mId;
    DayPushData.SheetListBean.StatisticsBean statisticsBean;//类目

    @Override
    protected int getContentResId() {
        return R.layout.spread_result_activity;
    }

    /**
     * Inflated against the recycler's parent only for layout parameters, with attach set to false;
     * onLoadScucess adds it to each new adapter.
     */
    View headerView;
    TextView recordDataTv;//推送记录额
    TextView recordDataDesTv;//推送记录额描述

    /**
     * Both result callbacks write into recordDataTv and recordDataDesTv, so this must run before
     * any result arrives; initViews calls it as its last step.
     */
    @Override
    public void initHeadView() {
        headerView = getLayoutInflater().inflate(R.layout.head_detailsheet, (ViewGroup) mSuperRecyclerView.getParent(),
                false);
        recordDataTv = (TextView) headerView.findViewById(R.id.recordDataTv);
        recordDataDesTv = (TextView) headerView.findViewById(R.id.recordDataDesTv);
    }

    @Override
    protected void initViews() {
        mBarView.setBackMode(BarView.MODE_CAN_BACK);
        mBarView.setBarTitleName(getString(R.string.article_reads));
        mBarView.setBarOnClickListener(this);
        mBarView.setBarTranselt();
        mLoadingView.setReloadListener(this);
        // The top bar background starts fully transparent, and the scroll listener raises its
        // alpha as the list moves.
        llyTop.getBackground().setAlpha(0);

        //创建线性布局,垂直
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mSuperRecyclerView.setLayoutManager(manager);
        //设置为true，设置下拉刷新， 设置为false，不设置下拉刷新
        mSuperRecyclerView.setRefreshEnabled(true);
        //设置为true，设置上拉加载， 设置为false，不设置上拉加载；
        mSuperRecyclerView.setLoadMoreEnabled(false);
        //设置下拉刷新样式
        mSuperRecyclerView.setRefreshProgressStyle(22);
        //设置上拉加载样式
        mSuperRecyclerView.setLoadingMoreProgressStyle(5);
        //设置下拉刷新，和上拉加载的监听
        mSuperRecyclerView.setLoadingListener(this);
        initHeadView();
    }

    @Override
    protected void initDatas() {
        type = getIntent().getExtras().getString("type");
        mId = getIntent().getExtras().getString("id");
        statisticsBean = (DayPushData.SheetListBean.StatisticsBean) getIntent().getExtras().getSerializable("statisticsBean");
        // The page needs statisticsBean, or both type and id. Without either it finishes.
        if (statisticsBean == null && (TextUtils.isEmpty(type) || TextUtils.isEmpty(mId))) {
            showToast("参数有误");
            finish();
            return;
        }
        // When type and id are both set, the single-item request wins even if a StatisticsBean was
        // also passed; otherwise the check above guarantees the bean is non-null.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(mId)) {
            mBarView.setBarTitleName("浏览统计");
            spreadResultPresent.setParameter(type);
            // The first request passes false, while onRefresh passes true to the same calls.
            spreadResultPresent.getSignSpreadResultData(false, mId);
        } else {
            mBarView.setBarTitleName(statisticsBean.getCategory_name());
            spreadResultPresent.setParameter(statisticsBean.getCategory_type());
            spreadResultPresent.getSpreadResultListData(false);
        }
    }

    @Override
    protected void initEvents() {
        mSuperRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Both values are kept between callbacks but recomputed on every scroll event.
            int fistVisibleItem;
            int absTopY;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                JLog.d("TAG", "newState=" + newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Casts to the LinearLayoutManager set in initViews.
                fistVisibleItem = ((LinearLayoutManager) (recyclerView.getLayoutManager())).findFirstVisibleItemPosition();
                absTopY = Math.abs((recyclerView.getChildAt(0)).getTop());
                JLog.d("TAG", "fistVisibleItem=" + fistVisibleItem + "absTopY=" + absTopY);
                // With position 0 visible the list is at its top, so the bar stays transparent.
                if (fistVisibleItem == 0) {
                    llyTop.getBackground().setAlpha(0);
                } else {
                    // With position 1 first, the alpha equals how far that child has moved above
                    // the top edge, capped at 250; for example, a top of -120 gives alpha 120 and
                    // a top of -400 gives 250. From position 2 on, the alpha stays at 250.
                    if (fistVisibleItem == 1) {
                        absTopY = Math.abs((recyclerView.getChildAt(0)).getTop());
                        if (absTopY > 250) {
                            absTopY = 250;
                        }
                        llyTop.getBackground().setAlpha(absTopY);
                    } else {
                        llyTop.getBackground().setAlpha(250);
                    }
                }
            }
        });
    }

    @Override
    protected void initPresenter() {
        spreadResultPresent = new SpreadResultPresent(this, this);
    }

    @Override
    protected void presenerDetachView() {
        spreadResultPresent.detachView();
    }

    @Override
    public void onLoading() {
        // Hides the list while the loading view shows progress.
        mLoadingView.setLoadingMode();
        mSuperRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadError() {
        // In failed mode the loading view calls reload through the ReloadListener set in
        // initViews.
        mLoadingView.setLoadFailedMode();
        mSuperRecyclerView.setVisibility(View.GONE);
    }

    SpreadResultAdapter mSpreadResultAdapter;
    List<SpreadReslutData.ListBean> list = new ArrayList<>();

    @Override
    public void onLoadScucess(Object entity) {
        // Each read casts entity to SpreadReslutData, so the presenter must deliver that type
        // here.
        mLoadingView.setLoadSuccessMode();
        // Each success refills the list and builds a new adapter, and attaches the header again.
        recordDataTv.setText(((SpreadReslutData) entity).getNum());
        recordDataDesTv.setText(((SpreadReslutData) entity).getText());
        mSuperRecyclerView.setVisibility(View.VISIBLE);
        list.clear();
        list.addAll(((SpreadReslutData) entity).getList());
        // The new adapter wraps the same list object that onLoadRefresh later clears and refills.
        mSpreadResultAdapter = new SpreadResultAdapter(mActivity, list);
        mSpreadResultAdapter.addHeaderView(headerView);
        mSuperRecyclerView.setAdapter(mSpreadResultAdapter);
    }

    @Override
    public void onLoadEmtpy() {

    }

    @Override
    public void onLoadRefreshError() {

    }

    @Override
    public void onLoadMoreError() {

    }

    @Override
    public void onLoadMoreScucess(SpreadReslutData baseEntity) {

    }

    @Override
    public void onLoadNoMore() {

    }

    @Override
    public void backOnClick() {
        mActivity.finish();
    }

    @Override
    public void customOnClick() {

    }

    @Override
    public void onLoadNoData() {
        // No-data mode leaves the list visible, unlike the loading and failed modes, which hide
        // it.
        mSuperRecyclerView.setVisibility(View.VISIBLE);
        mLoadingView.setLoadNoDataMode();
    }

    @Override
    public void onNeedLogin() {
        // Opens the login screen when the presenter asks for a login; this activity is not
        // finished.
        LoginActivity.start(this, null);
    }

    @Override
    public void reload() {
        // Chooses the request by mId alone: an empty mId repeats the category request, and any
        // other value repeats the single-item request for mId.
        if (TextUtils.isEmpty(mId)) {
            spreadResultPresent.getSpreadResultListData(false);
        } else {
            spreadResultPresent.getSignSpreadResultData(false, mId);
        }
    }

    @Override
    public void onLoadRefresh(SpreadReslutData data) {
        // Sets the new header text, then completeRefresh ends the pull-to-refresh indicator.
        recordDataTv.setText(data.getNum());
        recordDataDesTv.setText(data.getText());
        mSuperRecyclerView.completeRefresh();
        // Updates the header text and redraws the adapter built in onLoadScucess with the new rows.
        list.clear();
        list.addAll(data.getList());
        mSpreadResultAdapter.notifyDataSetChanged();
    }

    @Override
    public void bindPresenter(Object presenerimpl) {

    }

    @Override
    public void unBindPresenter() {

    }

    @Override
    public void onRefresh() {
        // Makes the same mode choice as reload, but passes true for the pull-to-refresh request.
        if (TextUtils.isEmpty(mId)) {
            spreadResultPresent.getSpreadResultListData(true);
        } else {
            spreadResultPresent.getSignSpreadResultData(true, mId);
        }

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Opens category mode; initDatas reads the bean back under "statisticsBean".
     */
    public static void startAct(Context context, DayPushData.SheetListBean.StatisticsBean bean) {
        Intent intent = new Intent(context, SpreadResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("statisticsBean", bean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Opens single-item mode; unless type and id are both non-empty, initDatas shows a toast and
     * finishes.
     */
    public static void startSignAct(Context context, String type, String id) {
        Intent intent = new Intent(context, SpreadResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("id", id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
