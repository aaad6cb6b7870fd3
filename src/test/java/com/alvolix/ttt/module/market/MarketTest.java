/*
 * Robolectric tests of marketing plans, run against the server held by AppTest. They cover the
 * market tab and its template page, that page's JavaScript bridge, saving a plan over HTTP, the
 * saved page with its share panel, the paged list of my plans and the plan picker. The tests play
 * the page's script themselves: they call the bridge object registered on the screen's WebView
 * through reflection, and post the page's form with OkHttp. Server tables (users, my_marketing,
 * shared, sessions) are edited through server.find and server.list to set up cases and to check
 * their effects. Helpers wait for RecyclerView rows and the share popup before touching them.
 */
package com.alvolix.ttt.module.market;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvolix.ttt.AppTest;
import com.alvolix.ttt.R;
import com.alvolix.ttt.RunApp;
import com.alvolix.ttt.common.utils.JumpUtils;
import com.alvolix.ttt.module.article.ShareWebActivity;
import com.alvolix.ttt.module.article.SpreadResultActivity;
import com.alvolix.ttt.module.home.HomePageActivity;
import com.alvolix.ttt.module.home.IWebActivity;
import com.alvolix.ttt.module.invitation.view.InvitationActivity;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.alvolix.ttt.module.my.view.VipActivity;
import com.alvolix.ttt.module.personalise.view.AddProductActivity;
import com.alvolix.ttt.module.share.ShareUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Marketing plans: the market tab, the template web page and its bridge, saved page, my plans, picking. */
public class MarketTest extends AppTest {
    /**
     * With default settings this client keeps no cookies, so the session reaches the server only
     * as the rsid form field.
     */
    private final OkHttpClient http = new OkHttpClient();

    private HomePageActivity home() throws Exception {
        // needShowWelcomePage=false is the same extra that the bridge's pageindex route is checked
        // to send.
        start(new Intent(app, HomePageActivity.class).putExtra("needShowWelcomePage", false));
        return waitForScreen(HomePageActivity.class);
    }

    /** A row of a list on the top screen, once the list shows it. */
    private View row(int list, int position) throws Exception {
        // top() is re-read on every poll because the top screen can change while waiting;
        // findViewHolderForAdapterPosition is null until the row is laid out.
        waitFor("row " + position, () -> {
            RecyclerView view = top().findViewById(list);
            return view != null && view.isShown() && view.findViewHolderForAdapterPosition(position) != null;
        });
        // Fetched again after the wait, because the lambda's view was local to the check.
        return ((RecyclerView) find(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private int rows(int list) {
        // Counts adapter items, including rows scrolled out of view, e.g. 10 after the first page
        // of my plans loads.
        return ((RecyclerView) find(list)).getAdapter().getItemCount();
    }

    /** The browser inside the X5 stand-in of the marketing web screen. */
    private android.webkit.WebView browser() {
        // The real WebView is the first child of the forum_context container, not that container
        // itself.
        return (android.webkit.WebView) ((ViewGroup) find(R.id.forum_context)).getChildAt(0);
    }

    /** What the page's script does: jsObj.tttPage(name, id) on the bridge the screen registered. */
    private void page(String name, String id) throws Exception {
        Object bridge = shadowOf(browser()).getJavascriptInterface("jsObj");
        // Looked up by name and the two String parameters, just as the page script calls it.
        Method tttPage = bridge.getClass().getMethod("tttPage", String.class, String.class);
        // The bridge's class may not be public, and invoking even a public method of such a class
        // reflectively would otherwise throw IllegalAccessException.
        tttPage.setAccessible(true);
        tttPage.invoke(bridge, name, id);
        RunApp.step();
    }

    /** The template page's form, posted as its script posts it (Marketing/save, no cookie, the session a field). */
    private JsonObject save(String rsid, String tid, String title) throws Exception {
        // The form fields match what the template page's form posts; the description is fixed.
        FormBody form = new FormBody.Builder().add("tid", tid).add("rsid", rsid).add("title", title).add("desc", "到店有礼").build();
        Request request = new Request.Builder().url(server.base + "/v1.1.0/Marketing/save").post(form).build();
        // body().string() reads and closes the response; the reply is expected to be a JSON object
        // with code and data.
        return new JsonParser().parse(http.newCall(request).execute().body().string()).getAsJsonObject();
    }

    private String get(String url) throws Exception {
        return http.newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    private String score() {
        // User 1's points as stored on the server, read as a string so they compare with values
        // such as "90".
        return server.find("users", "uid", "1").get("score").getAsString();
    }

    private void close() throws Exception {
        top().finish();
        RunApp.step();
    }

    /** The share panel ShareUtil shows (a popup window). */
    private PopupWindow sharePanel() throws Exception {
        // Reads ShareUtil's static field pop through reflection; it stays null until a share panel
        // has been shown.
        Field pop = ShareUtil.class.getDeclaredField("pop");
        pop.setAccessible(true);
        return (PopupWindow) pop.get(null);
    }

    /** Taps a cell of the share panel: 0-4 the platforms, 5 copy link. */
    private void shareCell(int cell) throws Exception {
        // Reflection failures are rethrown unchecked so that they stop the wait instead of
        // counting as "not yet".
        waitFor("share panel", () -> {
            try {
                return sharePanel() != null && sharePanel().isShowing();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        GridView grid = sharePanel().getContentView().findViewById(R.id.shareGView);
        // Passes the cell index as both position and id; 5 is the copy-link cell.
        grid.performItemClick(null, cell, cell);
        RunApp.step();
    }

    private int color(int id) {
        // Resolves a color resource so that it can be compared with a TextView's current text
        // color.
        return app.getResources().getColor(id);
    }

    /** The market tab lists the templates with their points; a template opens its page, which saves a plan. */
    @Test
    public void marketTabSavesPlan() throws Exception {
        // loginAs returns the user whose rsid is the session value that both the page URL and the
        // saved form carry.
        String rsid = loginAs("1").getRsid();
        home();
        tap(R.id.btn_tap_market);
        View first = row(R.id.marketingRecyclerView, 0);
        assertEquals("开业大酬宾", ((TextView) first.findViewById(R.id.itemTitle)).getText().toString());
        assertEquals("10积分", ((TextView) first.findViewById(R.id.JFTv)).getText().toString());
        assertTrue(first.findViewById(R.id.JFTv).isShown());
        // The second template shows no points view, so it costs nothing; saveNeedsPoints relies on
        // this for template 2.
        assertFalse(row(R.id.marketingRecyclerView, 1).findViewById(R.id.JFTv).isShown());
        tap(first);
        MarketingWebActivity web = waitForScreen(MarketingWebActivity.class);
        // The template URL is checked only after the service the screen started has been run by
        // hand.
        runStartedService(MarketingWebActivity.AdvanceLoadX5Service.class);
        String url = server.base + "/market/template.html?id=1&rsid=" + rsid;
        assertEquals(url, shadowOf(browser()).getLastLoadedUrl());
        // 页面脚本：载入时显示“使用说明”，保存（表单带着会话）后把新方案交给 app
        String html = get(url);
        assertTrue(html.contains("go('showAboutBtn')") && html.contains("/v1.1.0/Marketing/save"));
        assertTrue(html.contains("name=\"rsid\" value=\"" + rsid + "\""));
        page("showAboutBtn", "");
        assertEquals("使用说明", ((TextView) find(R.id.bar_title_custom)).getText().toString());
        // Saving template 1 costs the 10 points its row shows, so the server's score must read 90
        // afterwards.
        JsonObject reply = save(rsid, "1", "小推的新店开业");
        assertEquals(0, reply.get("code").getAsInt());
        String id = reply.getAsJsonObject("data").get("id").getAsString();
        assertEquals("90", score());
        // Handing the new id to the bridge opens the saved page and must destroy the template
        // screen.
        page("saveSuccess", id);
        SaveMarketingSuccessActivity saved = waitForScreen(SaveMarketingSuccessActivity.class);
        assertEquals(id, saved.getIntent().getStringExtra("marketingId"));
        assertTrue(web.isDestroyed());
    }

    /** The bridge's bar buttons and every page name it routes; a page on another host is not heard. */
    @Test
    public void pageBridge() throws Exception {
        loginAs("1");
        String url = server.base + "/market/template.html?id=1";
        // Started directly, with isFromEditContent=false, as the market tab opens it.
        start(new Intent(app, MarketingWebActivity.class).putExtra("marketUrl", url).putExtra("isFromEditContent", false));
        MarketingWebActivity web = waitForScreen(MarketingWebActivity.class);
        // 页面里的链接把浏览器带到别的域名：那里的页面调桥不起作用
        shadowOf(browser()).getWebViewClient().shouldOverrideUrlLoading(browser(), "http://other.example/x.html");
        // After the redirect the bridge call is ignored: no VIP screen opens and the template
        // stays on top.
        page("addvip", "");
        assertTrue(top() == web);
        // Putting the template URL back on top of the history lets the next bridge calls act
        // again.
        shadowOf(browser()).pushEntryToHistory(url);
        page("addvip", "");
        waitForScreen(VipActivity.class);
        close();
        page("addproduct", "");
        waitForScreen(AddProductActivity.class);
        close();
        page("addscore", "");
        waitForScreen(InvitationActivity.class);
        close();
        String preview = server.base + "/market/plan.html?tid=1&title=t&desc=d";
        // toPreview opens the general web screen with big images off; toAbout, below, opens it
        // with them on.
        page("toPreview", preview);
        IWebActivity browserScreen = waitForScreen(IWebActivity.class);
        assertEquals(preview, browserScreen.getIntent().getStringExtra("webUrl"));
        assertFalse(browserScreen.getIntent().getBooleanExtra("webIsShowBigImage", true));
        // The preview page writes the title parameter "t" into its <title>.
        assertTrue(get(preview).contains("<title>t</title>"));
        close();
        page("toAbout", server.base + "/market/about.html?id=1");
        assertTrue(waitForScreen(IWebActivity.class).getIntent().getBooleanExtra("webIsShowBigImage", false));
        close();
        page("pageindex", "");
        Intent index = waitForScreen(HomePageActivity.class).getIntent();
        // The report is waited for before the Home intent's flags and extras are checked.
        waitForReport();
        // Home must be brought back with FLAG_ACTIVITY_CLEAR_TOP and without the welcome page.
        assertTrue((index.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(index.getBooleanExtra("needShowWelcomePage", true));
        close();
        page("mymarketing", "");
        waitForScreen(MyMarketingListActivity.class);
        // Opening my plans destroys the template screen, so a new one is opened through JumpUtils
        // below.
        assertTrue(web.isDestroyed());
        // 标题栏按钮：“预览”调页面的 savePreview()，“使用说明”调 showAbout()
        JumpUtils.JumpMaketDetailsActivity(top(), url);
        waitForScreen(MarketingWebActivity.class);
        page("showPreview", "");
        assertEquals("预览", ((TextView) find(R.id.bar_title_custom)).getText().toString());
        tap(R.id.bar_title_custom);
        assertEquals("javascript:savePreview()", shadowOf(browser()).getLastLoadedUrl());
        // As earlier, the template URL is pushed so that the bridge call after the javascript:
        // load is heard again.
        shadowOf(browser()).pushEntryToHistory(url);
        page("showAboutBtn", "");
        tap(R.id.bar_title_custom);
        assertEquals("javascript:showAbout()", shadowOf(browser()).getLastLoadedUrl());
    }

    /** Saving spends the template's points: too few gives code 4 and no plan; without a session code 2. */
    @Test
    public void saveNeedsPoints() throws Exception {
        String rsid = loginAs("1").getRsid();
        // Five points is less than template 1's 10, so the first save below must fail.
        server.find("users", "uid", "1").addProperty("score", "5");
        int plans = server.list("my_marketing").size();
        // Code 4 means too few points; code 2 below comes from an rsid that has no session.
        assertEquals(4, save(rsid, "1", "开业").get("code").getAsInt());
        assertEquals(2, save("none", "1", "开业").get("code").getAsInt());
        assertEquals(plans, server.list("my_marketing").size());
        assertEquals("5", score());
        // Template 2 costs nothing, so it saves at 5 points, the score stays 5 and the plan count
        // grows by one.
        assertEquals(0, save(rsid, "2", "限时折扣").get("code").getAsInt());
        assertEquals("5", score());
        assertEquals(plans + 1, server.list("my_marketing").size());
    }

    /** The saved page shares the plan with its reward, goes to my plans, and "use" switches Home to articles. */
    @Test
    public void savedPage() throws Exception {
        loginAs("1");
        HomePageActivity home = home();
        // Opens the saved page for plan 11 on top of Home.
        JumpUtils.JumpSaveMarketingWActivity(top(), "11");
        waitForScreen(SaveMarketingSuccessActivity.class);
        tap(R.id.btnShare);
        shareCell(5);
        // Copying the link through cell 5 spends 10 points: the toast says so and the score drops
        // to 90.
        waitForToast("消耗10积分");
        assertEquals("90", score());
        assertEquals(server.base + "/market/plan.html?id=11",
                ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("分享给好友，一起来参加",
                ((TextView) sharePanel().getContentView().findViewById(R.id.noticeTv)).getText().toString());
        tap(R.id.toMyMarketing);
        waitForScreen(MyMarketingListActivity.class);
        close();
        // Leaving my plans returns straight to Home, so the saved page must already have closed.
        assertTrue(top() == home);
        JumpUtils.JumpSaveMarketingWActivity(top(), "11");
        waitForScreen(SaveMarketingSuccessActivity.class);
        tap(R.id.btnToUse);
        waitForScreen(HomePageActivity.class);
        // "Use" must bring back the same Home instance with the article tab selected.
        assertTrue(home.findViewById(R.id.btn_tab_article).isSelected());
    }

    /** My plans, 10 a page, expired ones greyed; a row opens its shared page, reads open the plan's statistics. */
    @Test
    public void myPlans() throws Exception {
        loginAs("1");
        // Nine copies of plan 12 (ids 21 to 29) plus the plans user 1 already has make 12 rows: 10
        // on page 1 and 2 more on page 2.
        for (int id = 21; id < 30; id++) {
            // deepCopy keeps the id change off the stored plan 12.
            JsonObject plan = server.find("my_marketing", "id", "12").deepCopy();
            plan.addProperty("id", String.valueOf(id));
            server.list("my_marketing").add(plan);
        }
        start(new Intent(app, MyMarketingListActivity.class));
        waitForScreen(MyMarketingListActivity.class);
        row(R.id.myMarketingRecyclerView, 0);
        assertEquals(10, rows(R.id.myMarketingRecyclerView));
        ((RecyclerView) find(R.id.myMarketingRecyclerView)).smoothScrollToPosition(9);
        waitFor("page 2", () -> rows(R.id.myMarketingRecyclerView) == 12);
        ((RecyclerView) find(R.id.myMarketingRecyclerView)).scrollToPosition(0);
        View valid = row(R.id.myMarketingRecyclerView, 0);
        View expired = row(R.id.myMarketingRecyclerView, 2);
        assertEquals("36", ((TextView) valid.findViewById(R.id.tvReads)).getText().toString());
        assertEquals("已过期", ((TextView) expired.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals(color(R.color.txt_color3), ((TextView) valid.findViewById(R.id.itemTitle)).getCurrentTextColor());
        // Expired rows use the grey title color and a color filter on the thumbnail; valid rows
        // have neither.
        assertEquals(color(R.color.txt_color9), ((TextView) expired.findViewById(R.id.itemTitle)).getCurrentTextColor());
        assertNull(((ImageView) valid.findViewById(R.id.itemTumb)).getColorFilter());
        assertNotNull(((ImageView) expired.findViewById(R.id.itemTumb)).getColorFilter());
        tap(valid);
        ShareWebActivity shared = waitForScreen(ShareWebActivity.class);
        assertTrue(shared.getIntent().getBooleanExtra("canShare", false));
        assertEquals("11", shared.getIntent().getStringExtra("share_id"));
        // The shared page is opened with sharing on, plan 11's id and the "activity" reward type.
        assertEquals("activity", shared.getIntent().getStringExtra("reward_type"));
        assertTrue(get(server.base + "/market/plan.html?id=11").contains("小推的开业活动"));
        close();
        tap(row(R.id.myMarketingRecyclerView, 2));
        // The expired row opens its page with sharing turned off.
        assertFalse(waitForScreen(ShareWebActivity.class).getIntent().getBooleanExtra("canShare", true));
        close();
        tap(valid.findViewById(R.id.llyReads));
        SpreadResultActivity reads = waitForScreen(SpreadResultActivity.class);
        // Reads open the statistics screen with type yxfa for plan 11.
        assertEquals("yxfa", reads.getIntent().getStringExtra("type"));
        assertEquals("11", reads.getIntent().getStringExtra("id"));
    }

    /** Sharing from the list (an expired plan only says so), and deleting a plan removes its row. */
    @Test
    public void myPlansShareAndDelete() throws Exception {
        loginAs("1");
        start(new Intent(app, MyMarketingListActivity.class));
        waitForScreen(MyMarketingListActivity.class);
        // Row 2 is expired, so sharing only shows a toast and opens no panel.
        tap(row(R.id.myMarketingRecyclerView, 2).findViewById(R.id.llyShare));
        waitForToast("该活动已过期");
        tap(row(R.id.myMarketingRecyclerView, 1).findViewById(R.id.llyShare));
        shareCell(5);
        waitFor("reward", () -> server.list("shared").size() == 1);
        // The reward entry reads uid/type/plan id: user 1, "activity", plan 12.
        assertEquals("1/activity/12", server.list("shared").get(0).getAsString());
        // The panel is closed so that it does not cover the next row taps.
        sharePanel().dismiss();
        tap(row(R.id.myMarketingRecyclerView, 1).findViewById(R.id.llyDetel));
        tap(R.id.DetelBtn);
        waitForToast("删除成功");
        assertNull(server.find("my_marketing", "id", "12"));
        // Both conditions are needed: the count can drop before plan 12's title leaves the screen.
        waitFor("row removed", () -> rows(R.id.myMarketingRecyclerView) == 2 && !shows("小推的限时折扣"));
        assertEquals("去年的会员招募", ((TextView) row(R.id.myMarketingRecyclerView, 1).findViewById(R.id.itemTitle)).getText().toString());
        // 已被删掉的方案：服务器的消息，行不动
        server.list("my_marketing").remove(server.find("my_marketing", "id", "13"));
        tap(row(R.id.myMarketingRecyclerView, 1).findViewById(R.id.llyDetel));
        tap(R.id.DetelBtn);
        waitForToast("方案不存在");
        // A delete that the server refuses must leave both rows in place.
        assertEquals(2, rows(R.id.myMarketingRecyclerView));
    }

    /** From the article flow's plan picker, add a plan: template page (from content), saved, both close, the picker shows it. */
    @Test
    public void addPlanFromArticleFlow() throws Exception {
        String rsid = loginAs("1").getRsid();
        // The picker opens from Home with nothing pre-selected.
        SelectMarketingActivty.startActivityFor(home(), new ArrayList<>());
        waitForScreen(SelectMarketingActivty.class);
        // Waiting for row 1 ensures the list has loaded before the add card is tapped.
        row(R.id.myMarketingRecyclerView, 1);
        tap(R.id.addMarketingView);
        AddNewMarketingListActivity add = waitForScreen(AddNewMarketingListActivity.class);
        // The third row of the add list opens template 3.
        tap(row(R.id.myMarketingRecyclerView, 2));
        MarketingWebActivity web = waitForScreen(MarketingWebActivity.class);
        assertTrue(web.getIntent().getBooleanExtra("isFromEditContent", false));
        assertEquals(server.base + "/market/template.html?id=3&rsid=" + rsid, shadowOf(browser()).getLastLoadedUrl());
        JsonObject reply = save(rsid, "3", "夏季会员招募");
        page("saveSuccess", reply.getAsJsonObject("data").get("id").getAsString());
        waitForScreen(SelectMarketingActivty.class);
        // Saving from the edit flow must close both the template screen and the add list,
        // returning to the picker.
        assertTrue(web.isDestroyed() && add.isDestroyed());
        waitFor("new plan listed", () -> shows("夏季会员招募"));
        // The new plan joins the two already listed, making three rows; the score must then read
        // 80.
        assertEquals(3, rows(R.id.myMarketingRecyclerView));
        assertEquals("80", score());
    }

    /** The picker started by its own startActivityFor: pre-selected ids, single choice by row or check circle, ids and total returned. */
    @Test
    public void selectPlan() throws Exception {
        loginAs("1");
        // Plan 12 is pre-selected, so row 1 (plan 12, after plan 11) starts selected.
        SelectMarketingActivty.startActivityFor(home(), new ArrayList<>(Arrays.asList("12")));
        SelectMarketingActivty select = waitForScreen(SelectMarketingActivty.class);
        View first = row(R.id.myMarketingRecyclerView, 0);
        assertEquals(2, rows(R.id.myMarketingRecyclerView));
        assertFalse(select.marketingList.get(0).isSelect());
        assertTrue(select.marketingList.get(1).isSelect());
        assertTrue(first.findViewById(R.id.JFTv).isShown());
        // A row tap moves the single selection to row 0 and clears row 1.
        tap(first);
        assertTrue(select.marketingList.get(0).isSelect());
        assertFalse(select.marketingList.get(1).isSelect());
        // Checking row 1's circle clears row 0; checking row 0's circle then takes the selection
        // back.
        tap(row(R.id.myMarketingRecyclerView, 1).findViewById(R.id.llySelect));
        assertFalse(select.marketingList.get(0).isSelect());
        tap(row(R.id.myMarketingRecyclerView, 0).findViewById(R.id.llySelect));
        assertTrue(select.marketingList.get(0).isSelect());
        assertFalse(select.marketingList.get(1).isSelect());
        tap(R.id.OkFinishBtn);
        assertTrue(select.isFinishing());
        Intent result = shadowOf(select).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The result carries the selected ids as a list and as JSON; selectTotal is 10 for plan 11
        // alone.
        assertEquals(Arrays.asList("11"), result.getStringArrayListExtra("selectList"));
        assertEquals("[\"11\"]", result.getStringExtra("selectIdGson"));
        assertEquals(10, result.getIntExtra("selectTotal", 0));
    }

    /** Nothing picked is refused; a user without plans sees only the "add plan" card. */
    @Test
    public void selectPlanChecks() throws Exception {
        loginAs("1");
        HomePageActivity home = home();
        SelectMarketingActivty.startActivityFor(home, new ArrayList<>());
        waitForScreen(SelectMarketingActivty.class);
        // Waiting for row 1 ensures the plans have loaded before OK is tapped with nothing chosen.
        row(R.id.myMarketingRecyclerView, 1);
        tap(R.id.OkFinishBtn);
        waitForToast("请至少选择一个营销方案");
        assertTrue(top() instanceof SelectMarketingActivty);
        close();
        loginAs("2");
        SelectMarketingActivty.startActivityFor(home, new ArrayList<>());
        waitForScreen(SelectMarketingActivty.class);
        // User 2 has no plans, so only the add card shows: no OK button and no notice.
        waitFor("add card only", () -> !has(R.id.OkFinishBtn));
        assertTrue(has(R.id.addMarketingView));
        assertFalse(has(R.id.noticeTv));
    }

    /** Code 2 (session gone) on my plans and on the saved page's share opens login. */
    @Test
    public void needLogin() throws Exception {
        loginAs("1");
        // With no server sessions, the next request is answered with code 2.
        server.sessions.clear();
        start(new Intent(app, MyMarketingListActivity.class));
        waitForScreen(LoginActivity.class);
        close();
        // After the login screen is closed, the saved page opens from whatever screen is left on
        // top.
        JumpUtils.JumpSaveMarketingWActivity(top(), "11");
        waitForScreen(SaveMarketingSuccessActivity.class);
        tap(R.id.btnShare);
        waitForScreen(LoginActivity.class);
    }
}
