/*
 * Shows a pull-to-refresh list of marketing items and opens a detail page when a row's child view
 * is tapped. The presenter made in initPresenter does the loading and reports back through the
 * MarketView callbacks below. A full load (onLoadScucess) builds a new adapter over the returned
 * list, while the refresh and load-more callbacks only redraw the adapter that already exists.
 * Loading, success and failure are shown through mLoadingView, whose reload button repeats the
 * first load.
 */
package com.alvolix.ttt.module.market;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.taobao.accs.ACCSManager;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.IBaseFragment;
import com.alvolix.ttt.andybase.widget.LoadView;
import com.alvolix.ttt.andybase.widget.ReloadListener;
import com.alvolix.ttt.common.utils.JumpUtils;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.alvolix.ttt.module.market.m.MarketingBean;
import com.alvolix.ttt.module.market.p.MarketingPresent;
import com.alvolix.ttt.module.market.v.MarketView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 营销方案
 */
public class MarketingPlanFragment extends IBaseFragment implements MarketView {
    private String TAG = MarketingPlanFragment.class.getSimpleName();

    @BindView(R.id.loadingView)
    LoadView mLoadingView;
    @BindView(R.id.marketingRecyclerView)
    SuperRecyclerView marketingRecyclerView;
    /**
     * Stays null until the first onLoadScucess, yet onLoadRefresh and onLoadMoreScucess call
     * notifyDataSetChanged on it.
     */
    MarketingAdapter marketingAdapter;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_marketing_plan;
    }

    /**
     * Set in initPresenter; initDatas, the refresh listener and the reload listener all call into
     * it, so it must exist before any of them runs.
     */
    MarketingPresent mMarketingPresent;
    @BindView(R.id.toptitle)
    TextView toptitle;
    @BindView(R.id.ViewTitleTop)
    View ViewTitleTop;

    @Override
    protected void initViews() {
        //配置recyclerview
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        marketingRecyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh is on and load-more is off, which is why onLoadMore below is left empty.
        marketingRecyclerView.setRefreshEnabled(true);
        marketingRecyclerView.setLoadMoreEnabled(false);
        // 设置下拉刷新的样式（可选，但如果代码里写了，需要与xml里一致）
        marketingRecyclerView.setRefreshProgressStyle(22);
        // 设置上接加载更多的样式（可选）
        marketingRecyclerView.setLoadingMoreProgressStyle(5);
        // The top spacer view takes space only on Android 4.4 (KITKAT) and later; on older
        // versions GONE drops it from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewTitleTop.setVisibility(View.VISIBLE);
        } else {
            ViewTitleTop.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initDatas() {
        // true is passed for the first load and for the reload button; pull-to-refresh passes
        // false. The flag is only handed on to the presenter.
        mMarketingPresent.getMarletingListData(true);
    }

    @Override
    protected void initEvents() {
        marketingRecyclerView.setLoadingListener(new SuperRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mMarketingPresent.getMarletingListData(false);
            }

            @Override
            public void onLoadMore() {

            }
        });

        mLoadingView.setReloadListener(new ReloadListener() {
            @Override
            public void reload() {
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
        //解绑Present
        mMarketingPresent.detachView();
    }


    /**
     * 页面的统计分析
     */

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("营销方案"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("营销方案");
    }

    @Override
    public void onLoadRefresh(List<MarketingBean> data) {
        // The data argument is not read here; the adapter is only told to redraw the list it
        // already holds.
        mLoadingView.setLoadSuccessMode();
        marketingRecyclerView.completeRefresh();
        marketingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadRefreshError() {
    }

    @Override
    public void onLoadMoreError() {
        marketingRecyclerView.completeLoadMore();
        showToast(R.string.loading_failed);
    }

    @Override
    public void onLoadMoreScucess(List<MarketingBean> data) {
        marketingRecyclerView.completeLoadMore();
        marketingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadNoMore() {
        // Tells the list there are no more pages to fetch.
        marketingRecyclerView.setNoMore(true);
    }

    @Override
    public void onLoading() {
        mLoadingView.setLoadingMode();
    }

    @Override
    public void onLoadError() {
        // Keeps the refresh spinner from staying on after a failed pull-to-refresh.
        mLoadingView.setLoadFailedMode();
        // A failed pull-to-refresh also ends here, so the refresh is completed too.
        marketingRecyclerView.completeRefresh();
    }

    @Override
    public void onLoadScucess(final Object data) {
        mLoadingView.setLoadSuccessMode();

        // A new adapter and click listener replace the old ones on every successful full load.
        marketingAdapter = new MarketingAdapter(mActivity, (List<MarketingBean>) data);
        marketingRecyclerView.setAdapter(marketingAdapter);
        marketingAdapter.setOnItemChildClickListener(new SuperBaseAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(SuperBaseAdapter adapter, View view, int position) {
                // The position indexes the same list given to the adapter, so tapping the third
                // row reads data.get(2). An analytics event carrying that item's title under key
                // type is sent before its URL is opened.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", ((List<MarketingBean>) data).get(position).getTitle());
                MobclickAgent.onEvent(ACCSManager.mContext, "ttt_yxfa_0", map);

                JumpUtils.JumpMaketDetailsActivity(mActivity,((List<MarketingBean>) data).get(position).getUrl());
            }
        });
    }

    @Override
    public void onLoadEmtpy() {
    }

    @Override
    public void onLoadNoData() {
        // No data shows the failed state, the same as an error, so the user can retry through
        // reload. An empty pull-to-refresh also ends here, so the refresh is completed too.
        mLoadingView.setLoadFailedMode();
        marketingRecyclerView.completeRefresh();
    }

    @Override
    public void onNeedLogin() {
    }

    @Override
    public void needLogin() {
        // Opens the login screen with a null second argument.
        LoginActivity.start(mActivity, null);
    }

}
