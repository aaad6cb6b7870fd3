/*
 * Drives the article tab, tag lists, search, article detail, the editor, promotion and sharing end
 * to end against the test server, asserting on the server's JSON records (users, conplans,
 * articles, my_marketing) as well as on what the screens show. Helpers find a tab's
 * ChildArticleListFragment by its mLabelType among MainArticleListFragment's child fragments. They
 * read row texts through the shared row/rows helpers and tap adapter items the way a user's click
 * would. Every test logs in first and may seed extra records by copying existing ones. Because
 * loads complete after RunApp steps, results are polled with waitFor and waitForScreen rather than
 * read at once.
 */
package com.alvolix.ttt.module.article;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.RunApp;
import com.alvolix.ttt.common.utils.JumpUtils;
import com.alvolix.ttt.module.home.HomePageActivity;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.alvolix.ttt.module.market.AddNewMarketingListActivity;
import com.alvolix.ttt.module.my.view.PhotoTransferActivity;
import com.alvolix.ttt.module.my.view.VipActivity;
import com.alvolix.ttt.module.personalise.model.ChangeTagsEvent;
import com.alvolix.ttt.module.personalise.view.HotTagFragmentActivity;
import com.alvolix.ttt.module.personalise.view.TuiguandingzhiActivity;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.sylerex.jrxbus2.RxBus2;

import org.junit.Test;

import ttt.server.ReplacementServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article tab, tag lists, search, detail, editing and promoting an article, sharing it, my content plans. */
public class ArticleTest extends ArticleScreens {

    /** The page of one tab of the article tab. */
    private static ChildArticleListFragment tab(HomePageActivity home, String tid) {
        // The article tab's page is looked up by its fragment tag, which is the class name of
        // MainArticleListFragment; its child fragment manager holds the per-tab pages.
        Fragment articles = home.getSupportFragmentManager().findFragmentByTag(MainArticleListFragment.class.getName());
        for (Fragment child : articles.getChildFragmentManager().getFragments()) {
            // Every child is cast to ChildArticleListFragment, so any other fragment type in that
            // manager would throw ClassCastException here.
            if (((ChildArticleListFragment) child).mLabelType.equals(tid)) {
                return (ChildArticleListFragment) child;
            }
        }
        // Returns null when no page has that tag id; articleTab relies on this to show that a
        // dropped tag's page was removed.
        return null;
    }

    /** The article list of one tab of the article tab. */
    private static RecyclerView tabList(HomePageActivity home, String tid) {
        // A missing page yields a null list instead of a NullPointerException, so waitFor
        // conditions can poll before the tab exists.
        return tab(home, tid) == null ? null : tab(home, tid).mChildRecyclerView;
    }

    private static List<String> titles(RecyclerView list) {
        // Article rows use R.layout.item_string; the text of R.id.item_title is taken from each
        // data row, with the header skipped by rows().
        return rows(list, R.layout.item_string, R.id.item_title);
    }

    private String text(int id) {
        // Casts whatever view find returns, so it must only be called with ids of TextViews.
        return ((TextView) find(id)).getText().toString();
    }

    /** Taps a cell of a grid or a row of a list as the user does. */
    private static void tapItem(AdapterView<?> view, int position) throws Exception {
        // getView builds a fresh row view for the position, and performItemClick hands it to the
        // item click listener, using the position as the id too; the step then lets the work
        // started by the click run.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        RunApp.step();
    }

    /**
     * The article tab has "推荐" and a tab per tag of the user; a tab lists its articles page by page; a tag
     * chip opens that tag's list; the add button opens tag setup, where a tag dropped takes its tab and page
     * away; the search button opens search; the list is shown from the cache first, so with the server gone the
     * last page 1 still shows.
     */
    @Test
    public void articleTab() throws Exception {
        // User 1's tags give the tab row checked below: 推荐 plus 美食 and 旅游.
        loginAs("1");
        // Adds 13 articles tagged "5"; the waits below expect the 推荐 list to fill as 10, then 20,
        // then 25, which is pages of 10, 10 and 5.
        moreArticles(13, "5");
        HomePageActivity home = home();
        // The popup ad is closed before any tab button is tapped.
        waitFor("popup ad", () -> has(R.id.pop_img));
        tap(R.id.btnClose);
        tap(R.id.btn_tab_article);
        TabLayout tabs = home.findViewById(R.id.tablayout);
        waitFor("tag tabs", () -> tabs.getTabCount() == 3);
        assertEquals("推荐", tabs.getTabAt(0).getText());
        assertEquals("美食", tabs.getTabAt(1).getText());
        assertEquals("旅游", tabs.getTabAt(2).getText());

        RecyclerView all = tabList(home, "");
        // The adapter is null until the first load sets it, so the condition checks it before
        // counting rows.
        waitFor("first page", () -> all.getAdapter() != null && titles(all).size() == 10);
        loadMore(all);
        waitFor("second page", () -> titles(all).size() == 20);
        loadMore(all);
        waitFor("third page", () -> titles(all).size() == 25);
        // A set of 25 distinct titles shows that no page was appended twice.
        assertEquals(25, new HashSet<>(titles(all)).size());
        assertEquals("阅读数 1280", ((TextView) row(all, R.layout.item_string, 0).findViewById(R.id.item_reads)).getText());
        // 系统清掉了缓存：下拉刷新从网络取回第一页，再加载更多是第二页
        for (File cached : OkGo.getCacheDir().listFiles()) {
            cached.delete();
        }
        // Scrolling back to the top lets pull's drag from near the top count as a refresh gesture.
        all.scrollToPosition(0);
        RunApp.step();
        pull(all);
        waitFor("refreshed", () -> titles(all).size() == 10);
        loadMore(all);
        waitFor("second page again", () -> titles(all).size() == 20);
        assertEquals(20, new HashSet<>(titles(all)).size());

        // The 美食 tab is the page whose tag id is "1".
        RecyclerView food = tabList(home, "1");
        waitFor("美食 list", () -> food != null && food.getAdapter() != null && titles(food).size() == 5);
        assertEquals("老街小吃地图：一条街吃遍童年味道", titles(food).get(1));

        // 第一篇文章的标签“美食”
        all.scrollToPosition(0);
        RunApp.step();
        // FlowText in the first row is its tag chip; tapping it opens the tag list with lableId
        // "1".
        tap(all.getChildAt(0).findViewById(R.id.FlowText));
        LableArticleListActivity tagList = waitForScreen(LableArticleListActivity.class);
        assertEquals("1", tagList.getIntent().getStringExtra("lableId"));
        tagList.finish();
        waitForScreen(HomePageActivity.class);
        // Walks tag setup: the add button, then next, then the hot-tag screen, where tapping 美食
        // and starting drops that tag; the tab count falling from 3 to 2 confirms this.
        tap(R.id.addMoreBtn);
        waitForScreen(TuiguandingzhiActivity.class);
        tap(R.id.btnNext);
        waitForScreen(HotTagFragmentActivity.class);
        tapTag("美食");
        tap(R.id.btnBegin);
        waitForScreen(HomePageActivity.class);
        waitFor("tags changed", () -> tabs.getTabCount() == 2);
        assertEquals("旅游", tabs.getTabAt(1).getText());
        waitFor("旅游 list", () -> tabList(home, "2") != null && tabList(home, "2").getAdapter() != null
                && titles(tabList(home, "2")).size() == 5);
        // The 美食 page itself is gone, not just its tab.
        assertEquals(null, tab(home, "1"));
        tap(R.id.btnSearch);
        // Only the opening of search is checked here; it is finished at once.
        waitForScreen(SearchArticleListActivity.class).finish();
        waitForScreen(HomePageActivity.class);

        // 加载更多时服务器答错误码：提示加载失败
        server.route("Article/articleList", true, c -> {
            // From here on, every article list request is answered with error code 1.
            throw new ReplacementServer.ApiError(1, "文章列表维护中");
        });
        // The load more that fails belongs to the 推荐 list, which already holds rows.
        loadMore(all);
        waitForToast("加载失败，请稍后重试");

        // 服务器没了：缓存的第一页照样先显示
        server.stop();
        home.finish();
        HomePageActivity again = home();
        tap(R.id.btn_tab_article);
        RecyclerView cached = tabList(again, "");
        waitFor("cached page", () -> cached.getAdapter() != null && titles(cached).size() == 10);
        assertEquals(1, ((TabLayout) again.findViewById(R.id.tablayout)).getTabCount());
    }

    /**
     * A first load answered with an error code shows the failed view; an answer without data shows an
     * empty list; a tag change then refreshes a page whose first load failed.
     */
    @Test
    public void articleListAnswers() throws Exception {
        loginAs("1");
        // The error route is set before home opens, so the first load of every page fails.
        server.route("Article/articleList", true, c -> {
            throw new ReplacementServer.ApiError(1, "文章列表维护中");
        });
        HomePageActivity home = home();
        tap(R.id.btn_tab_article);
        // Both the 推荐 page and the 美食 page must show their retry view.
        waitFor("failed views", () -> failed(tab(home, "")) && failed(tab(home, "1")));

        // The handler returns null, so the answer carries no data.
        server.route("Article/articleList", true, c -> null);
        // load_root inside the loading view is the tap-to-retry target.
        tap(tab(home, "").mLoadingView.findViewById(R.id.load_root));
        RecyclerView all = tabList(home, "");
        // isShown means the list has replaced the loading view; the answer without data must leave
        // zero rows, not a failure.
        waitFor("empty list", () -> all.isShown() && all.getAdapter() != null);
        assertEquals(0, titles(all).size());

        // 标签页保存标签时发出的事件：第一次没加载成功的页也刷新出来
        RxBus2.getInstance().post(new ChangeTagsEvent());
        RecyclerView food = tabList(home, "1");
        waitFor("美食 list", () -> food.isShown() && food.getAdapter() != null);
        assertEquals(0, titles(food).size());
    }

    /** 会话过期：这个推广按钮要求重新登录，回到本页时等待框已关掉；然后重新登录。 */
    private void expiredSessionAsksLogin(int button, Class<? extends Activity> screen, String loading) throws Exception {
        // With the server's sessions cleared, the button's request is rejected and the login
        // screen opens. After the login screen is finished, the caller's screen must be back with
        // its loading text gone, and loginAs restores a session for the rest of the test.
        server.sessions.clear();
        tap(button);
        waitForScreen(LoginActivity.class).finish();
        waitForScreen(screen);
        assertFalse(shows(loading));
        loginAs("1");
    }

    /** Whether a page of the article tab shows its failed view (tap to retry). */
    private static boolean failed(ChildArticleListFragment page) {
        // The retry view is recognised only by its load_tv text ending in 点击重试.
        return ((TextView) page.mLoadingView.findViewById(R.id.load_tv)).getText().toString().endsWith("点击重试");
    }

    /** A tag's article list: page 1, pull to refresh shows the server's changes, load more, then no more. */
    @Test
    public void tagList() throws Exception {
        loginAs("1");
        // 8 more articles tagged "1" join the 5 seeded under 美食: the waits expect 10 on page 1 and
        // 13 after page 2, which is 10 + 3.
        moreArticles(8, "1");
        // 与 JumpUtils.JumpLableArticleActivity 的 intent 相同
        start(new Intent(app, LableArticleListActivity.class).putExtra("lableId", "1").putExtra("lableName", "美食"));
        assertTrue(shows("美食"));
        RecyclerView list = find(R.id.myMarketingRecyclerView);
        waitFor("page 1", () -> list.getAdapter() != null && titles(list).size() == 10);
        assertEquals("夏天最值得尝试的十道家常菜", titles(list).get(0));

        // Changing the title on the server after page 1 means the pull must show the server's
        // data, not a cached copy.
        server.find("articles", "aid", "1").addProperty("title", "夏天的家常菜（新版）");
        pull(list);
        waitFor("refreshed", () -> titles(list).get(0).equals("夏天的家常菜（新版）"));
        loadMore(list);
        waitFor("page 2", () -> titles(list).size() == 13);
        assertEquals("更多文章 8", titles(list).get(12));
        // A third load more is asserted right after loadMore's run with no waitFor, and the count
        // must stay at 13.
        loadMore(list);
        assertEquals(13, titles(list).size());

        list.scrollToPosition(0);
        RunApp.step();
        // The first row is article 1, so the detail must open with aid "1".
        tap(list.getChildAt(0));
        assertEquals("1", waitForScreen(ArticleDescActivity.class).getIntent().getStringExtra("aid"));
    }

    /** Search by title; each keyword goes into the history, newest first; a history row searches again; one row or all can be deleted. */
    @Test
    public void searchWithHistory() throws Exception {
        loginAs("1");
        start(new Intent(app, SearchArticleListActivity.class));
        ListView history = find(R.id.searchHistoryListView);
        // A fresh screen starts with an empty history and no delete-all button.
        assertEquals(0, history.getAdapter().getCount());
        assertFalse(has(R.id.tvDeleteAllHistory));

        RecyclerView results = find(R.id.SearchArticleListRecyclerView);
        type(R.id.sc_edit, "小吃");
        tap(R.id.searchBtton);
        // Searching 小吃 matches two titles, in the order asserted next.
        waitFor("results", () -> has(R.id.SearchArticleListRecyclerView) && titles(results).size() == 2);
        assertEquals(Arrays.asList("老街小吃地图：一条街吃遍童年味道", "开一家小吃店要准备什么"), titles(results));
        type(R.id.sc_edit, "健身");
        tap(R.id.searchBtton);
        waitFor("results", () -> titles(results).size() == 2 && titles(results).get(0).startsWith("每天二十分钟"));

        // Clearing the keyword shows the history with the newest keyword first: 健身, then 小吃.
        tap(R.id.sc_clear);
        assertTrue(has(R.id.searchHistoryListView));
        assertEquals("健身", history.getAdapter().getItem(0));
        assertEquals("小吃", history.getAdapter().getItem(1));
        // Tapping history row 1 runs the 小吃 search again and puts the keyword back into the edit
        // box.
        tapItem(history, 1);
        waitFor("search again", () -> has(R.id.SearchArticleListRecyclerView) && titles(results).get(0).startsWith("老街小吃"));
        assertEquals("小吃", text(R.id.sc_edit));

        tap(R.id.sc_clear);
        // Searching an existing keyword again leaves the history at 2 entries.
        assertEquals(2, history.getAdapter().getCount());
        // The delete button comes from a freshly built row view, which works because getView
        // attaches its listener to the view it builds.
        tap(history.getAdapter().getView(0, null, history).findViewById(R.id.tvDelete));
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("小吃", history.getAdapter().getItem(0));
        tap(R.id.tvDeleteAllHistory);
        assertEquals(0, history.getAdapter().getCount());
        assertFalse(has(R.id.tvDeleteAllHistory));
        // A new search screen also starts empty, so the deletions reached whatever stores the
        // history, not just the adapter.
        start(new Intent(app, SearchArticleListActivity.class));
        assertEquals(0, ((ListView) find(R.id.searchHistoryListView)).getAdapter().getCount());
    }

    /** The detail shows content, reads and source; "use" without a marketing plan offers to add one, with one opens the editor. */
    @Test
    public void articleDetail() throws Exception {
        // User 4 is the case without a marketing plan: "use" shows the has_no_market dialog, and
        // its button2 leads to adding a plan.
        loginAs("4");
        start(detail("5"));
        waitFor("detail", () -> has(R.id.SpreadBtn));
        assertEquals("新手妈妈必备的宝宝辅食清单", text(R.id.titleTv));
        assertEquals("母婴课堂", text(R.id.comeTv));
        assertEquals("1721", text(R.id.readsNumTv));
        assertEquals("按月龄添加", text(R.id.descTv));
        tap(R.id.SpreadBtn);
        assertTrue(shows(app.getString(R.string.has_no_market)));
        tap(android.R.id.button2);
        waitForScreen(AddNewMarketingListActivity.class).finish();

        loginAs("1");
        start(detail("5"));
        waitFor("detail", () -> has(R.id.SpreadBtn));
        // The same article now shows 1722 where it showed 1721, so each open of the detail adds
        // one read.
        assertEquals("1722", text(R.id.readsNumTv));
        tap(R.id.SpreadBtn);
        // User 1 has a plan, so "use" goes straight to the editor with the article's title.
        waitForScreen(EditArticleDescActivity.class);
        assertEquals("新手妈妈必备的宝宝辅食清单", text(R.id.tvArticleTitle));
    }

    /** The intent JumpUtils.JumpArticleDescActivity builds (lists, ads and pushes open the detail with it). */
    private Intent detail(String aid) {
        // Only the article id extra is set, under JumpUtils.KEY_ARTICLEDESC_ID.
        return new Intent(app, ArticleDescActivity.class).putExtra(JumpUtils.KEY_ARTICLEDESC_ID, aid);
    }

    /** Opens the editor for an article from its detail's "use" button. */
    private EditArticleDescActivity editor(String aid) throws Exception {
        // The editor is returned only after the plan list has drawn at least one row, so callers
        // can tap plans.getChildAt(0) right away.
        start(detail(aid));
        waitFor("detail", () -> has(R.id.SpreadBtn));
        tap(R.id.SpreadBtn);
        EditArticleDescActivity edit = waitForScreen(EditArticleDescActivity.class);
        RecyclerView plans = find(R.id.myMarketingRecyclerView);
        waitFor("my plans", () -> has(R.id.myMarketingRecyclerView) && plans.getChildCount() > 0);
        return edit;
    }

    /**
     * Change the title and the picture (uploaded), pick a marketing plan, preview (free), promote from the
     * preview (spends points), then share the promoted article to WeChat and copy its link (reward once).
     */
    @Test
    public void editPreviewPromoteShare() throws Exception {
        loginAs("1");
        // Article 3 is 老街小吃地图, the title the editor shows next.
        editor("3");
        tap(R.id.tvArticleTitle);
        waitForScreen(EditTextViewActicty.class);
        assertEquals("老街小吃地图：一条街吃遍童年味道", text(R.id.inPutTextView));
        type(R.id.inPutTextView, "老街小吃，童年的味道");
        // bar_title_custom is the title bar's action: here it saves the edited title and returns
        // to the editor.
        tap(R.id.bar_title_custom);
        waitForScreen(EditArticleDescActivity.class);
        assertEquals("老街小吃，童年的味道", text(R.id.tvArticleTitle));

        // 换图：选图 -> 系统图片选择器给回一张图 -> 上传
        tap(R.id.tvArticleTumb);
        // The latest popup window is the photo source menu opened by the picture row.
        PopupWindow choose = shadowOf(app).getLatestPopupWindow();
        tap(choose.getContentView().findViewById(R.id.btnSelectPhoto));
        Activity transfer = waitForScreen(PhotoTransferActivity.class);
        // Registering a three-byte stream for the content Uri gives the picked image data that the
        // upload can read.
        Uri picked = Uri.parse("content://gallery.example/images/7");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // receiveResult finds the request code by matching this intent against the one the
        // activity started, so the action, type and category must be the same.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        shadowOf(transfer).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        waitForScreen(EditArticleDescActivity.class);
        // The upload is found by its stored path prefix, and its bytes must equal the three bytes
        // picked.
        waitFor("upload", () -> server.files.keySet().stream().anyMatch(f -> f.startsWith("/content/1_")));
        String uploaded = server.files.keySet().stream().filter(f -> f.startsWith("/content/1_")).findFirst().get();
        assertTrue(Arrays.equals(new byte[]{1, 2, 3}, server.files.get(uploaded)));

        RecyclerView plans = find(R.id.myMarketingRecyclerView);
        tap(plans.getChildAt(0));
        tap(R.id.bar_title_custom);
        ReViewWebActivity preview = waitForScreen(ReViewWebActivity.class);
        // The preview's started service is run by hand here, before the draft is read from the
        // server.
        runStartedService(ReViewWebActivity.AdvanceLoadX5Service.class);
        // Draft 23 holds the edited title, the uploaded image's full URL and mids ["11"] for the
        // plan picked, while user 1's score is still 100, so the preview cost nothing.
        JsonObject draft = server.find("conplans", "id", "23");
        assertEquals("老街小吃，童年的味道", draft.get("atitle").getAsString());
        assertEquals(server.base + uploaded, draft.get("aimg").getAsString());
        assertEquals("[\"11\"]", draft.get("mids").getAsString());
        assertEquals("100", server.find("users", "uid", "1").get("score").getAsString());
        assertEquals(server.base + "/conplan/23.html", ((com.tencent.smtt.sdk.WebView) find(R.id.forum_context)).getUrl());

        expiredSessionAsksLogin(R.id.SpreadBtn, ReViewWebActivity.class, "生成推广内容");

        // 预览页上的“立即推广”：扣 10 + 方案 11 的 10 积分
        tap(R.id.SpreadBtn);
        waitForScreen(ShareArticleActivity.class);
        // The score falls from 100 to 80, which is 10 for promoting plus 10 for plan 11; record 24
        // is the promoted copy, with extend "1".
        assertEquals("80", server.find("users", "uid", "1").get("score").getAsString());
        assertEquals("1", server.find("conplans", "id", "24").get("extend").getAsString());
        assertTrue(preview.isFinishing() || preview.isDestroyed());
        // The preview has finished and only one screen remains on the stack.
        assertEquals(1, RunApp.stack.size());
        assertTrue(shows("分享给好友，阅读越多"));

        // 分享到微信：先领奖励，再交给微信
        shareTarget("com.tencent.mm");
        tapItem(find(R.id.shareGView), 0);
        // The reward toast comes before the plain success toast, and the score is 80 + 5 = 85.
        waitForToast("分享成功，奖励5积分");
        waitForToast("分享成功");
        // The newest history entry is the target's screen, opened by the send intent, whose text
        // must hold the promoted page's URL.
        Intent sent = RunApp.history.get(RunApp.history.size() - 1).getIntent();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(server.base + "/conplan/24.html"));
        assertEquals("85", server.find("users", "uid", "1").get("score").getAsString());
        RunApp.history.get(RunApp.history.size() - 1).finish();
        waitForScreen(ShareArticleActivity.class);

        // 复制链接：奖励只给一次
        tapItem(find(R.id.shareGView), 5);
        waitForToast("复制成功~");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.base + "/conplan/24.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("85", server.find("users", "uid", "1").get("score").getAsString());
        tap(R.id.bar_title_custom);
        // After the bar action, the stack is either empty or topped by some other screen.
        assertTrue(RunApp.stack.isEmpty() || !(top() instanceof ShareArticleActivity));
    }

    /**
     * Nothing picked -> asked to pick a plan, nothing sent; an expired session -> the login screen;
     * too few points -> the VIP/invite dialog; my plans page by page, each row once.
     */
    @Test
    public void promoteChecks() throws Exception {
        loginAs("1");
        // Nine copies of plan 12 (ids 31 to 39) are added; the waits expect 10 plans on page 1 and
        // 11 after page 2, so two plans were there before.
        for (int i = 0; i < 9; i++) {
            JsonObject plan = server.find("my_marketing", "id", "12").deepCopy();
            plan.addProperty("id", String.valueOf(31 + i));
            plan.addProperty("title", "更多方案 " + i);
            server.list("my_marketing").add(plan);
        }
        editor("1");
        tap(R.id.NowSpreadBtn);
        waitForToast("请选择你的营销活动");
        // With no plan picked, the toast shows and the server still holds its 2 conplans, so no
        // draft was created.
        assertEquals(2, server.list("conplans").size());

        RecyclerView plans = find(R.id.myMarketingRecyclerView);
        assertEquals(10, plans.getAdapter().getItemCount());
        loadMore(plans);
        waitFor("page 2", () -> plans.getAdapter().getItemCount() > 10);
        // Running one more second before asserting exactly 11 catches page 2 being appended twice.
        RunApp.run(java.time.Duration.ofSeconds(1));
        assertEquals(11, plans.getAdapter().getItemCount());

        // A score of 15 is set before the promote tap; the "积分不足" toast and dialog below follow
        // from that balance.
        server.find("users", "uid", "1").addProperty("score", "15");
        plans.scrollToPosition(0);
        RunApp.step();
        tap(plans.getChildAt(0));
        expiredSessionAsksLogin(R.id.NowSpreadBtn, EditArticleDescActivity.class, "去推广");
        tap(R.id.NowSpreadBtn);
        waitForToast("积分不足");
        assertTrue(shows("您当前积分余额不足~"));
        // The failed promote leaves the score untouched, and the dialog's button2 opens the VIP
        // screen.
        assertEquals("15", server.find("users", "uid", "1").get("score").getAsString());
        tap(android.R.id.button2);
        waitForScreen(VipActivity.class);
    }

    /** My content plans: open the shared page, see its reads, share with a reward, delete one. */
    @Test
    public void myContentPlans() throws Exception {
        loginAs("1");
        start(new Intent(app, MyArticleContentListActivity.class));
        RecyclerView list = find(R.id.myArticleRecyclerView);
        // The two plans are listed in the order asserted next, with 4 and 9 reads.
        waitFor("plans", () -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals(Arrays.asList("开一家小吃店要准备什么", "老街小吃地图：一条街吃遍童年味道"),
                rows(list, R.layout.item_my_article_list, R.id.itemTitle));
        assertEquals(Arrays.asList("4", "9"), rows(list, R.layout.item_my_article_list, R.id.tvReads));

        // Tapping row 0 opens the shared page of conplan 22 in the web view.
        tap(list.getChildAt(0));
        ShareWebActivity page = waitForScreen(ShareWebActivity.class);
        assertEquals(server.base + "/conplan/22.html", ((com.tencent.smtt.sdk.WebView) find(R.id.forum_context)).getUrl());
        page.finish();
        waitForScreen(MyArticleContentListActivity.class);

        // The reads area of row 1 opens its statistics: 54 reads and 3 detail rows.
        tap(list.getChildAt(1).findViewById(R.id.llyReads));
        waitForScreen(SpreadResultActivity.class);
        waitFor("reads", () -> text(R.id.recordDataTv).equals("54"));
        assertEquals(3, rows(find(R.id.spuerRecyclerView), R.layout.item_detailsheet, R.id.item_data).size());
        top().finish();
        waitForScreen(MyArticleContentListActivity.class);

        // The share area opens a popup grid; item 5 earns the reward, taking the score from 100 to
        // 105.
        tap(list.getChildAt(0).findViewById(R.id.llyShare));
        PopupWindow share = shadowOf(app).getLatestPopupWindow();
        assertTrue(share.isShowing());
        tapItem(share.getContentView().findViewById(R.id.shareGView), 5);
        waitForToast("分享成功，奖励5积分");
        assertEquals("105", server.find("users", "uid", "1").get("score").getAsString());

        // Delete needs two taps, the row's delete area and then DetelBtn; afterwards one row
        // remains both in the adapter and on screen, and record 22 is gone from the server.
        tap(list.getChildAt(0).findViewById(R.id.llyDetel));
        tap(R.id.DetelBtn);
        waitForToast("删除成功");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, list.getChildCount());
        assertEquals("老街小吃地图：一条街吃遍童年味道", ((TextView) list.getChildAt(0).findViewById(R.id.itemTitle)).getText());
        assertEquals(null, server.find("conplans", "id", "22"));
    }
}
