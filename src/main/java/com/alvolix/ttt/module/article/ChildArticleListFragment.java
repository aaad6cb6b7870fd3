/*
 * Shows one label's article list in a pull-to-refresh, load-more list, with a loading view
 * covering it until the first page arrives. newInstance stores the label in the arguments,
 * onCreate reads it back, and initDatas passes it to the presenter before the first fetch. The
 * presenter reports back through the view callbacks: onLoading, onLoadError and onLoadScucess
 * drive the first load, and the refresh and load-more callbacks end the list's spinners. A
 * ChangeTagsEvent posted on RxBus2 triggers a refresh while the fragment is registered, from
 * onCreate to onDestroy.
 */
package com.alvolix.ttt.module.article;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.IBaseFragment;
import com.alvolix.ttt.andybase.widget.LoadView;
import com.alvolix.ttt.andybase.widget.ReloadListener;
import com.alvolix.ttt.common.utils.JumpUtils;
import com.alvolix.ttt.module.article.adapter.ExtensionArticleAdapter;
import com.alvolix.ttt.module.article.m.ArticleListBean;
import com.alvolix.ttt.module.article.p.ExtensionArticleListPresent;
import com.alvolix.ttt.module.article.v.ExtensionArticleListView;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.alvolix.ttt.module.personalise.model.ChangeTagsEvent;
import com.sylerex.jrxbus2.RxBus2;
import com.sylerex.jrxbus2.Subscribe;

import java.util.List;

/**
 * 首页报告标签页
 */

public class ChildArticleListFragment extends IBaseFragment implements ExtensionArticleListView {

    /**
     * Bundle key under which newInstance stores the label and onCreate reads it back.
     */
    private static final String ARG_LABEL_TYPE = "label_type";
    @BindView(R.id.childRecyclerView)
    SuperRecyclerView mChildRecyclerView;
    ExtensionArticleListPresent mExtensionArticleListPresent;
    /**
     * Created in onLoadScucess and null until then; the refresh and load-more callbacks only
     * notify it.
     */
    ExtensionArticleAdapter mExtensionArticleAdapter;
    @BindView(R.id.loadingView)
    LoadView mLoadingView;
    /**
     * Label of this tab; stays empty when the arguments hold no label.
     */
    String mLabelType = "";

    @Override
    protected int getContentResId() {
        return R.layout.child_fragment_articlelist;
    }


    /**
     * The label travels in the fragment's arguments rather than a constructor, so it is read from
     * the Bundle again in onCreate.
     */
    public static ChildArticleListFragment newInstance(String type) {

        Bundle args = new Bundle();
        args.putString(ARG_LABEL_TYPE, type);
        ChildArticleListFragment fragment = new ChildArticleListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLabelType = getArguments().getString(ARG_LABEL_TYPE, "");
        // Paired with unRegister in onDestroy; between the two, posted ChangeTagsEvent objects
        // reach onChangeTagsEvent.
        RxBus2.getInstance().register(this);
    }


    /**
     *
     * 更改订阅后，修改列表
     *
     * @param changeTagsEvent
     */
    @Subscribe
    public void onChangeTagsEvent(ChangeTagsEvent changeTagsEvent) {

        // Uses the same presenter call as a pull-to-refresh.
        mExtensionArticleListPresent.loadRefreshLableArticleListData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus2.getInstance().unRegister(this);
    }

    @Override
    protected void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mChildRecyclerView.setLayoutManager(layoutManager);
        // Both pull-to-refresh and load-more are on; their callbacks are wired in initEvents.
        mChildRecyclerView.setRefreshEnabled(true);
        mChildRecyclerView.setLoadMoreEnabled(true);
        mChildRecyclerView.setRefreshProgressStyle(22);
        mChildRecyclerView.setLoadingMoreProgressStyle(5);

    }

    @Override
    protected void initDatas() {
        // The label must be set before the first fetch so the request is for this tab.
        mExtensionArticleListPresent.setLableId(mLabelType);
        mExtensionArticleListPresent.getLableArticleListData();
    }

    @Override
    protected void initEvents() {
       // Retrying from the load view's failed state repeats the first-load call, not a refresh.
       mLoadingView.setReloadListener(new ReloadListener() {
           @Override
           public void reload() {
               mExtensionArticleListPresent.getLableArticleListData();
           }
       });

        mChildRecyclerView.setLoadingListener(new SuperRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mExtensionArticleListPresent.loadRefreshLableArticleListData();

            }

            @Override
            public void onLoadMore() {
                mExtensionArticleListPresent.loadMoreLableArticleListData();
            }
        });
    }

    @Override
    protected void initPresenter() {
        // The presenter keeps this fragment as its view and is used by initDatas, initEvents and
        // onChangeTagsEvent.
        mExtensionArticleListPresent = new ExtensionArticleListPresent(mActivity, this);
    }

    @Override
    protected void presenerDetachView() {
        mExtensionArticleListPresent.detachView();
    }

    /**
     * The adapter is told to redraw the list it was given in onLoadScucess. When the first load
     * never succeeded there is no adapter yet, and the refreshed data is shown as a first load.
     */
    @Override
    public void onLoadRefresh(List<ArticleListBean> data) {
        if (mExtensionArticleAdapter == null) {
            onLoadScucess(data);
        }
        mExtensionArticleAdapter.notifyDataSetChanged();
        // Ends the pull-to-refresh indicator.
        mChildRecyclerView.completeRefresh();

    }

    @Override
    public void onLoadRefreshError() {
        showToast("数据异常，请稍后重试");
        // The indicator is closed on failure too, so the list is not left refreshing.
        mChildRecyclerView.completeRefresh();

    }

    @Override
    public void onLoadMoreError() {
        showToast("加载失败，请稍后重试");
        mChildRecyclerView.completeLoadMore();

    }

    @Override
    public void onLoadMoreScucess(List<ArticleListBean> data) {
        // The data argument is not read: new rows appear only if they were added to the list the
        // adapter was built with in onLoadScucess.
        mExtensionArticleAdapter.notifyDataSetChanged();
        mChildRecyclerView.completeLoadMore();

    }

    @Override
    public void onLoadNoMore() {
        // Marks that no further pages exist for this label.
        mChildRecyclerView.setNoMore(true);
    }

    @Override
    public void onNeedLogin() {
        LoginActivity.start(mActivity, null);

    }

    @Override
    public void onLoading() {

        mLoadingView.setLoadingMode();
        // The list stays hidden while the loading view shows progress or failure; onLoadScucess
        // shows it again.
        mChildRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadError() {
        mLoadingView.setLoadFailedMode();
        mChildRecyclerView.setVisibility(View.GONE);

    }

    @Override
    public void onLoadScucess(Object data) {
        mLoadingView.setLoadSuccessMode();
        mChildRecyclerView.setVisibility(View.VISIBLE);
        // The untyped result is cast to the article list; the same list object backs both the
        // adapter and the click handler below.
        mExtensionArticleAdapter = new ExtensionArticleAdapter(mActivity, (List<ArticleListBean>) data);
        mChildRecyclerView.setAdapter(mExtensionArticleAdapter);
        mExtensionArticleAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // The tapped position indexes the list captured here, and that article is opened
                // by its aid.
                JumpUtils.JumpArticleDescActivity(mActivity,((List<ArticleListBean>) data).get(position).getAid());
            }
        });


    }

    @Override
    public void onLoadNoData() {
        // Unlike onLoadEmtpy, the list stays visible while the load view shows its no-data state.
        mChildRecyclerView.setVisibility(View.VISIBLE);
        mLoadingView.setLoadNoDataMode();

    }

    @Override
    public void onLoadEmtpy() {
        mChildRecyclerView.setVisibility(View.GONE);
        mLoadingView.setLoadNoDataMode();

    }
}
