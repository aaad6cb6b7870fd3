/*
 * Builds and fires explicit Intents that open the app's screens, packing arguments into extras
 * under the public key constants so each target activity can read them back by the same strings.
 * Two dispatchers sit on top of the single-screen jumps. AdTypeToPage maps a home-page type code
 * to one jump. MarketWebToPage maps a page name sent from a web page to a screen, and in two cases
 * finishes the calling activity. Some jumps also post RxBus2 events so other open screens can
 * refresh or close.
 */
package com.alvolix.ttt.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alvolix.ttt.R;
import com.alvolix.ttt.module.article.ArticleDescActivity;
import com.alvolix.ttt.module.article.LableArticleListActivity;
import com.alvolix.ttt.module.article.MyArticleContentListActivity;
import com.alvolix.ttt.module.article.RedPacketActivity;
import com.alvolix.ttt.module.article.ShareArticleActivity;
import com.alvolix.ttt.module.article.constant.UpDataEven;
import com.alvolix.ttt.module.article.m.SaveArticleData;
import com.alvolix.ttt.module.home.HomePageActivity;
import com.alvolix.ttt.module.home.IWebActivity;
import com.alvolix.ttt.module.home.LanguageActivity;
import com.alvolix.ttt.module.home.event.InitEvent;
import com.alvolix.ttt.module.invitation.view.InvitationActivity;
import com.alvolix.ttt.module.market.MarketingWebActivity;
import com.alvolix.ttt.module.market.MyMarketingListActivity;
import com.alvolix.ttt.module.market.SaveMarketingSuccessActivity;
import com.alvolix.ttt.module.market.event.RefreshMarketingList;
import com.alvolix.ttt.module.my.view.MyProductActivity;
import com.alvolix.ttt.module.my.view.VipActivity;
import com.alvolix.ttt.module.personalise.view.AddProductActivity;
import com.sylerex.jrxbus2.RxBus2;

public class JumpUtils {
    /**
     * Bundle keys shared with the target activities, which must read their extras with exactly
     * these strings, so changing a value breaks the hand-off on the receiving side.
     */
    public static final String KEY_MARKETURL = "marketUrl";
    public static final String KEY_MAKETINGIDS = "marketingIds";
    public static final String KEY_ISFROMEDITCONTENT = "isFromEditContent";
    public static final String KEY_ARTICLEDESC_ID = "aid";
    public static final String KEY_LABLEARTICLE_LABLEID = "lableId";
    public static final String KEY_LABLEARTICLE_LABLENAME = "lableName";
    public static final String KEY_SAVEARTICLEDATA = "saveArticleData";//保存好的文章实体类key
    /**
     * This string is itself the RxBus2 event posted by JumpToShareActivity, so subscribers match
     * on its value rather than on an event class.
     */
    public static final String RXBUS_SAVEARTICLESCUCESS = "closeArticlePage";//关闭写文章相关页面rxbuskey
    public static final String KEY_WEBURL = "webUrl";
    public static final String KEY_WEBSHOWBIGIAMGE = "webIsShowBigImage";

    //首页跳转文章useTypeCode 200 跳转营销方案 201跳转内容方案 202打开URl 203跳转我的内容方案 204跳转我的营销方案 205跳转我的产品
    public static final String AD_TYPE_YINGXIAOFANGAN = "200";
    public static final String AD_TYPE_NEIRONGRANGAN = "201";
    public static final String AD_TYPE_WEBURL = "202";
    public static final String AD_TYPE_MYNEIRONGFANGAN = "203";
    public static final String AD_TYPE_MYYINGXIAOFANGAN = "204";
    public static final String AD_TYPE_MYCHANPIN = "205";
    /**
     * AdTypeToPage has no case for this code, so a type of "100" passes through its switch and
     * opens nothing.
     */
    public static final String AD_TYPE_UPDATE = "100";
    public static final String AD_TYPE_YAOQINGHAOYOU = "101";
    public static final String AD_TYPE_VIP = "102";

    //wbe传递的pagename
    public static final String PAGENAME_KEY_ADDVIP = "addvip";
    /**
     * Page names are matched with case-sensitive equals in MarketWebToPage, so "toPreview" matches
     * but "topreview" falls through with no action.
     */
    public static final String PAGENAME_KEY_ADDSCORE = "addscore";
    public static final String PAGENAME_KEY_TPPREVIEW = "toPreview";
    public static final String PAGENAME_KEY_ADDPRODUCT = "addproduct";
    public static final String PAGENAME_KEY_TOABOUT = "toAbout";
    public static final String PAGENAME_KEY_PAGEINDEX = "pageindex";
    public static final String PAGENAME_KEY_ONSUCCUSS = "saveSuccess";//保存成功
    public static final String PAGENAME_KEY_MYMARKETING = "mymarketing";

    /**
     * 跳转到营销方案详情页面
     *
     * @param isFromEditContent 是否来源后台编辑文章
     */
    public static void JumpMaketDetailsActivity(Context context, String marketUrl, boolean isFromEditContent) {
        // Both values travel in one Bundle attached with putExtras, so MarketingWebActivity reads
        // the URL and the edit flag from the same extras.
        Intent intent = new Intent(context, MarketingWebActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString(KEY_MARKETURL, marketUrl);
        mBundle.putBoolean(KEY_ISFROMEDITCONTENT, isFromEditContent);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }


    /**
     * 跳转到营销方案详情页面,默认非来源后台编辑文章
     */
    public static void JumpMaketDetailsActivity(Context context, String marketUrl) {
        // Same result as the three-argument overload with the flag fixed to false; AdTypeToPage
        // uses this form for code "200".
        Intent intent = new Intent(context, MarketingWebActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString(KEY_MARKETURL, marketUrl);
        mBundle.putBoolean(KEY_ISFROMEDITCONTENT, false);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }


    /**
     * 跳转到文章详情页面
     */
    public static void JumpArticleDescActivity(Context context, String articleDescId) {
        // The id goes in as a string under "aid"; for code "201" AdTypeToPage passes its id
        // argument here unchanged.
        Intent intent = new Intent(context, ArticleDescActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString(KEY_ARTICLEDESC_ID, articleDescId);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    /*
    * 跳转到我的内容方案列表*/
    public static void JumpMyArticleActivity(Context context) {
        Intent intent = new Intent(context, MyArticleContentListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到标签文章列表
     */
    public static void JumpLableArticleActivity(Context context, String mtid, String mtname) {
        // Label id and label name are sent under separate keys, so the list screen gets both
        // without any lookup here.
        Intent mIntent = new Intent(context, LableArticleListActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString(KEY_LABLEARTICLE_LABLEID, mtid);
        mBundle.putString(KEY_LABLEARTICLE_LABLENAME, mtname);
        mIntent.putExtras(mBundle);
        context.startActivity(mIntent);
    }

    /*
    * 跳转到文章查看并分享页面
    * */
    public static void JumpToShareActivity(Activity context, SaveArticleData saveArticleData) {
        // Order matters: UpDataEven is posted first, and the close string is posted only after
        // startActivity, so the writing pages that listen for it are told to close once the share
        // screen has been requested.
        RxBus2.getInstance().post(new UpDataEven());
        Intent intent = new Intent(context, ShareArticleActivity.class);
        Bundle mBundle = new Bundle();
        // putSerializable only accepts a Serializable, so SaveArticleData must implement it for
        // this call to compile.
        mBundle.putSerializable(KEY_SAVEARTICLEDATA, saveArticleData);
        intent.putExtras(mBundle);
        context.startActivity(intent);
        RxBus2.getInstance().post(RXBUS_SAVEARTICLESCUCESS);//写文章成功后 通知相关页面关闭
    }

    /*
    * 跳转到营销方案列表
    * */
    public static void JumpMyMarketingActivity(Context context) {
        Intent intent = new Intent(context, MyMarketingListActivity.class);
        context.startActivity(intent);
    }

    /*
    * 打开URL页面*/

    public static void JumpWebActivity(Context context, String url, boolean isShowBigImage) {
        // The flag goes under KEY_WEBSHOWBIGIAMGE; the preview page passes false, while the about
        // page and ad URLs (code "202") pass true.
        Intent intent = new Intent(context, IWebActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString(KEY_WEBURL, url);
        mBundle.putBoolean(KEY_WEBSHOWBIGIAMGE, isShowBigImage);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    /*
   * 跳转到语言切换页面*/

    public static void JumpLanguageActivity(Context context) {
        Intent intent = new Intent(context, LanguageActivity.class);
        context.startActivity(intent);
    }

    /*邀请好友页面
    * */
    public static void JumpInvitationActivity(Context context) {
        Intent intent = new Intent(context, InvitationActivity.class);
        context.startActivity(intent);
    }

    public static void JumpSaveMarketingWActivity(Context context, String marketingId) {
        Intent intent = new Intent(context, SaveMarketingSuccessActivity.class);
        // The key here is the literal "marketingId", not one of the constants above, so the
        // success screen must read that exact string.
        intent.putExtra("marketingId", marketingId);
        context.startActivity(intent);
    }

    /*
    * 邀请好友拆红包页面*/
    public static void JumRedPacketActivity(Activity context) {
        // Takes an Activity because overridePendingTransition is an Activity method; it is called
        // right after startActivity so the red-packet enter and exit animations apply to this
        // transition.
        Intent intent = new Intent(context, RedPacketActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.redpacket_enter, R.anim.redpacket_out);

    }

    /*营销成功打开webview跳转到so pagename处理*/
    public static void MarketWebToPage(Context context, String pageName, String pageId, boolean isfromContent) {
        // A null or empty page name does nothing, and a name matching none of the branches also
        // ends with no action.
        if (!TextUtils.isEmpty(pageName)) {
            if (pageName.equals(PAGENAME_KEY_ADDVIP)) {//跳转购买vip界面
                VipActivity.start(context);
            } else if (pageName.equals(PAGENAME_KEY_ADDPRODUCT)) {//跳转新增产品界面
                AddProductActivity.start(context, null);
            } else if (pageName.equals(PAGENAME_KEY_ADDSCORE)) {//跳转邀请好友界面
                InvitationActivity.start(context);
            } else if (pageName.equals(PAGENAME_KEY_MYMARKETING)) {//跳转我的营销方案列表
                // This branch and the save-success branch cast context to Activity to finish it,
                // so callers must pass an Activity or the cast throws ClassCastException.
                JumpMyMarketingActivity(context);
                ((Activity) context).finish();
            } else if (pageName.equals(PAGENAME_KEY_PAGEINDEX)) {//跳转首页
                //清掉activity栈中其他页面，跳首页，不显示欢迎页面
                Intent intent = new Intent(context, HomePageActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if the home page already exists in the task, the
                // activities above it are removed and it is brought forward instead of stacked;
                // InitEvent is posted before the start so the home page reloads its data.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("needShowWelcomePage", false);
                RxBus2.getInstance().post(new InitEvent());//打开首页后 重新刷新首页数据
                context.startActivity(intent);
            } else if (pageName.equals(PAGENAME_KEY_ONSUCCUSS)) {//保存成功
                // When true, a RefreshMarketingList with refresh set is posted instead of opening
                // a new screen. When false, pageId is passed as the marketing id to the success
                // screen. The caller is finished either way.
                if (isfromContent) {//从内容方案保存成功回来
                    RefreshMarketingList mRefreshMarketingList = new RefreshMarketingList();
                    mRefreshMarketingList.setRefreshMarketing(true);
                    RxBus2.getInstance().post(mRefreshMarketingList);
                } else {
                    JumpSaveMarketingWActivity(context, pageId);
                }


                ((Activity) context).finish();

            } else if (pageName.equals(PAGENAME_KEY_TPPREVIEW)) {//预览
                // For preview and about, pageId carries the URL to load rather than an id; preview
                // opens without big images, about with them.
                JumpWebActivity(context, pageId, false);
            } else if (pageName.equals(PAGENAME_KEY_TOABOUT)) {//关于
                JumpWebActivity(context, pageId, true);
            }
        }
    }

    /*
    * 首页跳转营销内容方案
    * */

    public static void AdTypeToPage(Context context, String type, String id) {

        // Switching on a null String throws NullPointerException, so the empty check is what lets
        // a null type be ignored. The id's meaning depends on the type. For "200" it is a market
        // URL, for "201" an article id, and for "202" a web URL, which opens IWebActivity with big
        // images on. For the list, product, invitation and VIP codes it is ignored.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case AD_TYPE_YINGXIAOFANGAN:
                    JumpMaketDetailsActivity(context, id);
                    break;
                case AD_TYPE_NEIRONGRANGAN:
                    JumpArticleDescActivity(context, id);
                    break;
                case AD_TYPE_WEBURL:
                    JumpWebActivity(context, id, true);
                    break;
                case AD_TYPE_MYNEIRONGFANGAN:
                    JumpMyArticleActivity(context);
                    break;
                case AD_TYPE_MYYINGXIAOFANGAN:
                    JumpMyMarketingActivity(context);
                    break;
                case AD_TYPE_MYCHANPIN:
                    MyProductActivity.start(context);
                    break;
                case AD_TYPE_YAOQINGHAOYOU:
                    JumpInvitationActivity(context);
                    break;
                case AD_TYPE_VIP:
                    VipActivity.start(context);
                    break;

            }
        }

    }
}
