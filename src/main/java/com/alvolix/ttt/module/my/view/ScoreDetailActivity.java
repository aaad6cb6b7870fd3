/*
 * Shows score history entries in a pull-to-refresh list filled page by page by the presenter. The
 * presenter calls back refreshList and onRefreshComplete. refreshList merges results into mList,
 * which the adapter holds by reference, picks the view state, and allows pulling up for more only
 * once five or more entries are held. Pull-down calls refreshData, pull-up calls addData, and the
 * AdditionalView retry calls reloadData.
 */
package com.alvolix.ttt.module.my.view;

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
import com.alvolix.ttt.module.my.IntegralDetail;
import com.alvolix.ttt.module.my.adapter.ScoreDetailAdapter;
import com.alvolix.ttt.module.my.model.ScoreEntity;
import com.alvolix.ttt.module.my.presenter.ScoreDetailPresenter;
import com.sylerex.jlibrary.common.JLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细
 */
public class ScoreDetailActivity extends TTTActivity<IntegralDetail.Presenter> implements
        IntegralDetail.View<IntegralDetail.Presenter>, PullToRefreshBase.OnRefreshListener2<ListView>, ReloadListener {
    /**
     * Log tag for the refresh and paging messages below.
     */
    private final String TAG = "ScoreDetailActivity";
    private View top_title;
    private Button top_title_back, top_title_btn2;
    private TextView top_title_name;
    private View topDivider;

    private PullToRefreshListView mListView;

    private ScoreDetailAdapter mAdapter;
    private List<ScoreEntity> mList;

    private IntegralDetail.Presenter mPresenter;

    public static void start(Context context) {
        Intent it = new Intent(context, ScoreDetailActivity.class);
        context.startActivity(it);
    }

    @Override
    protected int createView() {
        // Inflates the list layout; mListView is looked up from it in initViews.
        return R.layout.score_detail_main;
    }

    @Override
    protected void bindPresenter() {
        mPresenter = new ScoreDetailPresenter(mActivity, this);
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

        top_title_name.setText("积分明细");
        top_title_btn2.setText(getStringById(R.string.finish));
        top_title_btn2.setVisibility(View.INVISIBLE);

        top_title_back.setOnClickListener(mOnSingleClickListener);
        top_title_btn2.setOnClickListener(mOnSingleClickListener);

        mListView = (PullToRefreshListView) findViewById(R.id.listView);
        mListView.setOnRefreshListener(this);
    }

    @Override
    protected void initVariables() {
        // refreshList changes this list in place and notifies the adapter, so it must stay the
        // same object.
        mList = new ArrayList<ScoreEntity>();
        mAdapter = new ScoreDetailAdapter(mActivity, mList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // The loading view stays until refreshList picks another state.
        showLoadingView();
        mPresenter.getData();
    }

    @Override
    public void onRefreshComplete() {
        // Stops the pull indicator once the presenter has finished a refresh or page load.
        mListView.onRefreshComplete();
    }

    @Override
    public void reload() {
        showLoadingView();
        // Retry from the error view shows loading again before the reload.
        mPresenter.reloadData();
    }

    @Override
    public void refreshList(List<ScoreEntity> list, boolean needClear) {
        // A null list means failure: a clear load shows the full-screen error view, while a failed
        // page only toasts, keeping the rows already shown.
        if (list == null) {
            if (needClear)
                showErrorView();
            else
                toastMessage(R.string.load_data_error);
        } else {
            if (needClear) {
                mList.clear();
            } else {
                // An empty appended page adds nothing and toasts "没有更多了".
                if(list.size()<1)
                    toastMessage("没有更多了");
            }
            mList.addAll(list);

            // Judged on the merged list, so an empty page after earlier rows keeps the normal
            // view.
            if (mList.size() == 0)
                showNoDataView();
            else
                showNormalView();

            // With fewer than five entries only pull-down works; at five or more pulling up also
            // loads more. Example: 3 entries give PULL_FROM_START; 12 give BOTH. The count covers
            // all of mList, so after appends it drops below five only when a clear load brings
            // back fewer.
            if (mList.size() < 5) {
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        JLog.d(TAG, "Refresh data...");
        // Pull-down asks the presenter for fresh data.
        mPresenter.refreshData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        JLog.d(TAG, "Add data...");
        // Reached only in BOTH mode, which refreshList sets once five or more entries are held.
        mPresenter.addData();
    }
}
