/*
 * Lists wallet detail entries in a pull-to-refresh list backed by mList and WalletDetailAdapter.
 * The first load and a retry show the loading overlay and ask the presenter for data. Pulling down
 * asks for a refresh and pulling up asks for the next batch. Every answer comes back through
 * refreshList, where needClear separates a full refresh from appended data and a null list means
 * the request failed. onRefreshComplete then ends the pull indicator.
 */
package com.alvolix.ttt.module.wallet.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.ReloadListener;
import com.alvolix.ttt.base.TTTActivity;
import com.alvolix.ttt.common.views.AdditionalView;
import com.alvolix.ttt.module.wallet.WalletDetail;
import com.alvolix.ttt.module.wallet.adapter.WalletDetailAdapter;
import com.alvolix.ttt.module.wallet.model.WalletDetailEntity;
import com.alvolix.ttt.module.wallet.presenter.WalletDetailPresenter;
import com.sylerex.jlibrary.common.JLog;

import java.util.ArrayList;
import java.util.List;

public class WalletDetailActivity extends TTTActivity<WalletDetail.Presenter> implements WalletDetail.View<WalletDetail.Presenter>, PullToRefreshBase.OnRefreshListener2<ListView>, ReloadListener {
    private final String TAG = "WalletDetailActivity";

    private View top_title;
    private Button top_title_back;
    private Button top_title_btn2;
    private TextView top_title_name;
    private View topDivider;

    private PullToRefreshListView mListView;

    private WalletDetail.Presenter mPresenter;

    /**
     * The list handed to the adapter; refreshList clears and appends to this same instance, then
     * notifies the adapter.
     */
    private List<WalletDetailEntity> mList;
    private WalletDetailAdapter mAdapter;

    public static void start(Context context){
        Intent intent = new Intent(context, WalletDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int createView() {
        return R.layout.wallet_detail_main;
    }

    @Override
    protected void bindPresenter() {
        mPresenter = new WalletDetailPresenter(mActivity, this);
        bindPresenter(mPresenter);
    }

    @Override
    protected void initViews() {
        mAdditionalView = (AdditionalView) findViewById(R.id.additionalView);
        mAdditionalView.setReloadListener(this);
        showNormalView();

        top_title = findViewById(R.id.top_title);
        top_title_back = (Button) findViewById(R.id.top_title_back);
        top_title_btn2 = (Button) findViewById(R.id.top_title_btn2);
        top_title_name = (TextView) findViewById(R.id.top_title_name);
        topDivider = findViewById(R.id.divider);

        top_title_name.setText("钱包明细");
        top_title_btn2.setText(getStringById(R.string.finish));

        top_title_btn2.setVisibility(View.INVISIBLE);

        top_title_back.setOnClickListener(mOnSingleClickListener);
        top_title_btn2.setOnClickListener(mOnSingleClickListener);

        mListView = (PullToRefreshListView) findViewById(R.id.listView);
        mListView.setOnRefreshListener(this);
    }

    @Override
    protected void initVariables() {
        // Uses mListView, so it relies on initViews having run first.
        mList = new ArrayList<>();
        mAdapter = new WalletDetailAdapter(mActivity, mList);

        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        showLoadingView();
        mPresenter.getData();
    }

    @Override
    public void reload() {
        showLoadingView();
        // Retry calls reloadData rather than getData, with the loading overlay shown first.
        mPresenter.reloadData();
    }

    @Override
    public void onRefreshComplete() {
        mListView.onRefreshComplete();
    }

    @Override
    public void refreshList(List<WalletDetailEntity> list, boolean needClear) {
        // A null list means failure: a failed refresh replaces the screen with the error view,
        // while a failed load-more keeps the current rows and only shows a toast.
        if (list == null){
            //失败
            if(needClear){
                //刷新失败
                showErrorView();
            }else{
                //加载更多失败
                toastMessage(R.string.load_data_error);
            }
            return;
        }

        if (needClear){
            //刷新数据
            mList.clear();
        }else {
            //加载更多
            if(list.size() < 1){
                toastMessage("没有更多了");
            }
        }
        mList.addAll(list);

        // Checks the combined list, so an empty refresh shows the no-data view, while an empty
        // load-more over existing rows keeps them visible.
        if (mList.size() == 0) {
            showNoDataView();
        } else {
            showNormalView();
        }

        // With fewer than five rows pull-up is turned off, so 3 rows allow only PULL_FROM_START,
        // while 5 or more allow BOTH directions.
        if(mList.size() < 5){
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }else{
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        // Called after every successful answer, including an empty one, so the adapter always
        // matches mList.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        JLog.d(TAG, "Refresh data...");
        mPresenter.refreshData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        JLog.d(TAG, "Add data...");
        mPresenter.addData();
    }
}
