/*
 * Lets the user pick one marketing plan from their own list, then returns the chosen IDs and their
 * point total to the caller. startActivityFor passes in the IDs already chosen. initDatas hands
 * those IDs to the presenter and asks it for the first page. The presenter is built with this
 * activity as its view, and the SelectMyMarketingView callbacks below install or extend
 * marketingList. A row tap clears every bean's select flag and sets only the tapped one. The OK
 * button (customOnClick) gathers the flagged beans into the result Intent and finishes.
 */
package com.alvolix.ttt.module.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.IBaseMvpActivity;
import com.alvolix.ttt.andybase.utils.DensityUtil;
import com.alvolix.ttt.andybase.widget.BarClickListener;
import com.alvolix.ttt.andybase.widget.BarView;
import com.alvolix.ttt.andybase.widget.LoadView;
import com.alvolix.ttt.andybase.widget.ReloadListener;
import com.alvolix.ttt.module.article.EditArticleDescActivity;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.alvolix.ttt.module.market.event.RefreshMarketingList;
import com.alvolix.ttt.module.market.m.MarketingBean;
import com.alvolix.ttt.module.market.p.SelectMarketingPresent;
import com.alvolix.ttt.module.market.v.SelectMyMarketingView;
import com.sylerex.jrxbus2.RxBus2;
import com.sylerex.jrxbus2.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class SelectMarketingActivty extends IBaseMvpActivity implements SelectMyMarketingView,
        BarClickListener, SuperRecyclerView.LoadingListener, ReloadListener , View.OnClickListener {

    @BindView(R.id.artcile_barView)
    BarView mBarView;

    @BindView(R.id.myMarketingRecyclerView)
    SuperRecyclerView myMarketingRecyclerView;

    @BindView(R.id.loadingView)
    LoadView mLoadingView;

    @BindView(R.id.OkFinishBtn)
    Button OkFinishBtn;

    @BindView(R.id.addMarketingView)
    LinearLayout addMarketingView;

    @BindView(R.id.noticeTv)
    TextView noticeTv;

    SelectMarketingAdapter selectMarketingAdapter;

    SelectMarketingPresent mSelectMarketingPresent;

    /**
     * Null until onLoadScucess assigns the loaded page; onLoadRefresh and onLoadMoreScucess then
     * change it in place.
     */
    List<MarketingBean> marketingList;

    /**
     * Reused on each OK press and cleared before refilling, so IDs from an earlier press never
     * reach the result.
     */
    ArrayList<String> selectedList = new ArrayList<String>();

    /**
     * Sum of the selected beans' integral values, reset to 0 at the start of each OK press.
     */
    int totalntegral = 0;

    @Override
    protected void initEvents() {
        addMarketingView.setOnClickListener(this);
        OkFinishBtn.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // getExtras() must return a bundle, so the activity has to be started through
        // startActivityFor, which always attaches one.
        mSelectMarketingPresent.hasSeletedData(getIntent().getExtras().getStringArrayList(EditArticleDescActivity.SELECTEDIDLIST));
        mSelectMarketingPresent.getMyMarletingListData(true);
        // Pairs with the unRegister in onDestroy, so the bus stops delivering events to a finished
        // activity.
        RxBus2.getInstance().register(this);
    }

    public void setList(int position, boolean isSelect){
        // position must be a valid index into marketingList.
        marketingList.get(position).setSelect(isSelect);
    }

    @Subscribe
    public void refreshMarketing(RefreshMarketingList event){
        if(event.isRefreshMarketing()) {
            // Reloads from the first page, the same request that initDatas and reload make.
            mSelectMarketingPresent.getMyMarletingListData(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus2.getInstance().unRegister(this);
    }

    @Override
    protected void initViews() {
        mBarView.setBackMode(BarView.MODE_CAN_BACK);
        mBarView.setBarTitleName(getString(R.string.select_marketing_list));
        mBarView.setShowBarCustomBtn(0, getString(R.string.finish));
        mBarView.setBarOnClickListener(this);
        mBarView.setInVisbleBarCustomBtn();

        mLoadingView.setReloadListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myMarketingRecyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh is off, so the only list callback this view fires is onLoadMore when the
        // user scrolls to the end.
        myMarketingRecyclerView.setRefreshEnabled(false);
        myMarketingRecyclerView.setLoadMoreEnabled(true);
        myMarketingRecyclerView.setRefreshProgressStyle(22);
        myMarketingRecyclerView.setLoadingMoreProgressStyle(5);
        myMarketingRecyclerView.setLoadingListener(this);
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_select_marketing_activty;
    }

    @Override
    protected void initPresenter() {
        mSelectMarketingPresent = new SelectMarketingPresent(this);
    }

    @Override
    protected void presenerDetachView() {
        mSelectMarketingPresent.detachView();
    }

    @Override
    public void onLoadRefresh(List<MarketingBean> data) {
        // Assumes onLoadScucess has already run; before that, both marketingList and
        // selectMarketingAdapter are null.
        marketingList.clear();
        marketingList.addAll(data);
        selectMarketingAdapter.notifyDataSetChanged();
        myMarketingRecyclerView.completeRefresh();
    }

    @Override
    public void onLoadRefreshError() {
        showToast("刷新失败");
    }

    @Override
    public void onLoadMoreError() {

    }

    @Override
    public void onLoadMoreScucess(List<MarketingBean> data) {
        myMarketingRecyclerView.completeLoadMore();
        // Appends the next page after the rows already shown.
        marketingList.addAll(data);
        selectMarketingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadNoMore() {
        myMarketingRecyclerView.completeLoadMore();
        // Marks the list as exhausted so no further load-more is requested.
        myMarketingRecyclerView.setNoMore(true);
    }

    @Override
    public void onLoadNoData() {
        // Empty state: gives the add button a rounded background with a 16dp margin on every side
        // and hides the hint and the OK button. onLoadScucess undoes all of these.
        setMarketingViewBg(R.drawable.btn_white_radius_no_stroke, DensityUtil.dip2px(this, 16f));
        mLoadingView.setLoadSuccessMode();
        noticeTv.setVisibility(View.GONE);
        OkFinishBtn.setVisibility(View.GONE);
    }

    private void setMarketingViewBg(int resourceId, int margin){
        addMarketingView.setBackgroundResource(resourceId);
        // The cast holds only while addMarketingView sits inside a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) addMarketingView.getLayoutParams();
        layoutParams.setMargins(margin, margin, margin, margin);
        addMarketingView.setLayoutParams(layoutParams);
    }

    @Override
    public void onNeedLogin() {
        LoginActivity.start(this, null);
    }

    @Override
    public void onLoading() {
        mLoadingView.setLoadingMode();
        myMarketingRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadEmtpy() {

    }

    @Override
    public void onLoadError() {
        mLoadingView.setLoadFailedMode();
        myMarketingRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadScucess(Object data) {
        // Restores the flat background and zero margin that onLoadNoData changed.
        setMarketingViewBg(R.drawable.btn_white_no_radius_no_stroke, DensityUtil.dip2px(this, 0f));
        noticeTv.setVisibility(View.VISIBLE);
        OkFinishBtn.setVisibility(View.VISIBLE);
        // Unchecked cast: the presenter must pass a List<MarketingBean> here.
        marketingList = (List<MarketingBean>) data;
        mLoadingView.setLoadSuccessMode();
        myMarketingRecyclerView.setVisibility(View.VISIBLE);
        // Every successful load builds a new adapter, so the click listeners below are attached
        // again each time.
        selectMarketingAdapter = new SelectMarketingAdapter(mActivity, marketingList);
        myMarketingRecyclerView.setAdapter(selectMarketingAdapter);
        final SuperBaseAdapter.OnItemClickListener select = new SuperBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // single selection: clear all, then mark the clicked item
                for(int i = 0; i < marketingList.size(); i++) {
                    setList(i, false);
                }
                setList(position, true);
                selectMarketingAdapter.notifyDataSetChanged();
            }
        };
        selectMarketingAdapter.setOnItemClickListener(select);
        // A tap on the row's check circle selects as a tap on the row does.
        selectMarketingAdapter.setOnItemChildClickListener(new SuperBaseAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(SuperBaseAdapter adapter, View view, int position) {
                select.onItemClick(view, marketingList.get(position), position);
            }
        });
    }

    @Override
    public void backOnClick() {
        mActivity.finish();
    }

    @Override
    public void customOnClick() {
        totalntegral = 0;
        // Shows a toast and sends no result when nothing is loaded.
        if(marketingList == null || marketingList.size() == 0){
            showToast("请先添加并选择你的营销方案");
            return;
        }
        selectedList.clear();
        for(int i = 0; i < marketingList.size(); i++){
            if(marketingList.get(i).isSelect()){
                selectedList.add(marketingList.get(i).getId());
                // For example, two selected beans with integral "10" and "5" give a total of 15. A
                // value that is not a decimal integer makes parseInt throw NumberFormatException.
                totalntegral += Integer.parseInt(marketingList.get(i).getIntegral());
            }
        }
        if(selectedList.size() == 0){
            showToast("请至少选择一个营销方案");
        }else {
            // Reuses the launching Intent. putExtras overwrites the incoming SELECTEDIDLIST key
            // with the new selection.
            Intent intent = getIntent();

            Bundle bundle = new Bundle();

            bundle.putStringArrayList(EditArticleDescActivity.SELECTEDIDLIST, selectedList);

            // The same IDs as a JSON array string, for example ["3","7"].
            bundle.putString(EditArticleDescActivity.SELECTEDIDGSONSTR, new Gson().toJson(selectedList));

            bundle.putInt(EditArticleDescActivity.SELECTEDTOTAL, totalntegral);

            intent.putExtras(bundle);

            // This is the only place a result is set; leaving through backOnClick gives the caller
            // Android's default RESULT_CANCELED.
            setResult(RESULT_OK, intent);

            mActivity.finish();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Asks the presenter for the next page; the answer arrives in onLoadMoreScucess,
        // onLoadNoMore or onLoadMoreError.
        mSelectMarketingPresent.loadMoreMyMarletingListData();
    }

    @Override
    public void reload() {
        // Retry from the load view's failed state restarts from the first page.
        mSelectMarketingPresent.getMyMarletingListData(true);
    }

    @Override
    public void bindPresenter(Object presenter) {

    }

    @Override
    public void unBindPresenter() {

    }

    public static void startActivityFor(Activity context, ArrayList<String> selectedList){
        Intent intent = new Intent(context, SelectMarketingActivty.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(EditArticleDescActivity.SELECTEDIDLIST, selectedList);
        intent.putExtras(bundle);
        // The caller's onActivityResult must check for request code SELECTEDMARKETING.
        context.startActivityForResult(intent, EditArticleDescActivity.SELECTEDMARKETING);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.addMarketingView:
                // Opens the screen for adding a marketing plan; this activity stays underneath.
                AddNewMarketingListActivity.startActivity(this);
                break;
            case R.id.OkFinishBtn:
                customOnClick();
                break;
        }
    }
}
