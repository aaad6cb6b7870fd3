/*
 * Tests app start, the home tabs, back-to-exit, the language choice and the in-app web page under
 * Robolectric, with RunApp stepping the app and a test server supplying data. The helpers build
 * the intents the app itself uses for Home and the web screen, send full back presses, check which
 * tab fragment is visible by its class-name tag, and insert unread push messages straight into the
 * message database. Most tests log in, start or launch a screen, then wait for screens, toasts or
 * views before asserting. The welcome page is waited on with waitInRealTime, because its countdown
 * and the network both need real time to pass.
 */
package com.alvolix.ttt.module.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolix.ttt.AppTest;
import com.alvolix.ttt.R;
import com.alvolix.ttt.RunApp;
import com.alvolix.ttt.base.TTTApplication;
import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.module.article.DayPushFragment;
import com.alvolix.ttt.module.article.MainArticleListFragment;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.alvolix.ttt.module.market.MarketingPlanFragment;
import com.alvolix.ttt.module.my.view.SettingActivity;
import com.alvolix.ttt.module.my.view.UserCenterFragment;
import com.alvolix.ttt.module.personalise.view.TuiguandingzhiActivity;
import com.alvolix.ttt.module.push.helper.PMessageUtils;
import com.alvolix.ttt.module.push.model.MessageEntity;
import com.alvolix.ttt.module.push.pdb.PMsgDBHelper;
import com.alvolix.ttt.module.welcome.view.WelcomeActivity;
import com.sylerex.jlibrary.photo.gallery.GalleryActivity;
import com.sylerex.jlibrary.photo.select.ImageItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /** Runs the app with its clock at about real time, so the welcome countdown keeps pace with the network. */
    private void waitInRealTime(String what, BooleanSupplier condition) throws Exception {
        // The loop gives up after 10 seconds of wall time, naming the top screen to show where the
        // app stopped.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; top screen " + top());
            }
            Thread.sleep(10);
            // Sleeping 10 ms and idling the main looper by the same 10 ms keeps the app's clock
            // level with real time, so the countdown neither runs ahead of the network reply nor
            // waits behind it; step then runs the app's pending work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            RunApp.step();
        }
    }

    /** Home as the app starts it after login or setup (HomePageActivity.start(ctx, false)). */
    private Intent home() {
        // needShowWelcomePage false skips the welcome page, so tests land on Home directly.
        return new Intent(app, HomePageActivity.class).putExtra("needShowWelcomePage", false);
    }

    /** The web page screen as JumpUtils.JumpWebActivity starts it. */
    private Intent web(String url, boolean bigImage) {
        return new Intent(app, IWebActivity.class).putExtra("webUrl", url).putExtra("webIsShowBigImage", bigImage);
    }

    private static void back(Activity activity) throws Exception {
        // A down event and an up event make one full press of the back key; step then runs
        // whatever the press posted.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        RunApp.step();
    }

    private static boolean shown(HomePageActivity home, Class<?> fragment) {
        // Tab fragments are found by their class name as tag; isVisible is false for a hidden one,
        // so a switch shows up as one visible and the other not.
        Fragment f = home.getSupportFragmentManager().findFragmentByTag(fragment.getName());
        return f != null && f.isVisible();
    }

    private void addUnreadMessages(int count) {
        for (int i = 0; i < count; i++) {
            MessageEntity message = new MessageEntity();
            // Each message gets its own id so every insert adds a separate row; isRead 0 makes it
            // count as unread.
            message.setMsg_id("m" + i);
            message.setType("2");
            message.setTitle("系统消息" + i);
            message.setText("内容");
            message.setExtra("{}");
            message.setIsRead(0);
            PMsgDBHelper.insertMessage(app, message);
        }
    }

    /** The launcher opens Home, the welcome page counts down over it showing the server's ad, then Home stays. */
    @Test
    public void launchShowsWelcomeThenHome() throws Exception {
        loginAs("1");
        launch();
        WelcomeActivity welcome = waitForScreen(WelcomeActivity.class);
        ImageView banner = welcome.findViewById(R.id.ivBanner);
        // The ad image comes over the network, so its drawable appears only after real time has
        // passed.
        waitInRealTime("the welcome ad", () -> banner.getDrawable() != null);
        HomePageActivity home = waitForScreen(HomePageActivity.class);
        // The welcome page finishes itself, leaving the Home the launcher opened underneath.
        assertTrue(welcome.isFinishing());
        assertTrue(has(R.id.btn_tap_home) && has(R.id.btn_tap_market) && has(R.id.btn_tab_article) && has(R.id.btn_tap_my));
        assertTrue(shown(home, DayPushFragment.class));
        for (Activity opened : RunApp.history) {
            // A logged-in user with tags never passes through login or tag setup.
            assertFalse(opened instanceof LoginActivity || opened instanceof TuiguandingzhiActivity);
        }
    }

    /** The welcome page routes a logged-out user to login (at once when skipped), a user without tags to setup after 3 s. */
    @Test
    public void welcomeRoutesByLoginAndTag() throws Exception {
        launch();
        waitForScreen(WelcomeActivity.class);
        // Tapping the countdown skips it, so a logged-out user reaches login without waiting.
        tap(R.id.cpProgress);
        waitForScreen(LoginActivity.class);
        // exitApplication closes every screen, so the next launch starts from the launcher as a
        // new start.
        TTTApplication.exitApplication(app);
        RunApp.step();
        loginAs("2");
        launch();
        waitForScreen(WelcomeActivity.class);
        // At 2.5 s of the 3 s countdown the welcome page must still be on top; the setup screen
        // follows only after it ends.
        RunApp.run(Duration.ofMillis(2500));
        assertTrue("the countdown lasts its 3 s", top() instanceof WelcomeActivity);
        waitForScreen(TuiguandingzhiActivity.class);
    }

    /** The tabs switch fragments, the badge counts unread messages (99+ above 99), "my" asks for login when logged out. */
    @Test
    public void tabsBadgeAndMyTab() throws Exception {
        loginAs("1");
        addUnreadMessages(3);
        HomePageActivity home = (HomePageActivity) start(home());
        TextView badge = home.findViewById(R.id.tvMessage);
        // Three unread messages inserted before Home starts show as "3" on a visible badge.
        waitFor("badge", () -> badge.isShown() && "3".contentEquals(badge.getText()));

        tap(R.id.btn_tap_market);
        assertTrue(shown(home, MarketingPlanFragment.class) && !shown(home, DayPushFragment.class));
        assertTrue(find(R.id.btn_tap_market).isSelected() && !find(R.id.btn_tap_home).isSelected());
        tap(R.id.btn_tab_article);
        assertTrue(shown(home, MainArticleListFragment.class) && !shown(home, MarketingPlanFragment.class));
        tap(R.id.btn_tap_my);
        assertTrue(shown(home, UserCenterFragment.class) && !shown(home, MainArticleListFragment.class));
        tap(R.id.btn_tap_home);
        assertTrue(shown(home, DayPushFragment.class) && !shown(home, UserCenterFragment.class));

        // The 3 earlier plus 97 more makes 100 unread, above 99, so the badge must read "99+".
        addUnreadMessages(97);
        // The badge was set before these rows went in, so the count is recomputed by this call.
        PMessageUtils.updateUnReadMessagesCount(app);
        waitFor("badge 99+", () -> "99+".contentEquals(badge.getText()));

        // Clearing the stored user logs out; the "my" tab then opens login and Home keeps its
        // previous tab visible.
        UserUtils.clearUserInfo(app);
        tap(R.id.btn_tap_my);
        waitForScreen(LoginActivity.class);
        assertTrue(shown(home, DayPushFragment.class));
    }

    /** After a configuration change (the screen turns) Home keeps the chosen tab and shows only its fragment. */
    @Test
    public void tabKeptOnRecreate() throws Exception {
        loginAs("1");
        HomePageActivity home = (HomePageActivity) start(home());
        tap(R.id.btn_tap_market);
        home.recreate();
        RunApp.step();
        // recreate replaces the activity, so the old reference is stale and the new Home is read
        // from the top.
        home = (HomePageActivity) top();
        assertTrue(find(R.id.btn_tap_market).isSelected() && !find(R.id.btn_tap_home).isSelected());
        assertTrue(shown(home, MarketingPlanFragment.class) && !shown(home, DayPushFragment.class));
    }

    /** Back once shows a hint; twice within 2 s closes every screen; after more than 2 s it is a first press again. */
    @Test
    public void backTwiceExits() throws Exception {
        loginAs("1");
        // Settings sits under Home, so a full exit must close it as well.
        Activity settings = start(new Intent(app, SettingActivity.class));
        HomePageActivity home = (HomePageActivity) start(home());
        back(home);
        waitForToast(app.getString(R.string.press_again_to_exit));
        // A real 2.1 s wait passes the 2 s window, so the next press counts as a first press again
        // and shows the hint.
        Thread.sleep(2100);
        // Clearing the earlier toast makes the next wait see only the new one.
        ShadowToast.reset();
        back(home);
        waitForToast(app.getString(R.string.press_again_to_exit));
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing() && settings.isFinishing());
        // No screen is left open after the second press.
        assertEquals(null, top());
    }

    /** Settings -> language -> English -> save: Home restarts in English and keeps it on the next start. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void languageChoiceKept() throws Exception {
        loginAs("1");
        start(new Intent(app, SettingActivity.class));
        tap(R.id.llyLanguage);
        waitForScreen(LanguageActivity.class);
        tap(R.id.EnglishBtn);
        // The title bar's custom button saves the language choice and restarts Home.
        tap(R.id.bar_title_custom);
        back(waitForScreen(HomePageActivity.class));
        waitForToast("Press back again to exit");

        // 下次启动：进程重新开始，系统语言仍是中文
        TTTApplication.exitApplication(app);
        RunApp.step();
        // The new start keeps the system locale Chinese, so an English hint proves the saved
        // choice is applied.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        launch();
        waitForScreen(WelcomeActivity.class);
        HomePageActivity home = waitForScreen(HomePageActivity.class);
        ShadowToast.reset();
        back(home);
        waitForToast("Press back again to exit");
    }

    private static String first(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // The assertion fails with the pattern itself when the text lacks it; otherwise the first
        // capture group is returned.
        assertTrue(regex, m.find());
        return m.group(1);
    }

    /** A server page loads, its title shows, an image tap opens the gallery at that image; the page can close. */
    @Test
    public void webPage() throws Exception {
        String url = server.base + "/web/gallery.html";
        IWebActivity web = (IWebActivity) start(web(url, true));
        // The service the web screen starts is run by hand; its "回调完成" toast marks its callback.
        runStartedService(IWebActivity.AdvanceLoadX5Service.class);
        waitForToast("回调完成");
        // The WebView is the first child of the screen's web container.
        android.webkit.WebView view = (android.webkit.WebView) ((ViewGroup) web.findViewById(R.id.web_context)).getChildAt(0);
        ShadowWebView page = shadowOf(view);
        assertEquals(url, page.getLastLoadedUrl());

        // 页面一侧（Robolectric 的 WebView 不取页面也不执行 JS）：取服务器上的页面，按它回调标题和图片点击
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Progress, title and page-finished callbacks are fed by hand, with the title taken from
        // the fetched page.
        page.getWebChromeClient().onProgressChanged(view, 100);
        page.getWebChromeClient().onReceivedTitle(view, first("<title>(.*)</title>", html));
        page.getWebViewClient().onPageFinished(view, url);
        RunApp.step();
        assertEquals("活动图集", ((TextView) find(R.id.bar_title_name)).getText().toString());
        // After the page finishes, the screen loads a javascript: URL that binds image clicks to
        // the imageClickListener interface, so that script is the last loaded URL.
        assertTrue(page.getLastLoadedUrl().contains("window.imageClickListener.openImage(this.index,arr)"));
        List<String> images = new ArrayList<>();
        Matcher m = Pattern.compile("<img src=\"([^\"]*)\"").matcher(html);
        // The img sources are gathered in page order, matching the array the bound script passes
        // to openImage.
        while (m.find()) {
            images.add(m.group(1));
        }
        ((IWebActivity.JavascriptInterface) page.getJavascriptInterface("imageClickListener"))
                .openImage(1, images.toArray(new String[0]));
        GalleryActivity gallery = waitForScreen(GalleryActivity.class);
        @SuppressWarnings("unchecked")
        List<ImageItem> shown = (List<ImageItem>) gallery.getIntent().getSerializableExtra("selected_list");
        assertEquals(3, shown.size());
        // The gallery receives all three images and starts at the tapped position 1.
        assertEquals(1, gallery.getIntent().getIntExtra("selected_position", -1));

        gallery.finish();
        waitForScreen(IWebActivity.class);
        Object jsObj = page.getJavascriptInterface("jsObj");
        // 页面上的“关闭”链接调用 jsObj.hwsToPage()
        java.lang.reflect.Method close = jsObj.getClass().getMethod(first("javascript:window.jsObj.(\\w+)\\(\\)", html));
        close.setAccessible(true);
        close.invoke(jsObj);
        RunApp.step();
        assertTrue(web.isFinishing());
    }

    /** Without a URL the web page screen says so and closes. */
    @Test
    public void webPageWithoutUrl() throws Exception {
        start(web("", false));
        waitForToast("链接错误，请重试");
        // The last screen in history is the web screen, so it opened before closing itself.
        assertTrue(RunApp.history.get(RunApp.history.size() - 1) instanceof IWebActivity);
        assertEquals(null, top());
    }
}
