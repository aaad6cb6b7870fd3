/*
 * Holds the state for editing an article before it is previewed or shared: the article id,
 * thumbnail path, title and a marketing id string, each set through an init method. A picked image
 * is uploaded to "/content/" under the user's uid, and the first uploaded path becomes the new
 * thumbnail. getSpreadResultData sends the stored state to request preview or share data, but only
 * once a marketing id string is set. The marketing list is paged like other lists, with each item
 * flagged as selected when its id is in selectedListFromEdit.
 */
package com.alvolix.ttt.module.article.p;

import android.content.Context;
import android.text.TextUtils;

import com.alvolix.ttt.andybase.BasePresent;
import com.alvolix.ttt.andybase.retrofit.ApiCallBackNeedJiFenObserver;
import com.alvolix.ttt.andybase.retrofit.ApiCallBackObserver;
import com.alvolix.ttt.andybase.utils.ToastUtil;
import com.alvolix.ttt.common.upyun.UpYunTask;
import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.module.article.m.ReViewData;
import com.alvolix.ttt.module.article.v.EditArticleDescView;
import com.alvolix.ttt.module.market.m.MarketingBean;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jlibrary.photo.select.ImageItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑文章页面数据
 */
public class EditArticleDescPresent extends BasePresent<EditArticleDescView> {
    // 进入预览页面需要的文章标题text
    private String articelTitle;
    // 文章ID
    private String articleId;
    //红包id串
    public String marketingIds;
    /**
     * Accumulates every loaded marketing page and is handed whole to the view; first loads replace
     * it, and load-more appends to it.
     */
    List<MarketingBean> list = new ArrayList<>();
    private Context mContext;
    /**
     * One upload task, created in the constructor and reused for every image upload.
     */
    private UpYunTask mTask;
    //再次进入编辑页面时，获取已选择的营销id集合
    ArrayList<String> selectedListFromEdit = new ArrayList<>();
    //页码
    private int curruntPage = 1;
    //图片选择页面传回的图片路径集合 存放图片箱采用
    private List<ImageItem> selectedList;
    //文章图片路径
    private String articleTumb;

    public EditArticleDescPresent(Context context, EditArticleDescView view) {
        this.attachView(view);
        this.mContext = context;
        selectedList = new ArrayList<>();
        mTask = new UpYunTask();
    }

    /**
     * 初始化文章ID
     *
     * @param aid 文章id
     */
    public void initArticleId(String aid) {
        articleId = aid;
    }

    /**
     * 初始化文章图片路径
     *
     * @param tumb 图片路径
     */
    public void initArticleTumb(String tumb) {
        // Also called by saveResult, so an upload overwrites any thumbnail set earlier.
        articleTumb = tumb;
    }

    /**
     * 初始化文章标题
     *
     * @param title 文章标题
     */
    public void initArticelTitle(String title) {
        articelTitle = title;
    }

    /**
     * 初始化红包ID串
     */
    public void initMarketingID(String id) {
        // marketingIds is public, so it can also be written directly; getSpreadResultData reads it
        // at call time.
        marketingIds = id;
    }

    /**
     * 上传图片箱图片
     *
     * @param list 图片集合
     */
    public void onSelectImageBack(List<ImageItem> list) {
        // A null list keeps the earlier selection; a non-null one, even an empty one, replaces it.
        if (list != null) {
            selectedList.clear();
            selectedList.addAll(list);
        }
        //判断是否选择图片
        if (list == null || list.size() == 0) {
            // Nothing is uploaded when no image came back; only a toast is shown.
            ToastUtil.showShortToast(mContext, "选择图片出错");
        } else {
            mView.UpImgloading();
            // Only batch completion and failure are acted on; the per-image progress and
            // completion callbacks do nothing.
            UpYunTask.OnImageUpLoadListener listener = new UpYunTask.OnImageUpLoadListener() {
                @Override
                public void onUploading(int position, long contentLength, long currentLength) {

                }

                @Override
                public void onUploadComplete(List<ImageItem> imgs, int position) {

                }

                // Fires once the whole batch is done and hands the results to saveResult.
                @Override
                public void onAllUploadComplete(List<ImageItem> imgs) {
                    //保存结果
                    saveResult(imgs);
                }

                @Override
                public void onUploadError(List<ImageItem> imgs, int position, String errorMsg) {
                    JLog.e("GifHeaderParser", "upload error, position:" + position + ", errorMsg:" + errorMsg);
                    mView.UpImgError();
                    ToastUtil.showShortToast(mContext, "选择图片出错");
                }
            };
            // 获取图片服务器图片路径
            mTask.uploadImage(selectedList, "/content/", UserUtils.getLocalUid(mContext), listener);
        }
    }

    /**
     * 保存上传结果,即图片存储
     */
    private void saveResult(List<ImageItem> imgs) {
        JLog.d("GifHeaderParser", "saveResult.................. imgs:" + imgs.toString());

        // Only the first item's path is kept, so imgs must hold at least one item; with three
        // images uploaded, the first one's path becomes the thumbnail and the rest are dropped.
        initArticleTumb(imgs.get(0).getPath());
        mView.UpImgLoadScucces();
        // Passes the stored thumbnail path to the view after the success callback.
        mView.ReImgView(articleTumb);
    }

    /**
     * 创建预览所需参数
     *
     * @param isSave 1 分享 0 预览
     */
    public void getSpreadResultData(final int isSave) {
        // Without a marketing id string, nothing is requested and a guide is shown instead;
        // TextUtils.isEmpty treats null and an empty string alike.
        if (TextUtils.isEmpty(marketingIds)) {
            mView.showGuidView();
        } else {
            // Chooses the loading indicator by mode; a value other than 0 or 1 shows none, yet the
            // request is still sent with it.
            if (isSave == 0) {
                mView.onLoading();
            } else if (isSave == 1) {
                mView.onLoadingShareInfo();
            }
            // Sends the four values set through the init methods, whatever they hold at this
            // moment, along with the mode.
            apiStores.getReViewData(articleId, articleTumb, articelTitle, marketingIds, isSave)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiCallBackNeedJiFenObserver<ReViewData>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            mListCompositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(ReViewData reViewData) {
                            // A null result is reported as a load error in both modes.
                            if (reViewData == null) {
                                mView.onLoadError();
                            } else {
                                //isSave == 0 预览
                                if (isSave == 0) {
                                    //成功加载预览数据
                                    mView.onReViewSucess(reViewData, marketingIds);
                                } else if (isSave == 1) {
                                    //分享数据
                                    mView.onLoadingShareSucess(reViewData.getSpread());
                                }
                            }
                        }

                        @Override
                        public void onNeedLogin() {
                            //需要重新登录
                            mView.onLoadError();
                            // onLoadError is called before onNeedLogin, so the view gets both
                            // calls in this order.
                            mView.onNeedLogin();
                        }

                        @Override
                        public void onNoJifen(String msg) {
                            // This extra case comes from ApiCallBackNeedJiFenObserver; its message
                            // is passed to needIntegral unchanged.
                            mView.needIntegral(msg);
                        }

                        @Override
                        public void onFailure(String msg) {
                            mView.onLoadError();
                            // The failure message from the server is not shown; a fixed toast is
                            // used instead.
                            ToastUtil.showShortToast(mContext, "预览失败，请重试");
                        }
                    });
        }
    }

    /**
     * 获取 我的营销列表
     *
     * @param showLodingView 是否显示loadingview,是否刷新列表
     */
    public void getMyMarletingListData(boolean showLodingView) {
        //黑色透明遮盖层
        if (showLodingView) {
            //加载中
            mView.onLodingMarket();
        }
        //页码重置为1
        curruntPage = 1;

        // Always restarts at page 1 with the "normal" list type; a non-empty success moves the
        // counter to 2.
        apiStores.loadMyMarketingList(curruntPage, "normal")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallBackObserver<List<MarketingBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);

                        mListCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<MarketingBean> marketingList) {
                        // An empty first page reports no data and leaves the list and the counter
                        // as they were.
                        if (marketingList == null || marketingList.size() == 0) {
                            //无更多营销
                            mView.onLoadingMarketNoData();
                        } else {
                            // 如果集合中有 处于已经选择中图片角标
                            for (int i = 0; i < marketingList.size(); i++) {
                                // contains compares ids with equals, so an id of "7" in
                                // selectedListFromEdit flags the item with id "7" and clears the
                                // flag on every other item, even one that arrived flagged.
                                if (selectedListFromEdit.contains(marketingList.get(i).getId())) {
                                    marketingList.get(i).setSelect(true);
                                } else {
                                    marketingList.get(i).setSelect(false);
                                }
                            }
                            //页面操作
                            list.clear();
                            list.addAll(marketingList);
                            // False means a silent refresh, reported through
                            // onRefreshMarketScuccess instead of the first-load callback.
                            if (!showLodingView) {
                                //刷新数据
                                mView.onRefreshMarketScuccess(list);
                            } else {
                                //显示列表
                                mView.onLoadingMarketScuccess(list);
                            }

                            curruntPage++;
                        }

                    }

                    @Override
                    public void onNeedLogin() {
                        //需要重新登录
                        mView.onNeedLogin();
                    }

                    @Override
                    public void onFailure(String msg) {
                        //加载失败
                        mView.onLoadingMarketError();
                    }
                });


    }


    /**
     * 加载更多 我的营销列表
     */
    public void loadMoreMyMarletingListData() {
        // Asks for the page the counter holds, without resetting it; before any successful first
        // load, that is page 1.
        apiStores.loadMyMarketingList(curruntPage, "normal")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallBackObserver<List<MarketingBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mListCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<MarketingBean> marketingList) {

                        if (marketingList == null || marketingList.size() == 0) {
                            //无更多内容
                            mView.onLoadMarketNoMore();
                        } else {
                            // 如果集合中有 处于已经选择中图片角标
                            for (int i = 0; i < marketingList.size(); i++) {
                                // Applies the same selection marking as the first load, so the
                                // flags on new pages match selectedListFromEdit.
                                if (selectedListFromEdit.contains(marketingList.get(i).getId())) {
                                    marketingList.get(i).setSelect(true);
                                } else {
                                    marketingList.get(i).setSelect(false);
                                }
                            }

                            //页面操作
                            list.addAll(marketingList);
                            // The view gets the whole accumulated list, not only the new page.
                            mView.onLoadMarketMoreScucess(list);

                            // Advanced only on a non-empty page, so after pages 1 and 2 the next
                            // request is for page 3.
                            curruntPage++;
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        //需要重新登录
                        mView.onNeedLogin();
                    }

                    // The counter is unchanged on failure, so the next load-more retries the same
                    // page.
                    @Override
                    public void onFailure(String msg) {
                        //加载失败
                        mView.onLoadMarketMoreError();
                    }
                });
    }
}
