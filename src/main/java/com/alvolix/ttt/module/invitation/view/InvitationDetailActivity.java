/*
 * Shows a paged list of invitation result details with pull-to-refresh. The first load and reload
 * show the loading view and call the presenter's getData and reloadData. Pull-down calls
 * refreshData and pull-up calls addData. The presenter delivers each page through refreshList,
 * where needClear says whether to replace or append, and stops the spinner through
 * onRefreshComplete. refreshList also chooses between the error, no-data and normal views and sets
 * which pull directions are allowed.
 */
package com.alvolix.ttt.module.invitation.view;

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
import com.alvolix.ttt.module.invitation.InvitationDetail;
import com.alvolix.ttt.module.invitation.adapter.InvitationDetailAdapter;
import com.alvolix.ttt.module.invitation.model.InvitationDetailEntity;
import com.alvolix.ttt.module.invitation.model.InvitationDetailItemEntity;
import com.alvolix.ttt.module.invitation.presenter.InvitationDetailPresenter;
import com.sylerex.jlibrary.common.JLog;

import java.util.ArrayList;
import java.util.List;

public class InvitationDetailActivity extends TTTActivity<InvitationDetail.Presenter> implements
        InvitationDetail.View<InvitationDetail.Presenter>, PullToRefreshBase.OnRefreshListener2<ListView>, ReloadListener {
    private final String TAG = "InvitationDetailActivity";
    //view
    private View top_title;
    private Button top_title_back;//顶部返回键(有些没有)
    private Button top_title_btn2;//右Button（有些没有）
    private TextView top_title_name;//顶部名称
    private View topDivider;//顶部title下的分隔线

    private PullToRefreshListView mListView;

    //presenter
    private InvitationDetail.Presenter mPresenter = null;

    //variables
    private InvitationDetailAdapter mAdapter;
    /**
     * Backing list shared with the adapter; pages are appended to it or it is cleared in place.
     */
    private List<InvitationDetailItemEntity> mList;

    @Override
    protected int createView() {
        return R.layout.invitation_detail_main;
    }

    @Override
    protected void bindPresenter() {
        mPresenter = new InvitationDetailPresenter(mActivity, this);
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

        top_title_name.setText("邀请成果详情");
        top_title_btn2.setText(getStringById(R.string.finish));
        // The right button is hidden with INVISIBLE, so it keeps its space in the title bar.
        top_title_btn2.setVisibility(View.INVISIBLE);

        top_title_back.setOnClickListener(mOnSingleClickListener);
        top_title_btn2.setOnClickListener(mOnSingleClickListener);

        mListView = (PullToRefreshListView) findViewById(R.id.listView);
        mListView.setOnRefreshListener(this);
    }

    @Override
    protected void initVariables() {
        mList = new ArrayList<>();
        mAdapter = new InvitationDetailAdapter(mActivity, mList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        showLoadingView();

        //获取数据
        mPresenter.getData();
    }

    @Override
    public void reload() {
        showLoadingView();

        //重新加载数据
        mPresenter.reloadData();
    }

    @Override
    public void onRefreshComplete() {
        // Called by the presenter to stop the pull spinner; without it the header or footer stays
        // in its refreshing state.
        mListView.onRefreshComplete();
    }

    @Override
    public void refreshList(InvitationDetailEntity invitationDetailEntity, boolean needClear) {
        // A null list on a replacing load shows the error view. On an append it only toasts, and
        // the items already shown stay.
        if (invitationDetailEntity == null) {
            showErrorView();
            return;
        }

        List<InvitationDetailItemEntity> list = invitationDetailEntity.getList();
        if (list == null) {
            if (needClear) {
                showErrorView();
            } else {
                toastMessage(R.string.load_data_error);
            }
            return;
        }

        // An empty page while appending means the end was reached; the toast is shown, and the
        // addAll below adds nothing.
        if (needClear) {
            mList.clear();
        } else if (list.size() < 1) {
            toastMessage("没有更多了");
        }

        mList.addAll(list);

        // The no-data view is decided on the merged list, not on the new page alone.
        if (mList.size() == 0) {
            showNoDataView();
        } else {
            showNormalView();
        }

        // Fewer than 5 items, such as 3, allows only pull-down, so pull-up load-more is disabled;
        // 5 or more allows both directions.
        if (mList.size() < 5){
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }else{
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        JLog.d(TAG, "Refresh data...");

        // Pull-down goes to refreshData, not reloadData, and shows no loading view, so the list
        // stays visible during the refresh.
        mPresenter.refreshData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        JLog.d(TAG, "Add data...");

        mPresenter.addData();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InvitationDetailActivity.class);
        context.startActivity(intent);
    }
}
