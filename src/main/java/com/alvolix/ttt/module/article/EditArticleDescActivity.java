/*
 * Lets the user edit an article's title and thumbnail, pick marketing activities for it, and then
 * preview or promote it, with EditArticleDescPresent doing the requests and calling back through
 * the EditArticleDescView methods here. The article arrives as a serializable intent extra; its
 * id, thumbnail and title go to the presenter, which then loads the user's marketing list page by
 * page into a single-choice list. Title edits, thumbnail crops and marketing choices come back
 * through onActivityResult and are pushed into the presenter before preview or promotion is
 * requested. RxBus carries a close signal in and a UseIntegralEvent out.
 */
package com.alvolix.ttt.module.article;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.IBaseMvpActivity;
import com.alvolix.ttt.andybase.TTTGlideloader;
import com.alvolix.ttt.andybase.widget.BarClickListener;
import com.alvolix.ttt.andybase.widget.BarView;
import com.alvolix.ttt.andybase.widget.GuideDalog;
import com.alvolix.ttt.andybase.widget.HightLayoutOnclick;
import com.alvolix.ttt.andybase.widget.LoadView;
import com.alvolix.ttt.andybase.widget.ReloadListener;
import com.alvolix.ttt.common.utils.JumpUtils;
import com.alvolix.ttt.common.utils.PhotoUtils;
import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.module.article.event.UseIntegralEvent;
import com.alvolix.ttt.module.article.m.ArticleDescData;
import com.alvolix.ttt.module.article.m.ReViewData;
import com.alvolix.ttt.module.article.m.SaveArticleData;
import com.alvolix.ttt.module.article.p.EditArticleDescPresent;
import com.alvolix.ttt.module.article.v.EditArticleDescView;
import com.alvolix.ttt.module.invitation.view.InvitationActivity;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.alvolix.ttt.module.market.SelectMarketingActivty;
import com.alvolix.ttt.module.market.SelectMarketingAdapter;
import com.alvolix.ttt.module.market.m.MarketingBean;
import com.alvolix.ttt.module.my.view.VipActivity;
import com.sylerex.jlibrary.photo.select.ImageConfig;
import com.sylerex.jlibrary.photo.select.ImageItem;
import com.sylerex.jrxbus2.RxBus2;
import com.sylerex.jrxbus2.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class EditArticleDescActivity extends IBaseMvpActivity implements EditArticleDescView, BarClickListener, View.OnClickListener, HightLayoutOnclick {

    private String TAG = EditArticleDescActivity.class.getSimpleName();
    /**
     * Intent extra key under which the caller passes the ArticleDescData read in initDatas.
     */
    public static String ARTICLEDESCDATA = "mArticleDescData";
    /**
     * SELECTEDIDLIST and SELECTEDIDGSONSTR are the result extras read in the SELECTEDMARKETING
     * branch of onActivityResult: an id list, and a JSON string handed straight to the presenter.
     */
    public static String SELECTEDIDLIST = "selectList";
    public static String SELECTEDIDGSONSTR = "selectIdGson";
    public static String SELECTEDTOTAL = "selectTotal";

    @BindView(R.id.artcile_barView)
    BarView mBarView;
    @BindView(R.id.tvArticleTitle)
    TextView tvArticleTitle;
    @BindView(R.id.ivArticleTumb)
    ImageView ivArticleTumb;
    @BindView(R.id.tvArticleTumb)
    TextView tvArticleTumb;
    @BindView(R.id.NowSpreadBtn)
    Button NowSpreadBtn;
    @BindView(R.id.myMarketingRecyclerView)
    SuperRecyclerView myMarketingRecyclerView;
    @BindView(R.id.loadingView)
    LoadView mLoadingView;


    /**
     * All three request codes (0x1314 = 4884, 0x0301 = 769, and EditTextViewActicty's 0x201 = 513)
     * differ, so onActivityResult can route each result.
     */
    private final int REQUEST_CODE_SELECT_PIC = 0x1314;
    /**
     * Request code whose result carries the chosen marketing ids; it is handled in
     * onActivityResult.
     */
    public static final int SELECTEDMARKETING = 0x0301;
    ArticleDescData articleDescData;//文章主体数据
    EditArticleDescPresent mEditArticleDescPresent;//数据代理

    SelectMarketingAdapter selectMarketingAdapter;//营销活动选择适配器

    /**
     * Null until the first marketing page loads; holds the same list reference that is given to
     * the adapter, and the isSelect flags of its beans are the selection state.
     */
    List<MarketingBean> marketingList;//营销活动数据

    /**
     * Sum of the integral values of the selected marketing activities, reset and recomputed by
     * judgeHasMarket and passed on to ReViewWebActivity.
     */
    private int totalJiFen = 0;

    /**
     * Ids of the selected activities; rebuilt by judgeHasMarket, replaced by a selection result,
     * and handed to SelectMarketingActivty when it is opened.
     */
    private ArrayList<String> selectedList = new ArrayList<>();//保存的id-list列表,这里只提取id数据

    @Override
    protected int getContentResId() {
        return R.layout.edit_article_desc_activity;
    }

    @Override
    protected void initViews() {
        mBarView.setBackMode(BarView.MODE_CAN_BACK);
        mBarView.setBarTitleName(getString(R.string.article_edit_desc));
        mBarView.setBarOnClickListener(this);
        mBarView.setShowBarCustomBtn(0, "预览");

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myMarketingRecyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh is off and only load-more is on, so the list grows only through
        // onLoadMore, which asks the presenter for the next page.
        myMarketingRecyclerView.setRefreshEnabled(false);
        myMarketingRecyclerView.setLoadMoreEnabled(true);
        myMarketingRecyclerView.setRefreshProgressStyle(22);
        myMarketingRecyclerView.setLoadingMoreProgressStyle(5);

        myMarketingRecyclerView.setLoadingListener(new SuperRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                mEditArticleDescPresent.loadMoreMyMarletingListData();
            }
        });


        // The load view's reload restarts the marketing list with the same first-page call
        // initDatas makes.
        mLoadingView.setReloadListener(new ReloadListener() {
            @Override
            public void reload() {
                mEditArticleDescPresent.getMyMarletingListData(true);
            }
        });
    }

    @Override
    protected void initDatas() {
        // When the extra is missing, only a toast is shown: nothing is displayed, nothing is
        // loaded and the presenter gets no article data.
        articleDescData = (ArticleDescData) getIntent().getExtras().getSerializable(ARTICLEDESCDATA);
        if (articleDescData == null) {
            showToast("文章详情有误，请选择另一篇文章");
        } else {
            TTTGlideloader.displayImage(this, articleDescData.getThumb(), ivArticleTumb);
            // ReTextView both shows the title and stores it in the presenter, so the initial title
            // reaches the presenter the same way later edits do.
            ReTextView(articleDescData.getTitle());

            // Requires initPresenter to have created mEditArticleDescPresent before initDatas
            // runs.
            mEditArticleDescPresent.initArticleId(articleDescData.getAid());
            mEditArticleDescPresent.initArticleTumb(articleDescData.getThumb());
            mEditArticleDescPresent.getMyMarletingListData(true);
        }

    }

    @Override
    protected void initEvents() {
        tvArticleTumb.setOnClickListener(this);
        tvArticleTitle.setOnClickListener(this);
        NowSpreadBtn.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        mEditArticleDescPresent = new EditArticleDescPresent(this, this);
    }

    @Override
    protected void presenerDetachView() {
        mEditArticleDescPresent.detachView();
    }


    @Override
    public void backOnClick() {
        mActivity.finish();
    }

    @Override
    public void customOnClick() {//预览
        // judgeHasMarket runs first so the presenter holds the current selection and totalJiFen is
        // fresh; this preview button passes 0, while the promote button passes 1.
        judgeHasMarket();
        mEditArticleDescPresent.getSpreadResultData(0);
    }

    @Override
    public void bindPresenter(Object presenter) {

    }

    @Override
    public void unBindPresenter() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lets closeActivity receive posted strings; it is released in onDestroy.
        RxBus2.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus2.getInstance().unRegister(this);
        // GuideDalog is closed through a static call so that no guide dialog stays showing after
        // the activity goes.
        GuideDalog.dismissDialog();
    }

    @Subscribe
    public void closeActivity(String action) {
        // Any other string posted on the bus is ignored; the isEmpty check also keeps a null
        // action away from equals.
        if (!TextUtils.isEmpty(action) && action.equals("closeArticlePage")) {
            this.finish();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvArticleTumb:
                ImageConfig.Builder builder = Utils.getCropImageConfigBuilder(mActivity);
                builder.setRequestCode(REQUEST_CODE_SELECT_PIC);
                // The cropped image comes back in onActivityResult under REQUEST_CODE_SELECT_PIC.
                PhotoUtils.showChoosePop(mActivity, tvArticleTumb, builder.build(), null);//图片更改始终重裁剪
                break;
            case R.id.tvArticleTitle:
                // The title editor returns under EditTextViewActicty.EDITTEXTVIEWREQUESTCODE with
                // the new text in the contentTv extra; 30 is the length limit passed to it.
                EditTextViewActicty.start(this, "修改文章标题", tvArticleTitle.getText().toString(), 30);//标题要求小于30个字
                break;
            case R.id.NowSpreadBtn://立即营销
                judgeHasMarket();
                mEditArticleDescPresent.getSpreadResultData(1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the title and marketing cases any result other than RESULT_OK returns before
        // super.onActivityResult, while the image case reaches super even on cancel.
        switch (requestCode) {
            case EditTextViewActicty.EDITTEXTVIEWREQUESTCODE://标题
                if (resultCode == RESULT_OK) {
                    String content = data.getStringExtra("contentTv");
                    ReTextView(content);
                } else {
                    return;
                }
                break;
            case REQUEST_CODE_SELECT_PIC://截图
                if (resultCode == RESULT_CANCELED) {
                    toastMessage("你取消了选择图片");
                } else if (resultCode == RESULT_OK) {
                    if (data == null) {
                        toastMessage("选择图片出错");
                        return;
                    }
                    // The picker's chosen images are read from the selected_list extra and handed
                    // to the presenter as they are.
                    List<ImageItem> list = (List<ImageItem>) data.getExtras().getSerializable("selected_list");
                    mEditArticleDescPresent.onSelectImageBack(list);
                }
                break;
            case SELECTEDMARKETING:
                if (resultCode == RESULT_OK) {
                    // selectedList is replaced with the returned list, not merged with it.
                    mEditArticleDescPresent.initMarketingID(data.getExtras().getString(SELECTEDIDGSONSTR));
                    selectedList.clear();
                    selectedList.addAll(data.getExtras().getStringArrayList(SELECTEDIDLIST));
                } else {
                    return;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void UpImgloading() {
        // The dialog opened here is closed by both UpImgLoadScucces and UpImgError.
        showDialog("上传图片", false);
    }

    @Override
    public void UpImgLoadScucces() {
        dismissAllDialog();
    }

    @Override
    public void UpImgError() {
        dismissAllDialog();
    }

    @Override
    public void ReImgView(String url) {
        TTTGlideloader.displayImage(this, url, ivArticleTumb);
    }

    @Override
    public void ReTextView(String content) {
        tvArticleTitle.setText(content);
        mEditArticleDescPresent.initArticelTitle(content);
    }

    @Override
    public void onLoadingShareInfo() {
        showDialog("去推广", false);
    }

    @Override
    public void onLoading() {
        showDialog("生成预览", false);
    }

    @Override
    public void onLoadEmtpy() {

    }

    @Override
    public void onLoadError() {
        dismissAllDialog();
    }

    @Override
    public void onLoadNoData() {

    }

    @Override
    public void onLoadScucess(Object data) {

    }

    @Override
    public void onLoadMoreError() {

    }

    @Override
    public void onLoadMoreScucess(ReViewData data) {

    }

    @Override
    public void onLoadNoMore() {

    }

    @Override
    public void onLoadRefresh(ReViewData data) {

    }

    @Override
    public void onLoadRefreshError() {

    }

    @Override
    public void setVisableView(View mView) {
        // Tapping the highlighted guide area opens the marketing selection with the current ids,
        // then closes the guide.
        SelectMarketingActivty.startActivityFor(this, selectedList);
        GuideDalog.dismissDialog();
    }

    @Override
    public void onReViewSucess(ReViewData reViewData, String marketingIds) {//预览成功
        dismissAllDialog();
        // totalJiFen is the sum from the judgeHasMarket call that ran just before this preview
        // request.
        ReViewWebActivity.start(this, articleDescData.getAid(), totalJiFen, reViewData, marketingIds);
    }

    @Override
    public void onLoadingShareSucess(SaveArticleData saveArticleData) {//去推广成功
        dismissAllDialog();
        // UseIntegralEvent is posted to other RxBus subscribers before the share screen opens.
        RxBus2.getInstance().post(new UseIntegralEvent());
        JumpUtils.JumpToShareActivity(this, saveArticleData);
    }

    @Override
    public void onLoadingShareError(String code) {//去推广失败

        dismissAllDialog();
    }

    @Override
    public void showGuidView() {
        showToast("请选择你的营销活动");
    }

    /**
     * Rebuilds selectedList and totalJiFen from the isSelect flags of the loaded list and passes
     * the ids to the presenter as JSON. Example: items with integral "5" (selected), "8" (not) and
     * "10" (selected) give totalJiFen 15 and a two-id list. If the list is missing or nothing is
     * selected, only a toast appears and the presenter keeps the ids it was last given; an
     * integral that is not an integer string makes parseInt throw.
     */
    private void judgeHasMarket() {//是否选择营销活动
        totalJiFen = 0;
        if (marketingList == null || marketingList.size() == 0) {
            showToast("请先添加并选择你的营销活动");
        } else {
            selectedList.clear();
            for (int i = 0; i < marketingList.size(); i++) {
                if (marketingList.get(i).isSelect()) {
                    selectedList.add(marketingList.get(i).getId());
                    totalJiFen += Integer.parseInt(marketingList.get(i).getIntegral());
                }
            }
            if (selectedList.size() == 0) {
                showToast("请至少选择一个营销活动");
            } else {
                mEditArticleDescPresent.initMarketingID(new Gson().toJson(selectedList));
            }
        }
    }

    @Override
    public void needIntegral(String msg) {
        // Closes the progress dialog first, then shows the message and offers two ways on: the VIP
        // screen or the invitation screen.
        dismissAllDialog();
        showToast(msg);
        showAlertDialog(null, "您当前积分余额不足~", "开通超级会员", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                VipActivity.start(EditArticleDescActivity.this);
            }
        }, "免费赚取积分", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InvitationActivity.start(EditArticleDescActivity.this);
            }
        }, true, true);

    }

    @Override
    public void onLodingMarket() {
        mLoadingView.setLoadingMode();
        myMarketingRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshMarketScuccess(List<MarketingBean> marketingBeanList) {

    }

    @Override
    public void onLoadingMarketScuccess(List<MarketingBean> marketingBeanList) {
        // The bean list is kept as the selection state, and a new adapter is built on each
        // first-page load.
        marketingList = marketingBeanList;
        mLoadingView.setLoadSuccessMode();
        myMarketingRecyclerView.setVisibility(View.VISIBLE);
        selectMarketingAdapter = new SelectMarketingAdapter(mActivity, marketingBeanList);
        myMarketingRecyclerView.setAdapter(selectMarketingAdapter);

        selectMarketingAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object mObject, int position) {
                // Single choice: every flag is cleared and only the tapped row is set, so tapping
                // row 2 of 4 leaves rows 0, 1 and 3 false and row 2 true; the guard skips taps
                // that report a negative position.
                if (position >= 0) {
                    for (int i = 0; i < marketingList.size(); i++) {
                        setList(i, false);
                    }
                    setList(position, true);
                    selectMarketingAdapter.notifyDataSetChanged();
                }
            }
        });
        // A tap on a child view of a row selects in the same way as a tap on the row itself.
        selectMarketingAdapter.setOnItemChildClickListener(new SuperBaseAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(SuperBaseAdapter mAdapter, View mView, int position) {
                if (position >= 0) {
                    for (int i = 0; i < marketingList.size(); i++) {
                        setList(i, false);
                    }
                    setList(position, true);
                    selectMarketingAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onLoadingMarketError() {
        myMarketingRecyclerView.setVisibility(View.GONE);
        mLoadingView.setLoadFailedMode();
    }

    @Override
    public void onLoadingMarketNoData() {
        mLoadingView.setLoadNoDataMode();
        myMarketingRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMarketMoreScucess(List<MarketingBean> marketingBeanList) {
        // The passed list is not read here; the load-more footer is closed and the adapter
        // redrawn.
        myMarketingRecyclerView.completeLoadMore();
        selectMarketingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMarketNoMore() {
        myMarketingRecyclerView.completeLoadMore();
        myMarketingRecyclerView.setNoMore(true);
    }

    @Override
    public void onLoadMarketMoreError() {
        myMarketingRecyclerView.completeLoadMore();
        showToast("数据异常，请稍后重试");
    }

    @Override
    public void onNeedLogin() {
        LoginActivity.start(this, null);
    }

    /**
     * Needs marketingList loaded and postion within its range; it only sets the bean's flag, and
     * the caller redraws the adapter.
     */
    public void setList(int postion, boolean selected) {
        marketingList.get(postion).setSelect(selected);
    }

}
