/*
 * Retrofit endpoint declarations. Each call returns an Observable of BaseDataEntiy wrapping its
 * payload, for ApiCallBackObserver to unpack. Paths are relative to the base URL supplied by
 * IBaseRetrofit. Form-encoded POSTs send their parameters as form fields, and the GETs take none.
 * BasePresent builds the proxy in attachView, and nothing is sent until the Observable is
 * subscribed.
 */
package com.alvolix.ttt.andybase.retrofit;

import com.alvolix.ttt.module.article.m.ArticleDescData;
import com.alvolix.ttt.module.article.m.ArticleListBean;
import com.alvolix.ttt.module.article.m.MyActicleData;
import com.alvolix.ttt.module.article.m.ReViewData;
import com.alvolix.ttt.module.article.m.RedPacketData;
import com.alvolix.ttt.module.article.m.ShareRewardData;
import com.alvolix.ttt.module.article.m.SpreadReslutData;
import com.alvolix.ttt.module.article.m.TabListBean;
import com.alvolix.ttt.module.market.m.BaseMsgData;
import com.alvolix.ttt.module.market.m.MarketingBean;
import com.alvolix.ttt.module.my.model.ShareInfoEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 类描述：使用retrofit2 请求api
 *
 */
public interface ApiStores {
    //获取奖励信息
    @FormUrlEncoded
    @POST("ShareReward")
    Observable<BaseDataEntiy<ShareRewardData>> ShareReward(@Field("share_type") String share_type, @Field("reward_type") String reward_type,@Field("reward_id") String reward_id);
    /**
     * Shares its path with loadLableArticleList; this call sends a keyword as kw where that one
     * sends a tag id as tid, and both send page index p.
     */
    @FormUrlEncoded
    @POST("Article/articleList")
    Observable<BaseDataEntiy<List<ArticleListBean>>> searchArticleList(@Field("kw")String key,@Field("p") int pageIndex);
    @FormUrlEncoded
    @POST("Article/articleDetail")
    Observable<BaseDataEntiy<ArticleDescData>> getArticleDetailData(@Field("aid")String aid);
    /**
     * Lists the tags that drive tab headers.
     */
    @GET("Tags/myTags")
    Observable<BaseDataEntiy<List<TabListBean>>> loadTagsPacket();
    @FormUrlEncoded
    @POST("Article/articleList")
    Observable<BaseDataEntiy<List<ArticleListBean>>> loadLableArticleList(@Field("tid") String tid, @Field("p") int pageIndex);
    @GET("Index/redRacket")
    Observable<BaseDataEntiy<RedPacketData>> loadRedPacket();
    /**
     * Sends the article id, image and title together with mids; extend is sent as an integer form
     * field.
     */
    @FormUrlEncoded
    @POST("Conplan/conplanSave")
    Observable<BaseDataEntiy<ReViewData>> getReViewData(@Field("aid")String aid,@Field("aimg")String aimg,
                                                        @Field("atitle")String atitle
                                                        ,@Field("mids")String mids,@Field("extend")int extend);
    @GET("Marketing/getMarketLists")
    Observable<BaseDataEntiy<List<MarketingBean>>> loadMarketingList();
    /**
     * The pageSize parameter is sent as field p, the field that the other list calls fill with a
     * page index.
     */
    @FormUrlEncoded
    @POST("Marketing/myMarketLists")
    Observable<BaseDataEntiy<List<MarketingBean>>> loadMyMarketingList(@Field("p")int pageSize,@Field("type") String type);
    /**
     * Deletes one marketing entry by id, and the result carries only a message payload.
     */
    @FormUrlEncoded
    @POST("Marketing/marketDel")
    Observable<BaseDataEntiy<BaseMsgData>> detelMyMarketing(@Field("id") String id);
    @FormUrlEncoded
    @POST("Conplan/myConplanList")
    Observable<BaseDataEntiy<List<MyActicleData>>> loadMyActicleList(@Field("p") int index);
    /**
     * Deletes one of the user's own plans by id.
     */
    @FormUrlEncoded
    @POST("Conplan/conplanDel")
    Observable<BaseDataEntiy<BaseMsgData>> detelMyConplanDel(@Field("id") String id);
    /**
     * Both SpreadReslutData endpoints return the same payload type; this one is keyed by type and
     * id, the next only by category_type.
     */
    @FormUrlEncoded
    @POST("Sheets/viewSheet")
    Observable<BaseDataEntiy<SpreadReslutData>> getViewSheetData(@Field("type") String type, @Field("id") String id);
    @FormUrlEncoded
    @POST("Sheets/detailSheet")
    Observable<BaseDataEntiy<SpreadReslutData>> loadSpreadResultList(@Field("category_type") String category_type);
    /**
     * The id parameter is sent under the field name m_index_id.
     */
    @FormUrlEncoded
    @POST("Marketing/getShareDetail")
    Observable<BaseDataEntiy<ShareInfoEntity>>getShareDetail(@Field("m_index_id") String id);
}
