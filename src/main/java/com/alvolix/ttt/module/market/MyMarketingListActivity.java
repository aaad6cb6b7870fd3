/*
 * Shows the user's own marketing plans in a vertical list that supports pull-to-refresh and
 * load-more, driven by MyMarketingPresent through the MyMarketView callbacks. The loading, error
 * and no-data callbacks switch between the LoadView and the list, while onLoadScucess builds a
 * fresh adapter over the returned list and wires its item and child clicks. Refresh and load-more
 * start from the recycler's LoadingListener, and their success callbacks only end the spinner and
 * redraw the current adapter. Deleting goes through a bottom dialog to the presenter and ends in
 * the delete callbacks. Share results from other apps are passed to UMShareAPI, which is released
 * when the activity is destroyed.
 */
package com.alvolix.ttt.module.market;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import com.alvolix.ttt.common.utils.JumpUtils;
import com.alvolix.ttt.module.article.ShareWebActivity;
import com.alvolix.ttt.module.article.SpreadResultActivity;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.alvolix.ttt.module.market.m.MarketingBean;
import com.alvolix.ttt.module.market.p.MyMarketingPresent;
import com.alvolix.ttt.module.market.v.MyMarketView;
import com.alvolix.ttt.module.share.ShareUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.List;

/**
 * @Package com.alvolix.ttt.module.market
 * @Description: 用来展示自己营销方案列表
 */

public class MyMarketingListActivity extends IBaseMvpActivity implements MyMarketView, BarClickListener, ReloadListener, SuperRecyclerView.LoadingListener {

    @BindView(R.id.artcile_barView)
    BarView mBarView;
    @BindView(R.id.myMarketingRecyclerView)
    SuperRecyclerView myMarketingRecyclerView;
    @BindView(R.id.loadingView)
    LoadView mLoadingView;
    /**
     * Created in initPresenter and detached in presenerDetachView; every list load, refresh,
     * load-more and delete goes through it.
     */
    MyMarketingPresent myMarketingPresent;
    /**
     * Replaced on each onLoadScucess, so the refresh, load-more and delete callbacks always redraw
     * the adapter built by the latest full load.
     */
    MyMarketingAdapter mMyMarketingAdapter;

    @Override
    protected int getContentResId() {
        return R.layout.marketing_list_activity;
    }

    @Override
    protected void initViews() {
        mBarView.setBackMode(BarView.MODE_CAN_BACK);
        mBarView.setBarTitleName(getString(R.string.my_marketing_list));
        mBarView.setBarOnClickListener(this);
        mLoadingView.setReloadListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myMarketingRecyclerView.setLayoutManager(layoutManager);
        myMarketingRecyclerView.setRefreshEnabled(true);
        myMarketingRecyclerView.setLoadMoreEnabled(true);
        myMarketingRecyclerView.setRefreshProgressStyle(22);
        myMarketingRecyclerView.setLoadingMoreProgressStyle(5);
        // This activity is the loading listener, so pulling down calls onRefresh and scrolling to
        // the end calls onLoadMore.
        myMarketingRecyclerView.setLoadingListener(this);
    }

    @Override
    protected void initDatas() {
        // The first load passes true, as reload does; pull-to-refresh passes false instead.
        myMarketingPresent.getMyMarletingListData(true);
    }

    @Override
    protected void initEvents() {
    }


    @Override
    protected void initPresenter() {
        myMarketingPresent = new MyMarketingPresent(this);
    }

    @Override
    protected void presenerDetachView() {
        myMarketingPresent.detachView();
    }

    @Override
    public void onLoading() {
        // The full-screen loader hides the list until a success, no-data or error callback decides
        // what to show.
        mLoadingView.setLoadingMode();
        myMarketingRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadError() {
        mLoadingView.setLoadFailedMode();
        myMarketingRecyclerView.setVisibility(View.GONE);
        // A failed pull-to-refresh also ends here, so the refresh is completed too.
        myMarketingRecyclerView.completeRefresh();
    }

    @Override
    public void onLoadScucess(final Object data) {
        mLoadingView.setLoadSuccessMode();
        myMarketingRecyclerView.setVisibility(View.VISIBLE);

        // The unchecked cast assumes the presenter hands back a List of MarketingBean; any other
        // type fails on the first access to an element.
        mMyMarketingAdapter = new MyMarketingAdapter(mActivity, (List<MarketingBean>) data);
        myMarketingRecyclerView.setAdapter(mMyMarketingAdapter);

        // Both listeners capture this data list and look rows up by position, so the list must
        // stay in step with what the adapter displays.
        mMyMarketingAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // prompt_status 为 "1" 表示活动已过期
                if (!TextUtils.isEmpty(((List<MarketingBean>) data).get(position).getPrompt_status()) &&
                        ((MarketingBean) item).getPrompt_status().equals("1")) {
                    // The plan counts as expired only when the status is non-empty and equals "1";
                    // expired plans open the share page with the flag false, all others with true.
                    ShareWebActivity.start(MyMarketingListActivity.this, ((MarketingBean) item).getShare(), false, "activity", ((MarketingBean) item).getId());
                } else {
                    ShareWebActivity.start(MyMarketingListActivity.this, ((MarketingBean) item).getShare(), true, "activity", ((MarketingBean) item).getId());
                }
            }
        });
        mMyMarketingAdapter.setOnItemChildClickListener(new SuperBaseAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(SuperBaseAdapter adapter, View view, int position) {
                // Reads, delete and share are child views inside each row, told apart by view id;
                // taps on other child ids do nothing.
                switch (view.getId()) {
                    case R.id.llyReads:
                        SpreadResultActivity.startSignAct(MyMarketingListActivity.this, "yxfa", ((List<MarketingBean>) data).get(position).getId());
                        break;
                    case R.id.llyDetel:
                        showBottomDialog(position, data);
                        break;
                    case R.id.llyShare:
                        // Same expiry test as the item click: an expired plan only gets a toast,
                        // any other plan is shared through ShareUtil with its share data, the
                        // "activity" type and its id.
                        if (!TextUtils.isEmpty(((List<MarketingBean>) data).get(position).getPrompt_status()) &&
                                ((List<MarketingBean>) data).get(position).getPrompt_status().equals("1")) {
                            showToast("该活动已过期");
                        } else {
                            ShareUtil.shareWithIntegral(mActivity, view, ((List<MarketingBean>) data).get(position).getShare(), "activity", ((List<MarketingBean>) data).get(position).getId());
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onLoadEmtpy() {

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
        myMarketingRecyclerView.setVisibility(View.GONE);
        // Unlike the error path, the list is hidden before the no-data view is shown, and any
        // pull-to-refresh in progress is ended.
        mLoadingView.setLoadNoDataMode();
        myMarketingRecyclerView.completeRefresh();
    }

    @Override
    public void startDeleteMyMarket() {
        showDialog("删除中", false);
    }

    @Override
    public void deleteMyMarketScucess(String msg) {
        dismissDialog();
        showToast(msg);
        // Redraws from the list the adapter already holds; nothing is removed here.
        mMyMarketingAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteMyMarketFailure(String msg) {
        dismissDialog();
        showToast(msg);
    }

    @Override
    public void onNeedLogin() {
        // Started whenever the presenter reports that the session needs a login; this activity
        // stays open below it.
        LoginActivity.start(MyMarketingListActivity.this, null);
    }

    @Override
    public void reload() {
        myMarketingPresent.getMyMarletingListData(true);
    }

    @Override
    public void onLoadRefresh(List<MarketingBean> data) {
        // The spinner is stopped before the redraw; the list passed in is not given to the
        // adapter.
        myMarketingRecyclerView.completeRefresh();
        mMyMarketingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadRefreshError() {

    }

    @Override
    public void onLoadMoreError() {

    }

    @Override
    public void onLoadMoreScucess(List<MarketingBean> data) {
        myMarketingRecyclerView.completeLoadMore();
        mMyMarketingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadNoMore() {
        // Stops further load-more calls until the recycler is told otherwise.
        myMarketingRecyclerView.setNoMore(true);
    }

    @Override
    public void bindPresenter(Object presenter) {

    }

    @Override
    public void unBindPresenter() {

    }

    @Override
    public void onRefresh() {
        // Passes false, unlike the first load and reload, which pass true.
        myMarketingPresent.getMyMarletingListData(false);
    }

    @Override
    public void onLoadMore() {
        myMarketingPresent.loadMoreMyMarletingListData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from the sharing apps back to the Umeng SDK so its share callbacks can
        // fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the Umeng share resources held for this activity once it is gone.
        UMShareAPI.get(this).release();
    }

    //友盟分享回调
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        // Each outcome closes every open dialog before its toast, so no progress dialog is left on
        // screen.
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


    //底部操作dialog
    private void showBottomDialog(final int position, final Object data) {
        // Built on each delete tap with the BottomDialog style and sized to the full screen width,
        // so it slides in from the bottom.
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_content_normal, null);
        bottomDialog.setContentView(contentView);
        // The edit button is hidden, so its listener below runs only if its visibility is changed
        // elsewhere.
        contentView.findViewById(R.id.EditBtn).setVisibility(View.GONE);
        contentView.findViewById(R.id.EditBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.JumpMaketDetailsActivity(mActivity, ((List<MarketingBean>) data).get(position).getEurl());
                bottomDialog.dismiss();
            }
        });

        contentView.findViewById(R.id.DetelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands both the row position and the plan id to the presenter; the result comes
                // back through startDeleteMyMarket and the delete success or failure callbacks.
                myMarketingPresent.detelMyMarletingData(position, ((List<MarketingBean>) data).get(position).getId());
                bottomDialog.dismiss();
            }
        });

        contentView.findViewById(R.id.CancleBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        // Reading the layout params relies on setContentView having already attached the view to
        // the dialog window.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

}
