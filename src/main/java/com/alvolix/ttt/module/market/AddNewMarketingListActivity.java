/*
 * A marketing list screen with pull-to-refresh turned on and load-more turned off. initPresenter
 * creates the MarketingPresent. initDatas requests the list with true, and a reload from the
 * LoadView does the same, while a pull-to-refresh requests it with false. The presenter answers
 * through MarketView callbacks. These switch between the LoadView states and the list, and they
 * end the refresh or redraw the adapter. The screen also listens on RxBus2 and closes itself when
 * a RefreshMarketingList event asks for it.
 */
package com.alvolix.ttt.module.market;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;

import butterknife.BindView;

import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.IBaseMvpActivity;
import com.alvolix.ttt.andybase.widget.BarClickListener;
import com.alvolix.ttt.andybase.widget.BarView;
import com.alvolix.ttt.andybase.widget.LoadView;
import com.alvolix.ttt.andybase.widget.ReloadListener;
import com.alvolix.ttt.common.utils.JumpUtils;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.alvolix.ttt.module.market.event.RefreshMarketingList;
import com.alvolix.ttt.module.market.m.MarketingBean;
import com.alvolix.ttt.module.market.p.MarketingPresent;
import com.alvolix.ttt.module.market.v.MarketView;
import com.sylerex.jrxbus2.RxBus2;
import com.sylerex.jrxbus2.Subscribe;

import java.util.List;

public class AddNewMarketingListActivity extends IBaseMvpActivity implements MarketView, BarClickListener {
    @BindView(R.id.artcile_barView)
    BarView mBarView;
    @BindView(R.id.myMarketingRecyclerView)
    SuperRecyclerView mMarketingRecyclerView;
    @BindView(R.id.loadingView)
    LoadView mLoadingView;

    /**
     * Rebuilt on every onLoadScucess; the refresh and load-more callbacks only redraw the current
     * instance.
     */
    MarketingAdapter mMarketingAdapter;

    MarketingPresent mMarketingPresent;

    @Override
    protected int getContentResId() {
        return R.layout.marketing_list_activity;
    }

    @Override
    protected void initViews() {
        mBarView.setBackMode(BarView.MODE_CAN_BACK);
        mBarView.setBarTitleName(getString(R.string.add_marketing));
        mBarView.setBarOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mMarketingRecyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh is on and load-more is off for this list.
        mMarketingRecyclerView.setRefreshEnabled(true);
        mMarketingRecyclerView.setLoadMoreEnabled(false);
        mMarketingRecyclerView.setRefreshProgressStyle(22);
        mMarketingRecyclerView.setLoadingMoreProgressStyle(5);
    }

    @Override
    protected void initDatas() {
        // The first load uses true. The screen registers on RxBus2 here and unregisters in
        // onDestroy.
        mMarketingPresent.getMarletingListData(true);
        RxBus2.getInstance().register(this);
    }

    @Override
    protected void initEvents() {
        mMarketingRecyclerView.setLoadingListener(new SuperRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh requests the list with false, unlike the first load and reload.
                mMarketingPresent.getMarletingListData(false);
            }

            @Override
            public void onLoadMore() {

            }
        });

        mLoadingView.setReloadListener(new ReloadListener() {
            @Override
            public void reload() {
                // A reload from the LoadView retry uses true, the same as the first load.
                mMarketingPresent.getMarletingListData(true);
            }
        });
    }

    @Override
    protected void initPresenter() {
        mMarketingPresent = new MarketingPresent(this);
    }

    @Override
    protected void presenerDetachView() {
        mMarketingPresent.detachView();
    }

    @Override
    public void onLoading() {
        mLoadingView.setLoadingMode();
        mMarketingRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadError() {
        mLoadingView.setLoadFailedMode();
        mMarketingRecyclerView.setVisibility(View.GONE);
        // A failed pull-to-refresh also ends here, so the refresh is completed too.
        mMarketingRecyclerView.completeRefresh();
    }

    @Override
    public void onLoadNoData() {
        // With no data the list stays visible under the no-data mode, and any pending refresh is
        // ended.
        mMarketingRecyclerView.setVisibility(View.VISIBLE);
        mLoadingView.setLoadNoDataMode();
        mMarketingRecyclerView.completeRefresh();
    }

    @Override
    public void onLoadEmtpy() {

    }

    @Override
    public void onLoadScucess(Object data) {
        mLoadingView.setLoadSuccessMode();
        mMarketingRecyclerView.setVisibility(View.VISIBLE);

        // Each success wraps the returned list in a new adapter that replaces the previous one;
        // data is cast to List<MarketingBean>.
        mMarketingAdapter = new MarketingAdapter(mActivity, (List<MarketingBean>) data);
        mMarketingRecyclerView.setAdapter(mMarketingAdapter);
        mMarketingAdapter.setOnItemChildClickListener(new SuperBaseAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(SuperBaseAdapter superBaseAdapter, View childView, int position) {
                // position indexes the same list the adapter was built from. The item's URL and
                // true are passed to the details screen.
                JumpUtils.JumpMaketDetailsActivity(mActivity,((List<MarketingBean>) data).get(position).getUrl(),true);
            }
        });
    }

    @Override
    public void onNeedLogin() {
        // Opens login with a null second argument.
        LoginActivity.start(this, null);
    }

    @Override
    public void onLoadRefresh(List<MarketingBean> data) {
        // Ends the refresh spinner, then redraws the existing adapter.
        mMarketingRecyclerView.completeRefresh();
        mMarketingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadRefreshError() {

    }

    @Override
    public void onLoadMoreError() {

    }

    @Override
    public void onLoadMoreScucess(List<MarketingBean> data) {
        mMarketingRecyclerView.completeLoadMore();
        mMarketingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadNoMore() {
        // Tells the list there is no more data to load.
        mMarketingRecyclerView.setNoMore(true);
    }

    @Override
    public void bindPresenter(Object presenter) {

    }

    @Override
    public void unBindPresenter() {

    }

    @Override
    public void needLogin() {

    }

    @Override
    public void backOnClick() {
        mActivity.finish();
    }

    @Override
    public void customOnClick() {

    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AddNewMarketingListActivity.class);
        context.startActivity(intent);
    }

    @Subscribe
    public void refreshMarketing(RefreshMarketingList refreshMarketingList) {
        if (refreshMarketingList.isRefreshMarketing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initDatas.
        RxBus2.getInstance().unRegister(this);
    }
}
