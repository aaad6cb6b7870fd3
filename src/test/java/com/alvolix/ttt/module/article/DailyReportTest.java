/*
 * Drives the home tab's daily report, its ads, the red packet and the spread results under
 * Robolectric, against a test server whose JSON state the tests edit to change what the app
 * receives. Each test logs in with loginAs, opens a screen, then waits on a condition with waitFor
 * or waitForScreen before asserting, since the report loads from the server after the screen
 * opens. The figure helper reads a report figure's number and label as one string. Server edits
 * must come before the refresh, restart or tap that reloads the data, or the old values stay on
 * screen.
 */
package com.alvolix.ttt.module.article;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.RunApp;
import com.alvolix.ttt.common.utils.JumpUtils;
import com.alvolix.ttt.module.home.HomePageActivity;
import com.alvolix.ttt.module.home.IWebActivity;
import com.alvolix.ttt.module.invitation.view.InvitationActivity;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.alvolix.ttt.module.market.MarketingWebActivity;
import com.alvolix.ttt.module.market.MyMarketingListActivity;
import com.alvolix.ttt.module.my.view.MyProductActivity;
import com.alvolix.ttt.module.my.view.VipActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily report on the home tab, its ads, the red packet and the spread results. */
public class DailyReportTest extends ArticleScreens {

    /** The number and the name a figure of the report shows. */
    private String figure(int id) {
        // find locates the figure's container view; its two TextViews are joined with one space,
        // e.g. "2 推广文章", so a single equals checks both number and label.
        View record = find(id);
        return ((TextView) record.findViewById(R.id.recordDataTv)).getText() + " "
                + ((TextView) record.findViewById(R.id.recordDataDesTv)).getText();
    }

    /**
     * The report shows the banner, the notices and a tab per sheet with its three figures; the popup ad shows
     * once and its tap opens its article; pull to refresh reloads; a notice tap routes by its ad type.
     */
    @Test
    public void dailyReport() throws Exception {
        loginAs("1");
        HomePageActivity home = home();
        // The first tab's sheet is selected on open, so its article count is the first figure to
        // wait for.
        waitFor("report", () -> figure(R.id.RvArticleNum).equals("2 推广文章"));
        assertEquals("36 文章阅读", figure(R.id.RvArticleReadNum));
        assertEquals("15 方案阅读", figure(R.id.RvSchemeReadNum));
        TabLayout tabs = find(R.id.ReCordTab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("本周", tabs.getTabAt(1).getText());
        // The TabLayout's first child is its strip of tab views, so child 1 of that strip is the
        // tab at index 1 ("本周"); tapping it swaps the figures to that sheet's numbers.
        tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        assertEquals("10 推广文章", figure(R.id.RvArticleNum));
        assertEquals("188 文章阅读", figure(R.id.RvArticleReadNum));
        assertTrue(shows("你的内容方案有了新的阅读"));
        assertTrue(has(R.id.head_banner));

        // 弹窗广告（文章 10）：点图片打开那篇文章
        waitFor("popup ad", () -> has(R.id.pop_img));
        tap(R.id.pop_img);
        ArticleDescActivity article = waitForScreen(ArticleDescActivity.class);
        // The popup ad's article id reaches the article screen in the "aid" extra.
        assertEquals("10", article.getIntent().getStringExtra("aid"));
        article.finish();
        // Waiting for Home to be on top again makes the later finds run against Home and not the
        // closing article.
        waitForScreen(HomePageActivity.class);

        // 下拉刷新：服务器的新数字显示出来，弹窗不再出现
        server.state.getAsJsonObject("report_days").getAsJsonArray("articles").get(0).getAsJsonObject()
                .addProperty("views", "5");
        // The edited "views" belongs to the first sheet's articles, so the first tab is selected
        // again before refreshing; otherwise the figure would still show the week's 10.
        tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(0));
        pull(find(R.id.swipeRefresh));
        waitFor("refreshed report", () -> figure(R.id.RvArticleNum).equals("5 推广文章"));
        // The popup already shown in this session must not return on a refresh.
        assertFalse(has(R.id.pop_img));
        // 页签重建后仍只有一个选择监听：选一个页签只记一次统计
        Field listeners = TabLayout.class.getDeclaredField("selectedListeners");
        // TabLayout has no public getter for its listeners, so the private list is read by
        // reflection; setAccessible is needed before get.
        listeners.setAccessible(true);
        assertEquals(1, ((List<?>) listeners.get(tabs)).size());

        // 公告（类型 203）打开我的内容方案
        tap(((ViewGroup) find(R.id.mv_bar)).getChildAt(0));
        // The notice bar's first child is its first notice, whose type 203 leads to this list.
        waitForScreen(MyArticleContentListActivity.class);

        // 同一个弹窗广告下次启动不再弹出，换了广告才弹
        home.finish();
        // With Home finished, the content list opened by the notice is the top screen; finishing
        // it leaves nothing open, so home() starts a fresh Home.
        top().finish();
        home();
        waitFor("report", () -> figure(R.id.RvArticleNum).equals("5 推广文章"));
        // The server still returns the same popup ad, so a fresh start must not show it again.
        assertFalse(has(R.id.pop_img));
        // A new ad id counts as a different popup, so the next start shows it.
        server.state.getAsJsonObject("popup_ad").addProperty("id", "11");
        top().finish();
        home();
        waitFor("new popup ad", () -> has(R.id.pop_img));
    }

    /** Ads, notices, banners and pushes route by ad type (200-205, 101, 102); other types go nowhere. */
    @Test
    public void adRouting() throws Exception {
        // A bare Activity is enough as the context JumpUtils starts each screen from.
        Activity from = Robolectric.setupActivity(Activity.class);
        // 类型、广告 id、打开的界面、id 放在哪个 extra
        String[][] routes = {
                {"200", server.base + "/market/template.html?id=1", MarketingWebActivity.class.getName(), "marketUrl"},
                {"201", "3", ArticleDescActivity.class.getName(), "aid"},
                {"202", server.base + "/article/skill.html", IWebActivity.class.getName(), "webUrl"},
                {"203", "", MyArticleContentListActivity.class.getName(), null},
                {"204", "", MyMarketingListActivity.class.getName(), null},
                {"205", "", MyProductActivity.class.getName(), null},
                {"101", "", InvitationActivity.class.getName(), null},
                {"102", "", VipActivity.class.getName(), null}};
        for (String[] route : routes) {
            JumpUtils.AdTypeToPage(from, route[0], route[1]);
            // getNextStartedActivity takes started intents in order, so each loop pass reads the
            // intent from its own AdTypeToPage call.
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals("ad type " + route[0], route[2], intent.getComponent().getClassName());
            // A null extra name marks a route whose screen receives no id.
            if (route[3] != null) {
                assertEquals(route[1], intent.getStringExtra(route[3]));
            }
        }
        JumpUtils.AdTypeToPage(from, "100", "");
        JumpUtils.AdTypeToPage(from, "", "");
        // Neither unknown type 100 nor an empty type may start anything; one null check covers
        // both, since any intent they started would still be queued.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * With an expired session, the report asks to log in again (not a crash), and a figure tap opens
     * nothing; so do the article tab's tags and its list, and the tab keeps its one "推荐" tab meanwhile.
     */
    @Test
    public void expiredSession() throws Exception {
        loginAs("1");
        // Emptying the server's sessions makes the stored login invalid, so the report request
        // comes back as expired.
        server.sessions.clear();
        HomePageActivity home = home();
        waitForScreen(LoginActivity.class);
        // The tap goes to Home's view behind the login screen; the login screen staying on top
        // shows the figure opened nothing.
        tap(home.findViewById(R.id.RvArticleNum));
        assertTrue(top() instanceof LoginActivity);
        tap(home.findViewById(R.id.btnArticleList));
        // history keeps every screen ever opened: one LoginActivity from the report plus one each
        // from the tags and the list requests makes 3.
        waitFor("login for the tags and the list", () -> RunApp.history.stream().filter(a -> a instanceof LoginActivity).count() == 3);
        TabLayout tabs = home.findViewById(R.id.tablayout);
        // With the tags request failing, the tab strip keeps only its default "推荐" tab.
        assertEquals(1, tabs.getTabCount());
        assertEquals("推荐", tabs.getTabAt(0).getText());
    }

    /** A red packet not yet opened pops up over the report; opening it shows the amount once. */
    @Test
    public void redPacket() throws Exception {
        loginAs("1");
        // Setting "received" to "0" marks the user's packet as not yet opened, which makes it pop
        // up when Home opens.
        server.find("red_packets", "uid", "1").addProperty("received", "0");
        home();
        waitForScreen(RedPacketActivity.class);
        waitFor("packet", () -> has(R.id.btnOpen));
        // 请求回来前又点一次：只请求一次
        View open = find(R.id.btnOpen);
        open.performClick();
        // Both clicks come before step lets the request finish; a second request would credit the
        // wallet twice, so the single credit in the wallet check proves one request.
        open.performClick();
        RunApp.step();
        waitFor("amount", () -> has(R.id.tvResult));
        assertEquals("2.88", ((TextView) find(R.id.tvResult)).getText().toString());
        assertEquals("15.38", server.find("users", "uid", "1").get("wallet").getAsString());
        tap(R.id.btnClose2);
        waitForScreen(HomePageActivity.class);
        // No "already received" toast may come from the second click.
        assertFalse(ShadowToast.showedToast("红包已领取"));

        // 再打开一次：服务器说已经领过了
        start(new Intent(app, RedPacketActivity.class));
        // The packet screen is opened again by intent; the server now answers that this packet was
        // already opened.
        waitFor("packet", () -> has(R.id.btnOpen));
        tap(R.id.btnOpen);
        waitForToast("红包已领取");
        // The amount view stays hidden when the server refuses.
        assertFalse(has(R.id.tvResult));
    }

    /**
     * A figure tap lists its daily views with percentages; pull to refresh shows the new days, not the
     * old copy; a marketing plan's views list the same way.
     */
    @Test
    public void spreadResults() throws Exception {
        loginAs("1");
        home();
        waitFor("report", () -> figure(R.id.RvArticleReadNum).equals("36 文章阅读"));
        // Tab index 1 ("本周") makes the figures, and so the figure tap, refer to the week.
        tap(((ViewGroup) ((TabLayout) find(R.id.ReCordTab)).getChildAt(0)).getChildAt(1));
        tap(R.id.RvArticleReadNum);
        // A figure tap opens the spread results for that figure and tab.
        waitForScreen(SpreadResultActivity.class);
        RecyclerView list = find(R.id.spuerRecyclerView);
        // The adapter is set only once the days arrive; seven rows are expected for the week.
        waitFor("days", () -> list.getAdapter() != null && rows(list, R.layout.item_detailsheet, R.id.item_date).size() == 7);
        assertEquals("188", ((TextView) find(R.id.recordDataTv)).getText().toString());
        // The header joins the tab's name with the figure's label.
        assertEquals("本周文章阅读", ((TextView) find(R.id.recordDataDesTv)).getText().toString());
        assertEquals("2024-06-10", rows(list, R.layout.item_detailsheet, R.id.item_date).get(0));
        assertEquals("48", rows(list, R.layout.item_detailsheet, R.id.item_data).get(1));
        assertEquals(100, ((ProgressBar) row(list, R.layout.item_detailsheet, 1).findViewById(R.id.pb_progressbar)).getProgress());

        // 新的一天：刷新后列表是新的
        JsonObject day = new JsonObject();
        day.addProperty("ctime", "2024-06-11");
        day.addProperty("views", "7");
        server.state.getAsJsonObject("report_days").getAsJsonArray("article_reads").set(0, day);
        pull(list);
        // The new total 159 is the old 188 with the replaced first day swapped for 7 views: 188 -
        // 159 = 29, so that day had 36 views.
        waitFor("refreshed", () -> ((TextView) find(R.id.recordDataTv)).getText().toString().equals("159"));
        // The first row now shows the new day, so the list was rebuilt from the reply and not kept
        // from the old copy.
        assertEquals("2024-06-11", rows(list, R.layout.item_detailsheet, R.id.item_date).get(0));

        // 单个营销方案的浏览统计（SpreadResultActivity.startSignAct 的 extras）
        start(new Intent(app, SpreadResultActivity.class).putExtra("type", "yxfa").putExtra("id", "11"));
        // Type "yxfa" with id 11 lists one marketing plan's views; its total 36 and three rows
        // come from the server.
        waitFor("plan views", () -> ((TextView) find(R.id.recordDataTv)).getText().toString().equals("36"));
        assertEquals(3, rows(find(R.id.spuerRecyclerView), R.layout.item_detailsheet, R.id.item_data).size());

        // 方案没有 id：提示参数有误并关闭
        Activity noId = start(new Intent(app, SpreadResultActivity.class).putExtra("type", "yxfa").putExtra("id", ""));
        waitForToast("参数有误");
        // An empty plan id ends with a toast and the screen finishing.
        assertTrue(noId.isFinishing());
    }
}
