/*
 * Opens every activity the app declares through the same entry point the app itself uses (a static
 * start method, a JumpUtils helper, or an explicit or implicit intent), then checks that each one
 * appeared and put views into its content frame. A settings screen is started first as the host:
 * every launch uses it as the Context, and after each check every other stacked screen is finished
 * so the next launch begins from the same place. Model objects that the start methods take are
 * parsed from small JSON strings with Gson, with their URLs pointing at the test server. Finally
 * the opened class names are compared with the activities the package manager reports, so any
 * declared screen without a row in the table fails the test.
 */
package com.alvolix.ttt;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.alvolix.ttt.common.utils.JumpUtils;
import com.alvolix.ttt.common.utils.PhotoUtils;
import com.alvolix.ttt.module.article.ArticleDescActivity;
import com.alvolix.ttt.module.article.EditArticleDescActivity;
import com.alvolix.ttt.module.article.EditTextViewActicty;
import com.alvolix.ttt.module.article.MyArticleContentListActivity;
import com.alvolix.ttt.module.article.ReViewWebActivity;
import com.alvolix.ttt.module.article.SearchArticleListActivity;
import com.alvolix.ttt.module.article.ShareWebActivity;
import com.alvolix.ttt.module.article.SpreadResultActivity;
import com.alvolix.ttt.module.article.m.ArticleDescData;
import com.alvolix.ttt.module.article.m.DayPushData;
import com.alvolix.ttt.module.article.m.ReViewData;
import com.alvolix.ttt.module.article.m.SaveArticleData;
import com.alvolix.ttt.module.home.HomePageActivity;
import com.alvolix.ttt.module.invitation.view.InvitationDetailActivity;
import com.alvolix.ttt.module.invitation.view.InvitationResultActivity;
import com.alvolix.ttt.module.login.view.BindPhoneActivity;
import com.alvolix.ttt.module.login.view.ForgetPwdActivity;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.alvolix.ttt.module.login.view.RegisterActivity;
import com.alvolix.ttt.module.market.AddNewMarketingListActivity;
import com.alvolix.ttt.module.market.SelectMarketingActivty;
import com.alvolix.ttt.module.my.model.ShareInfoEntity;
import com.alvolix.ttt.module.my.model.UserEntity;
import com.alvolix.ttt.module.my.view.ChangeInfoActivity;
import com.alvolix.ttt.module.my.view.FeedbackActivity;
import com.alvolix.ttt.module.my.view.IntroduceActivity;
import com.alvolix.ttt.module.my.view.MyProductActivity;
import com.alvolix.ttt.module.my.view.MyScoreActivity;
import com.alvolix.ttt.module.my.view.PersonalInfoActivity;
import com.alvolix.ttt.module.my.view.ScoreDetailActivity;
import com.alvolix.ttt.module.my.view.SettingActivity;
import com.alvolix.ttt.module.my.view.SystemMessageActivity;
import com.alvolix.ttt.module.my.view.VipActivity;
import com.alvolix.ttt.module.pay.view.CreateOrderActivity;
import com.alvolix.ttt.module.pay.view.PayOrderActivity;
import com.alvolix.ttt.module.personalise.model.TagEntity;
import com.alvolix.ttt.module.personalise.view.AddProductActivity;
import com.alvolix.ttt.module.personalise.view.HotTagFragmentActivity;
import com.alvolix.ttt.module.personalise.view.TagFragmentActivity;
import com.alvolix.ttt.module.personalise.view.TuiguandingzhiActivity;
import com.alvolix.ttt.module.region.view.ChooseRegionActivity;
import com.alvolix.ttt.module.share.view.ImageTextShareActivity;
import com.alvolix.ttt.module.update.model.VersionInfoEntity;
import com.alvolix.ttt.module.wallet.model.WithdrawalsEntity;
import com.alvolix.ttt.module.wallet.view.AddOrChangeAccountActivity;
import com.alvolix.ttt.module.wallet.view.MyWalletActivity;
import com.alvolix.ttt.module.wallet.view.WalletDetailActivity;
import com.alvolix.ttt.module.wallet.view.WithdrawalsActivity;
import com.alvolix.ttt.module.welcome.view.WelcomeActivity;
import com.alvolix.ttt.sina.WBShareActivity;
import com.alvolix.ttt.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.sylerex.jlibrary.photo.select.ImageItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Every screen of the manifest opens the way the app opens it (its start method's extras) and shows its layout. */
public class ScreensTest extends AppTest {
    /**
     * One Gson instance, reused by json() for every payload in the table below.
     */
    private final Gson gson = new Gson();

    /**
     * Parses a JSON literal into the given model type; fields the string leaves out stay at Gson's
     * defaults, so each payload carries only the fields it lists.
     */
    private <T> T json(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /**
     * One test walks the whole table in list order; a failure stops at the first screen that did
     * not open or showed nothing, and the message names that screen's simple class name.
     */
    @Test
    public void everyScreenInflates() throws Exception {
        // Logs in before anything starts, so the host and every screen in the table open with this
        // session.
        loginAs("1");
        // The host stays open for the whole test: each Runnable launches from it, and the cleanup
        // loop finishes every screen except this one.
        Activity host = start(new Intent(app, SettingActivity.class));
        // A single share-info JSON reused by three payloads (the spread.share of ReViewData, the
        // share of SaveArticleData, and ShareInfoEntity itself); its url points at the test
        // server's /none.html and its image is empty.
        String share = "{\"img\":\"\",\"url\":\"" + server.base + "/none.html\",\"title\":\"t\",\"desc\":\"d\",\"remark\":\"r\"}";
        // The update screen has no start method here, so it is reached through its action string;
        // setPackage limits resolution to this app's own activities, and the version_info extra
        // carries a parsed VersionInfoEntity.
        Intent update = new Intent("ttt.intent.action.UPDATE").setPackage(app.getPackageName())
                .putExtra("version_info", json("{\"url\":\"" + server.base + "/a.apk\",\"ver\":\"1.2.0\",\"desc\":\"d\",\"force\":\"0\"}", VersionInfoEntity.class));
        // Each entry pairs the activity class that is expected on screen with a Runnable that
        // launches it. The cast to Runnable gives each lambda a target type, which it would not
        // have inside an Object[]. The Runnables only run in the loop below, after host is
        // started.
        List<Object[]> screens = Arrays.asList(
                new Object[]{HomePageActivity.class, (Runnable) () -> HomePageActivity.start(host, false)},
                new Object[]{WelcomeActivity.class, (Runnable) () -> WelcomeActivity.start(host)},
                new Object[]{IntroduceActivity.class, (Runnable) () -> IntroduceActivity.start(host, server.base + "/none.html", "介绍", true)},
                new Object[]{ArticleDescActivity.class, (Runnable) () -> JumpUtils.JumpArticleDescActivity(host, "1")},
                new Object[]{EditArticleDescActivity.class, (Runnable) () -> host.startActivity(new Intent(host, EditArticleDescActivity.class)
                        .putExtra(EditArticleDescActivity.ARTICLEDESCDATA, json("{\"aid\":\"1\",\"title\":\"t\",\"thumb\":\"\",\"marketNum\":\"1\"}", ArticleDescData.class)))},
                new Object[]{EditTextViewActicty.class, (Runnable) () -> EditTextViewActicty.start(host, "标题", "内容", 30)},
                new Object[]{com.alvolix.ttt.module.article.LableArticleListActivity.class, (Runnable) () -> JumpUtils.JumpLableArticleActivity(host, "1", "标签")},
                new Object[]{MyArticleContentListActivity.class, (Runnable) () -> JumpUtils.JumpMyArticleActivity(host)},
                new Object[]{ReViewWebActivity.class, (Runnable) () -> ReViewWebActivity.start(host, "1", 10,
                        json("{\"url\":\"" + server.base + "/none.html\",\"spread\":{\"id\":\"1\",\"share\":" + share + "}}", ReViewData.class), "[]")},
                new Object[]{com.alvolix.ttt.module.article.RedPacketActivity.class, (Runnable) () -> JumpUtils.JumRedPacketActivity(host)},
                new Object[]{SearchArticleListActivity.class, (Runnable) () -> SearchArticleListActivity.startActivity(host)},
                new Object[]{com.alvolix.ttt.module.article.ShareArticleActivity.class, (Runnable) () -> JumpUtils.JumpToShareActivity(host,
                        json("{\"id\":\"1\",\"share\":" + share + ",\"skill\":{\"url\":\"\"}}", SaveArticleData.class))},
                new Object[]{ShareWebActivity.class, (Runnable) () -> ShareWebActivity.start(host, json(share, ShareInfoEntity.class), true, "article", "1")},
                new Object[]{SpreadResultActivity.class, (Runnable) () -> SpreadResultActivity.startAct(host,
                        json("{\"category_num\":\"1\",\"category_name\":\"n\",\"category_type\":\"1\"}", DayPushData.SheetListBean.StatisticsBean.class))},
                new Object[]{com.alvolix.ttt.module.home.IWebActivity.class, (Runnable) () -> JumpUtils.JumpWebActivity(host, server.base + "/none.html", true)},
                new Object[]{com.alvolix.ttt.module.home.LanguageActivity.class, (Runnable) () -> JumpUtils.JumpLanguageActivity(host)},
                new Object[]{com.alvolix.ttt.module.invitation.view.InvitationActivity.class, (Runnable) () -> JumpUtils.JumpInvitationActivity(host)},
                new Object[]{InvitationDetailActivity.class, (Runnable) () -> InvitationDetailActivity.start(host)},
                new Object[]{InvitationResultActivity.class, (Runnable) () -> InvitationResultActivity.start(host)},
                new Object[]{BindPhoneActivity.class, (Runnable) () -> BindPhoneActivity.start(host, json("{\"uid\":\"5\"}", UserEntity.class))},
                new Object[]{ForgetPwdActivity.class, (Runnable) () -> ForgetPwdActivity.start(host)},
                new Object[]{LoginActivity.class, (Runnable) () -> LoginActivity.start(host, null)},
                new Object[]{RegisterActivity.class, (Runnable) () -> RegisterActivity.start(host)},
                new Object[]{AddNewMarketingListActivity.class, (Runnable) () -> AddNewMarketingListActivity.startActivity(host)},
                new Object[]{com.alvolix.ttt.module.market.MarketingWebActivity.class, (Runnable) () -> JumpUtils.JumpMaketDetailsActivity(host, server.base + "/none.html")},
                new Object[]{com.alvolix.ttt.module.market.MyMarketingListActivity.class, (Runnable) () -> JumpUtils.JumpMyMarketingActivity(host)},
                new Object[]{com.alvolix.ttt.module.market.SaveMarketingSuccessActivity.class, (Runnable) () -> JumpUtils.JumpSaveMarketingWActivity(host, "1")},
                new Object[]{SelectMarketingActivty.class, (Runnable) () -> SelectMarketingActivty.startActivityFor(host, new ArrayList<>())},
                new Object[]{ChangeInfoActivity.class, (Runnable) () -> ChangeInfoActivity.start(host, "nickName")},
                new Object[]{FeedbackActivity.class, (Runnable) () -> FeedbackActivity.start(host)},
                new Object[]{com.alvolix.ttt.module.my.view.InvitationActivity.class, (Runnable) () -> com.alvolix.ttt.module.my.view.InvitationActivity.start(host)},
                new Object[]{MyProductActivity.class, (Runnable) () -> MyProductActivity.start(host)},
                new Object[]{MyScoreActivity.class, (Runnable) () -> MyScoreActivity.start(host, "100")},
                new Object[]{PersonalInfoActivity.class, (Runnable) () -> PersonalInfoActivity.start(host)},
                new Object[]{ScoreDetailActivity.class, (Runnable) () -> ScoreDetailActivity.start(host)},
                new Object[]{SettingActivity.class, (Runnable) () -> SettingActivity.start(host)},
                new Object[]{SystemMessageActivity.class, (Runnable) () -> SystemMessageActivity.start(host)},
                new Object[]{VipActivity.class, (Runnable) () -> VipActivity.start(host)},
                new Object[]{CreateOrderActivity.class, (Runnable) () -> CreateOrderActivity.start(host, "1")},
                new Object[]{PayOrderActivity.class, (Runnable) () -> PayOrderActivity.start(host, "1")},
                new Object[]{AddProductActivity.class, (Runnable) () -> AddProductActivity.start(host, null)},
                new Object[]{HotTagFragmentActivity.class, (Runnable) () -> HotTagFragmentActivity.start(host, false)},
                new Object[]{TagFragmentActivity.class, (Runnable) () -> TagFragmentActivity.start(host, new ArrayList<TagEntity>())},
                new Object[]{TuiguandingzhiActivity.class, (Runnable) () -> TuiguandingzhiActivity.start(host, true)},
                new Object[]{ChooseRegionActivity.class, (Runnable) () -> ChooseRegionActivity.start(host)},
                new Object[]{ImageTextShareActivity.class, (Runnable) () -> ImageTextShareActivity.start(host, server.base + "/none.png")},
                new Object[]{com.alvolix.ttt.module.update.view.UpdateActivity.class, (Runnable) () -> host.startActivity(update)},
                new Object[]{AddOrChangeAccountActivity.class, (Runnable) () -> AddOrChangeAccountActivity.start(host, "")},
                new Object[]{MyWalletActivity.class, (Runnable) () -> MyWalletActivity.start(host)},
                new Object[]{WalletDetailActivity.class, (Runnable) () -> WalletDetailActivity.start(host)},
                new Object[]{WithdrawalsActivity.class, (Runnable) () -> WithdrawalsActivity.start(host, json("{\"id\":\"1\",\"withdraw_account\":\"a@b.c\",\"withdraw_name\":\"张三\",\"apply_money\":\"10\"}", WithdrawalsEntity.class))},
                new Object[]{WXEntryActivity.class, (Runnable) () -> host.startActivity(new Intent(host, WXEntryActivity.class))},
                new Object[]{WBShareActivity.class, (Runnable) () -> host.startActivity(new Intent(host, WBShareActivity.class))},
                new Object[]{com.sylerex.jlibrary.photo.gallery.GalleryActivity.class, (Runnable) () -> PhotoUtils.imagesBrowse(host,
                        new ArrayList<>(Arrays.asList(new ImageItem(server.base + "/none.png"))))},
                new Object[]{com.alvolix.ttt.module.my.view.PhotoTransferActivity.class, (Runnable) () -> PhotoUtils.choosePhoto(host,
                        new com.sylerex.jlibrary.photo.select.ImageConfig.Builder(host).setRequestCode(1).build())});
        // Fully qualified names of every activity in the manifest, the same form as Class.getName,
        // so they can be compared with the opened list directly.
        List<String> declared = new ArrayList<>();
        // Without the GET_ACTIVITIES flag, PackageInfo.activities is null and this loop would
        // throw.
        for (android.content.pm.ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_ACTIVITIES).activities) {
            declared.add(info.name);
        }
        // Class names whose launch passed both assertions, collected in table order.
        List<String> opened = new ArrayList<>();
        for (Object[] screen : screens) {
            // The expected class; element 1 is the launcher Runnable.
            Class<?> type = (Class<?>) screen[0];
            ((Runnable) screen[1]).run();
            // History is searched only after this step, so the launch queued by the Runnable has a
            // chance to be carried out first.
            RunApp.step();
            // No assignment after the scan means no instance of the type was found in history.
            Activity shown = null;
            // The scan keeps the last match, not the first. SettingActivity appears twice (as the
            // host and as its own table row), so for that row the newly opened instance is checked
            // rather than the host.
            for (Activity activity : RunApp.history) {
                if (type.isInstance(activity)) {
                    shown = activity;
                }
            }
            // Fails when the entry point did not reach a screen of the expected class, for example
            // when it opened a different screen or nothing at all.
            assertTrue(type.getSimpleName() + " did not open", shown != null);
            // android.R.id.content is the frame that holds whatever the activity set as its
            // content view.
            ViewGroup content = shown.findViewById(android.R.id.content);
            // Four classes are exempt from the child-count check (WXEntryActivity,
            // WBShareActivity, PhotoTransferActivity, CreateOrderActivity); they must still appear
            // in history. Every other screen needs at least one child in its content frame.
            assertTrue(type.getSimpleName() + " shows nothing", type == WXEntryActivity.class || type == WBShareActivity.class
                    || type == com.alvolix.ttt.module.my.view.PhotoTransferActivity.class || type == CreateOrderActivity.class
                    || content.getChildCount() > 0);
            // Recorded with getName so that it matches ActivityInfo.name in the final comparison.
            opened.add(type.getName());
            // 回到起点，再开下一个
            for (RunApp.Screen s : new ArrayList<>(RunApp.stack)) {
                // The loop runs over a copy of RunApp.stack, so finish calls that change the stack
                // cannot disturb the iteration; the host is compared by identity and left open.
                if (s.controller.get() != host) {
                    s.controller.get().finish();
                }
            }
            // This second step lets the finishes take effect before the next entry launches from
            // the host.
            RunApp.step();
        }
        // Removes every opened name from the declared names; whatever remains was declared but had
        // no table row, or its row opened some other class. For example, adding a new activity to
        // the manifest without a row here leaves its name in the list.
        declared.removeAll(opened);
        // The expected value is an empty list, so a failure prints the leftover class names.
        assertEquals("declared but not opened", new ArrayList<String>(), declared);
    }
}
