/*
 * Loads a label's article list in pages for ExtensionArticleListView through OkGo GET requests to
 * Article/articleList. getLableArticleListData and loadRefreshLableArticleListData fetch page 1
 * with FIRST_CACHE_THEN_REQUEST, so a cached copy stored under the label's key can reach the view
 * before the network answer does. loadMoreLableArticleListData then appends later pages without
 * any caching. All three methods share mArticleList, curruntPage and the two cache flags.
 * setLableId must be called first, because every request reads lableId as its tid parameter and
 * the first-page requests also use it in their cache key.
 */
package com.alvolix.ttt.module.article.p;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.alvolix.ttt.andybase.BasePresent;
import com.alvolix.ttt.andybase.retrofit.BaseDataEntiy;
import com.alvolix.ttt.base.TTTApplication;
import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.module.article.m.ArticleListBean;
import com.alvolix.ttt.module.article.v.ExtensionArticleListView;
import com.alvolix.ttt.module.server.Urls;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jlibrary.utils.AppInformationUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ExtensionArticleListPresent extends BasePresent<ExtensionArticleListView>
{

    /**
     * The one list handed to every view callback. First-page results replace its contents and
     * later pages are appended, so the view always receives the whole accumulated list.
     */
    List<ArticleListBean> mArticleList = new ArrayList<>();
    /**
     * Page to ask for on the next load more. Example: a first page loaded from cache or network
     * leaves it at 2, and each non-empty load-more page adds one, so after page 2 arrives the next
     * request sends p=3.
     */
    private int curruntPage = 1;
    private String lableId = "";
    private Context mContext;
    /**
     * Only loadRefreshLableArticleListData clears this flag, so after the first cache hit a later
     * getLableArticleListData ignores its cached page and waits for the network.
     */
    private boolean isInitCache = false;//表示是否初始化过缓存数据，防止多次调用去初始化
    /**
     * Both first-page methods clear this before sending, so it only reflects the cache result of
     * the request in flight.
     */
    private boolean cahcheIsSuccess = false;//缓存数据是否加载成功，成功时网络请求失败不再提示错误

    public ExtensionArticleListPresent(Context context, ExtensionArticleListView articleListView)
    {
        attachView(articleListView);
        mContext = context;
    }


    public void setLableId(String lableId)
    {
        this.lableId = lableId;
    }

    /**
     * Fetches page 1 behind a loading view. The p parameter is read when the request is built, so
     * curruntPage is reset to 1 first; otherwise a load more that had already advanced it would
     * make this fetch a later page.
     */
    public void getLableArticleListData()
    {
        curruntPage = 1;
        cahcheIsSuccess = false;
        mView.onLoading();
        // The locally stored RSID goes out as a cookie. The cache key is the label id prefixed
        // with "lableId" (label 7 is stored under lableId7), so each label keeps its own cached
        // first page.
        OkGo.<BaseDataEntiy<List<ArticleListBean>>>get(Urls.getUrl("Article/articleList"))
                .headers("Content-Type", "application/json")
                .headers("Accept", "application/json")
                .headers("User-Agent", "ttt")
                .headers("Cookie", "RSID=" + UserUtils.getLocalRSid(TTTApplication.getInstance()))
                .params("platform", "android")
                .params("version", AppInformationUtils.getVersionName(TTTApplication.getInstance()))
                .params("tid", lableId)
                .params("p", curruntPage)
                .cacheKey("lableId" + lableId)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new NewsCallback<BaseDataEntiy<List<ArticleListBean>>>()
                {
                    // A network result replaces whatever the cache put in the list.
                    @Override
                    public void onSuccess(BaseDataEntiy<List<ArticleListBean>> baseDataEntiy, Call call, Response response)
                    {

                        // Code 2 asks for login, as in the cache branch. Any other code shows the error
                        // view unless the cached page is already shown (as in onError).
                        if (baseDataEntiy.getCode() == 0)
                        {
                            mArticleList.clear();
                            // Null data still counts as success here: the view gets an empty list
                            // through onLoadScucess, whereas the cache branch reports an empty
                            // page with onLoadEmtpy.
                            if (baseDataEntiy.getData() != null) {
                                mArticleList.addAll(baseDataEntiy.getData());
                            }
                            mView.onLoadScucess(mArticleList);
                            // 第一页已显示，加载更多从第2页开始（有没有缓存都一样）
                            curruntPage = 2;
                        }else if(baseDataEntiy.getCode() == 2){
                            mView.onNeedLogin();
                        }else if(!cahcheIsSuccess){
                            mView.onLoadError();
                        }
                    }

                    @Override
                    public void onCacheSuccess(BaseDataEntiy<List<ArticleListBean>> baseDataEntiy,Call call) {
                        // Runs only for the first cache hit since the flag was last cleared. The
                        // flag is set before the code is checked, so even a cached error page uses
                        // up that one delivery.
                        if(!isInitCache){
                            JLog.d("","获取缓成功");
                            isInitCache = true;
                            if (baseDataEntiy.getCode() == 0) {
                                mArticleList.clear();
                                if (baseDataEntiy.getData() != null) {
                                    mArticleList.addAll(baseDataEntiy.getData());
                                }
                                // An empty cached page goes to onLoadEmtpy instead of
                                // onLoadScucess.
                                if(mArticleList == null || mArticleList.size() == 0){
                                    mView.onLoadEmtpy();
                                }else{
                                    mView.onLoadScucess(mArticleList);
                                }
                                // This takes the page from 1 to 2. A later network success assigns
                                // 2 outright rather than adding one, so page 2 comes next whether
                                // one or both succeed.
                                curruntPage++;
                                cahcheIsSuccess = true;
                            }else if(baseDataEntiy.getCode() == 2){
                                mView.onNeedLogin();
                            }else {
                                // A cached error code shows the error view but leaves
                                // cahcheIsSuccess false, so the network result can still replace
                                // it.
                                mView.onLoadError();
                            }
                        }
                    }

                    @Override
                    public void onCacheError(Call call, Exception e) {
                        // A cache miss or read error is only logged; the network request still
                        // runs, and its callbacks decide what the view shows.
                        JLog.d("","缓存失败" + e.getMessage());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e)
                    {
                        // After the base callback's handling, the error view appears only if no
                        // cached page is already on screen.
                        super.onError(call, response, e);
                        if(!cahcheIsSuccess){
                            mView.onLoadError();
                        }
                    }
                });
    }

    /**
     * Pull-to-refresh form of the first-page load: it sends the same page-1 request without
     * onLoading and reports through onLoadRefresh and onLoadRefreshError. Clearing isInitCache
     * lets the cached page be shown again during this refresh.
     */
    public void loadRefreshLableArticleListData(){
        curruntPage = 1;
        isInitCache = false;
        cahcheIsSuccess = false;
        OkGo.<BaseDataEntiy<List<ArticleListBean>>>get(Urls.getUrl("Article/articleList"))
                .headers("Content-Type", "application/json")
                .headers("Accept", "application/json")
                .headers("User-Agent", "ttt")
                .headers("Cookie", "RSID=" + UserUtils.getLocalRSid(TTTApplication.getInstance()))
                .params("platform", "android")
                .params("version", AppInformationUtils.getVersionName(TTTApplication.getInstance()))
                .params("tid", lableId)
                .params("p", curruntPage)
                .cacheKey("lableId" + lableId)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new NewsCallback<BaseDataEntiy<List<ArticleListBean>>>()
                {
                    @Override
                    public void onSuccess(BaseDataEntiy<List<ArticleListBean>> baseDataEntiy, Call call, Response response)
                    {

                        if (baseDataEntiy.getCode() == 0)
                        {
                            mArticleList.clear();
                            if (baseDataEntiy.getData() != null) {
                                mArticleList.addAll(baseDataEntiy.getData());
                            }
                            mView.onLoadRefresh(mArticleList);
                            // 第一页已显示，加载更多从第2页开始（有没有缓存都一样）
                            curruntPage = 2;
                        }else if(baseDataEntiy.getCode() == 2){
                            mView.onNeedLogin();
                        }else if(!cahcheIsSuccess){
                            // When the cache has already refreshed the list, a code other than 0
                            // or 2 is silent.
                            mView.onLoadRefreshError();
                        }
                    }

                    @Override
                    public void onCacheSuccess(BaseDataEntiy<List<ArticleListBean>> baseDataEntiy,Call call) {
                        if(!isInitCache){
                            JLog.d("","获取缓成功");
                            isInitCache = true;
                            // Unlike the first load, an empty cached page is passed to
                            // onLoadRefresh rather than onLoadEmtpy.
                            if (baseDataEntiy.getCode() == 0) {
                                mArticleList.clear();
                                if (baseDataEntiy.getData() != null) {
                                    mArticleList.addAll(baseDataEntiy.getData());
                                }
                                mView.onLoadRefresh(mArticleList);
                                curruntPage++;
                                cahcheIsSuccess = true;
                            }else if(baseDataEntiy.getCode() == 2){
                                mView.onNeedLogin();
                            }
                            else {
                                mView.onLoadRefreshError();
                            }
                        }
                    }

                    @Override
                    public void onCacheError(Call call, Exception e) {
                        JLog.d("","缓存失败" + e.getMessage());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e)
                    {
                        super.onError(call, response, e);
                        // The refresh error appears only if the cache did not already fill the
                        // list.
                        if(!cahcheIsSuccess){
                            mView.onLoadRefreshError();
                        }
                    }
                });
    }


    /**
     * Appends page curruntPage with NO_CACHE and no cache key, so only first pages are ever
     * cached. curruntPage moves on only when a non-empty page arrives, so after an empty page, an
     * error code or a failure the next call asks for the same page again.
     */
    public void loadMoreLableArticleListData(){
        OkGo.<BaseDataEntiy<List<ArticleListBean>>>get(Urls.getUrl("Article/articleList"))
                .headers("Content-Type", "application/json")
                .headers("Accept", "application/json")
                .headers("User-Agent", "ttt")
                .headers("Cookie", "RSID=" + UserUtils.getLocalRSid(TTTApplication.getInstance()))
                .params("platform", "android")
                .params("version", AppInformationUtils.getVersionName(TTTApplication.getInstance()))
                .params("tid", lableId)
                .params("p", curruntPage)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new NewsCallback<BaseDataEntiy<List<ArticleListBean>>>()
                {
                    @Override
                    public void onSuccess(BaseDataEntiy<List<ArticleListBean>> baseDataEntiy, Call call, Response response)
                    {

                        if (baseDataEntiy.getCode() == 0)
                        {
                            // Code 0 with null or empty data marks the end of the list;
                            // mArticleList is left unchanged.
                            if(baseDataEntiy.getData() == null || baseDataEntiy.getData().size() == 0){
                                mView.onLoadNoMore();
                            }else{
                                mArticleList.addAll(baseDataEntiy.getData());
                                mView.onLoadMoreScucess(mArticleList);
                                curruntPage++;
                            }
                        }else if(baseDataEntiy.getCode() == 2){
                            mView.onNeedLogin();
                        }
                        else {
                            mView.onLoadMoreError();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e)
                    {
                        super.onError(call, response, e);
                        // Unlike the first-page methods, a failure here always reports
                        // onLoadMoreError, whatever the cache held.
                        mView.onLoadMoreError();
                    }
                });
    }
}
