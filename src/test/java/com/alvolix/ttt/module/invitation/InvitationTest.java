/*
 * Robolectric tests of the invitation screens, run against the `server` object inherited from
 * AppTest. Each test logs in as user 1 with loginAs, starts a screen by intent and waits for the
 * server's data to fill its views. It then taps controls and checks the resulting toasts,
 * clipboard text, and the intent extras of the screens that open. The private helpers read a
 * TextView, read the clipboard's first clip item and tap a cell of the share popup; they act on
 * whatever screen is on top.
 */
package com.alvolix.ttt.module.invitation;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvolix.ttt.AppTest;
import com.alvolix.ttt.R;
import com.alvolix.ttt.RunApp;
import com.alvolix.ttt.common.utils.JumpUtils;
import com.alvolix.ttt.module.home.IWebActivity;
import com.alvolix.ttt.module.invitation.view.InvitationActivity;
import com.alvolix.ttt.module.invitation.view.InvitationDetailActivity;
import com.alvolix.ttt.module.invitation.view.InvitationResultActivity;
import com.alvolix.ttt.module.my.view.IntroduceActivity;
import com.alvolix.ttt.module.share.view.ImageTextShareActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylerex.jlibrary.photo.gallery.GalleryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InvitationTest extends AppTest {
    /**
     * Casts to TextView, so any other view type throws ClassCastException; String.valueOf turns
     * null text into "null".
     */
    private static String text(View view) {
        return String.valueOf(((TextView) view).getText());
    }

    /**
     * Looks the id up on the current top screen through find, then reads it as text.
     */
    private String text(int id) {
        return text(find(id));
    }

    private String clipboard() {
        // getPrimaryClip is null until something has been copied, so call this only after a copy
        // toast has been seen.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The share popup of ShareUtil.shareWithImageAndText: taps one of its seven cells. */
    private void shareCell(int position) throws Exception {
        // The invite button opens the popup, which is then fetched as the latest popup window
        // Robolectric recorded for the app.
        tap(R.id.btnInvite);
        AdapterView<?> cells = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.shareGView);
        // Tests tap cells by fixed position (5 copies the link, 6 opens the poster), so a change
        // in the cell count fails here first.
        assertEquals(7, cells.getCount());
        // Passes null as the view and the position as the item id; RunApp.step runs before the
        // caller checks the outcome.
        cells.performItemClick(null, position, position);
        RunApp.step();
    }

    /** The invite page (Task/info) lists its items; the share popup copies the link or opens the poster. */
    @Test
    public void inviteFriends() throws Exception {
        loginAs("1");
        start(new Intent(app, InvitationActivity.class));
        ListView items = find(R.id.listView);
        // The list fills only after the server answers, so wait for all three items before
        // checking its text.
        waitFor("items", () -> items.getCount() == 3);
        assertTrue(shows("好友开通VIP会员，你得5元现金奖励"));
        // The uid in the expected link matches the user logged in above.
        String link = server.base + "/invite/index.html?uid=1";
        shareCell(5);
        waitForToast("已经复制到剪切板");
        assertEquals(link, clipboard());
        shareCell(6);
        ImageTextShareActivity poster = waitForScreen(ImageTextShareActivity.class);
        // The poster name is Integer.toHexString(link.hashCode()), so a negative hash becomes
        // eight unsigned hex digits; any change to the link changes the expected file.
        assertEquals(server.base + "/img/poster" + Integer.toHexString(link.hashCode()) + ".png",
                poster.getIntent().getStringExtra("imageUrl"));
        // Wait until the invite page is back on top, so the next tap reaches its title button and
        // not the poster screen.
        poster.finish();
        waitForScreen(InvitationActivity.class);
        tap(R.id.top_title_btn2);
        assertEquals(server.base + "/invite/detail.html", waitForScreen(IWebActivity.class).getIntent().getStringExtra(JumpUtils.KEY_WEBURL));
        top().finish();
        waitForScreen(InvitationActivity.class);
        tap(R.id.tvInvitationResult);
        waitForScreen(InvitationResultActivity.class);
    }

    /** The invitation results (Task/index): points, both rewards and the members of each level. */
    @Test
    public void invitationResults() throws Exception {
        loginAs("1");
        start(new Intent(app, InvitationResultActivity.class));
        // Waits on the score field only; the two money fields are then asserted at once, on the
        // assumption that the same response filled them.
        waitFor("rewards", () -> "40".equals(text(R.id.tvScoreReward)));
        assertEquals("10.00", text(R.id.tvInvitationReward));
        assertEquals("1.50", text(R.id.tvPartnerReward));
        ListView levels = find(R.id.listView);
        // getChildCount counts rows actually laid out, not adapter items, so this waits until all
        // three rows are drawn.
        waitFor("levels", () -> levels.getChildCount() == 3);
        // Title and count pairs are flattened: row i reads entries 2i and 2i+1, so row 1 must show
        // "B成员" and "1".
        String[] expected = {"A成员", "2", "B成员", "1", "C成员", "0"};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[2 * i], text(levels.getChildAt(i).findViewById(R.id.tvTitle)));
            assertEquals(expected[2 * i + 1], text(levels.getChildAt(i).findViewById(R.id.tvText)));
        }
    }

    /** The screens nothing starts open by their own start: the older invite page, the detail, the introduce page. */
    @Test
    public void unreachedScreens() throws Exception {
        loginAs("1");
        // Fully qualified because the simple name InvitationActivity is already imported from the
        // invitation.view package.
        start(new Intent(app, com.alvolix.ttt.module.my.view.InvitationActivity.class));
        waitFor("invited friends", () -> "3".equals(text(R.id.tvInviteCount)));
        assertEquals("40", text(R.id.tvScore));
        tap(R.id.btnInvite);
        waitForText(app.getString(R.string.share_copy_url));
        // The share board is the latest AlertDialog; its list item 5 is the copy-link entry.
        ListView board = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        board.performItemClick(null, 5, 5);
        waitForToast("复制成功");
        assertEquals(server.base + "/invite/index.html?uid=1", clipboard());
        // 邀请成果详情和积分明细用的是同一个地址，回来的是积分明细的列表，它读不出自己的格式
        start(new Intent(app, InvitationDetailActivity.class));
        waitFor("error view", () -> shows(app.getString(R.string.loading_failed)));
        // The list view inside the pull-to-refresh wrapper must stay empty once the error view
        // shows.
        assertEquals(0, ((PullToRefreshListView) find(R.id.listView)).getRefreshableView().getCount());
        String page = server.base + "/vip/introduce.html";
        start(new Intent(app, IntroduceActivity.class).putExtra("url", page).putExtra("title", "会员介绍").putExtra("canClickImage", true));
        assertEquals("会员介绍", text(R.id.top_title_name));
        WebView web = find(R.id.webView);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // Fires the page-finished callback by hand, since the shadow WebView loads nothing.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        // 页面里的内嵌图片（data:）没有应用能打开：像真机一样，打不开的 intent 会抛出异常
        shadowOf(app).checkActivities(true);
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, "data:image/png;base64,iVBORw0KGgo=");
        // No screen may be queued after the data: image request; the exception that
        // checkActivities makes possible must not escape.
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        IntroduceActivity.JavascriptInterface bridge = (IntroduceActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("imageClickListener");
        // openImage takes the index of the tapped image and every image URL, so index 1 is the
        // second image.
        bridge.openImage(1, new String[]{server.base + "/img/vip1.png", server.base + "/img/vip2.png"});
        RunApp.step();
        assertEquals(1, waitForScreen(GalleryActivity.class).getIntent().getIntExtra("selected_position", 0));
    }
}
