/*
 * Shows the user's own articles in a pull-to-refresh, load-more list and lets them open, check
 * reads for, share or delete each one. The presenter made in initPresenter drives the data.
 * initDatas and reload ask it for a first load that uses the full-screen loading state. onRefresh
 * asks for a pull refresh and onLoadMore for the next page. Results come back through the
 * MyArticleView callbacks. The adapter is built only on a successful first load; refresh,
 * load-more and delete results just redraw it.
 */
package com.alvolix.ttt.module.article;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.IBaseMvpActivity;
import com.alvolix.ttt.andybase.widget.BarClickListener;
import com.alvolix.ttt.andybase.widget.BarView;
import com.alvolix.ttt.andybase.widget.LoadView;
import com.alvolix.ttt.andybase.widget.ReloadListener;
import com.alvolix.ttt.module.article.m.MyActicleData;
import com.alvolix.ttt.module.article.p.MyActiclePresent;
import com.alvolix.ttt.module.article.v.MyArticleView;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.alvolix.ttt.module.share.ShareUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.List;

public class MyArticleContentListActivity extends IBaseMvpActivity implements MyArticleView, BarClickListener, SuperRecyclerView.LoadingListener, ReloadListener {

    @BindView(R.id.artcile_barView)
    BarView mBarView;
    @BindView(R.id.myArticleRecyclerView)
    SuperRecyclerView myArticleRecyclerView;
    @BindView(R.id.loadingView)
    LoadView mLoadingView;
    /**
     * Stays null until onLoadScucess runs. deleteMyArticleScucess, onLoadRefresh and
     * onLoadMoreScucess call it without a null check, so they rely on a first load having
     * succeeded.
     */
    MyArticleAdapter myArticleAdapter;


    /**
     * Must exist before initDatas, reload, onRefresh or onLoadMore run, since each of them calls
     * it directly.
     */
    MyActiclePresent myArticlePresent;

    @Override
    protected int getContentResId() {
        return R.layout.article_mylist_activity;
    }

    @Override
    protected void initViews() {
        mBarView.setBackMode(BarView.MODE_CAN_BACK);
        mBarView.setBarTitleName(getString(R.string.my_article));
        mBarView.setBarOnClickListener(this);
        mLoadingView.setReloadListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A vertical linear layout gives a single scrolling column of article rows.
        myArticleRecyclerView.setLayoutManager(layoutManager);
        // Refresh and load-more gestures are switched on here; setLoadingListener below routes
        // them to onRefresh and onLoadMore.
        myArticleRecyclerView.setRefreshEnabled(true);
        myArticleRecyclerView.setLoadMoreEnabled(true);
        myArticleRecyclerView.setRefreshProgressStyle(22);
        myArticleRecyclerView.setLoadingMoreProgressStyle(5);
        myArticleRecyclerView.setLoadingListener(this);

    }

    @Override
    protected void initDatas() {
        // initDatas and reload pass true and onRefresh passes false, so this flag is the only
        // thing from this side that tells a first load from a pull refresh.
        myArticlePresent.getMyActicleListData(true);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initPresenter() {

        myArticlePresent = new MyActiclePresent(this);
    }

    @Override
    protected void presenerDetachView() {
        myArticlePresent.detachView();
    }


    @Override
    public void onLoading() {
        // Swaps the list out for the loading indicator until a result callback changes the state
        // again.
        mLoadingView.setLoadingMode();
        myArticleRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadError() {
        mLoadingView.setLoadFailedMode();
        myArticleRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadEmtpy() {

    }

    @Override
    public void onLoadScucess(Object data) {
        mLoadingView.setLoadSuccessMode();
        myArticleRecyclerView.setVisibility(View.VISIBLE);
        // The payload is cast unchecked to a list of MyActicleData. A new adapter is made on every
        // successful first load, for example after a retry, and the listeners below are attached
        // to each new adapter.
        myArticleAdapter = new MyArticleAdapter(mActivity, (List<MyActicleData>) data);
        myArticleRecyclerView.setAdapter(myArticleAdapter);
        myArticleAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object itemData, int position) {
                // Opens the web share page for the tapped item with its share payload, the flag
                // true, the type "article" and its id.
                ShareWebActivity.start(MyArticleContentListActivity.this,((MyActicleData)itemData).getShare(),true,"article",((MyActicleData)itemData).getId());
            }
        });
        myArticleAdapter.setOnItemChildClickListener(new SuperBaseAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(SuperBaseAdapter adapter, View view, int position) {

                // Chooses the action by the id of the tapped child view: delete asks for
                // confirmation first, reads opens the spread-result screen and share starts a
                // points-linked share. Any other child id does nothing.
                switch (view.getId()) {
                    case R.id.llyDetel:
                        // Hands over the data object captured in onLoadScucess, so the dialog
                        // looks up the row in that list by position rather than asking the
                        // adapter.
                        showBottomDialog(position,data);
                        break;
                    case R.id.llyReads:
                        // Opens the spread-result screen with the key "nrfa" and the id of the
                        // item at this position in the captured list.
                        SpreadResultActivity.startSignAct(MyArticleContentListActivity.this,"nrfa",((MyActicleData) ((List) data).get(position)).getId());
                        break;
                    case R.id.llyShare:
                        ShareUtil.shareWithIntegral(mActivity, view,((MyActicleData) ((List) data).get(position)).getShare(),"article",((MyActicleData) ((List) data).get(position)).getId());
                        break;
                }
            }
        });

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
        myArticleRecyclerView.setVisibility(View.GONE);
        mLoadingView.setLoadNoDataMode();
    }

    @Override
    public void startDeleteMyArticle() {
        // Shows a progress dialog while the delete request runs; both deleteMyArticleScucess and
        // deleteMyArticleFailure dismiss it.
        showDialog("删除中",false);
    }

    @Override
    public void deleteMyArticleScucess(String msg) {
        dismissDialog();
        showToast(msg);
        // Only redraws the adapter; no new list is handed to it here.
        myArticleAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteMyArticleFailure(String msg) {
        dismissDialog();
        showToast(msg);
    }

    @Override
    public void onNeedLogin() {
        // Sends the user to the login screen, passing null as the second argument.
        LoginActivity.start(this,null);
    }

    @Override
    public void bindPresenter(Object o) {

    }

    @Override
    public void unBindPresenter() {

    }

    @Override
    public void reload() {
        // Called by the loading view's retry, and repeats the same first-load request as
        // initDatas.
        myArticlePresent.getMyActicleListData(true);
    }

    @Override
    public void onLoadRefresh(List<MyActicleData> data) {
        // Stops the pull indicator, then redraws. The data argument is not used; the adapter is
        // not given a new list.
        myArticleRecyclerView.completeRefresh();
        myArticleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadRefreshError() {

    }


    @Override
    public void onLoadMoreError() {
    }

    @Override
    public void onLoadMoreScucess(List<MyActicleData> data) {
        // Ends the load-more footer before the redraw; as with refresh, the adapter is not given a
        // new list here.
        myArticleRecyclerView.completeLoadMore();
        myArticleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadNoMore() {
        // Tells the list there is nothing more to load after the last page.
        myArticleRecyclerView.setNoMore(true);
    }

    @Override
    public void onRefresh() {
        myArticlePresent.getMyActicleListData(false);

    }

    @Override
    public void onLoadMore() {
        myArticlePresent.loadMoreMyActicleListData();
    }
    /**
     * Each share outcome except onStart dismisses every open dialog and shows a toast: success,
     * failure or cancelled.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            dismissAllDialog();
            showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            dismissAllDialog();
            showToast("分享失败");
            // Umeng may report an error without a throwable, so the log line is guarded.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dismissAllDialog();
            showToast("您取消了分享");
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI, so share flows that come back through an
        // activity result can reach their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so that Umeng drops what it holds for this activity once the
        // screen is gone.
        UMShareAPI.get(this).release();
    }


    /**
     * Builds a full-width confirmation sheet at the bottom of the screen. Delete sends the row
     * position and article id to the presenter and closes the sheet; cancel only closes it.
     */
    private void showBottomDialog(int positon, Object data) {
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_content_normal, null);
        bottomDialog.setContentView(contentView);
        /*初始化*/
        contentView.findViewById(R.id.DetelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position as well as the article id, so the presenter can match the
                // row besides the server record.
                myArticlePresent.detelMyArticleData(positon,((MyActicleData)((List) data).get(positon)).getId());
                bottomDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.CancleBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });

        /*渲染*/
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Read after setContentView, which gives the inflated view its layout params. Reading them
        // earlier would give null, because the view was inflated without a parent.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        // Anchors the dialog window to the bottom edge and applies the sheet's animation style.
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }
}
