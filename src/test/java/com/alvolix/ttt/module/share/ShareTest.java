/*
 * Tests for sharing. A marketing plan is shared from its points popup to WeChat, the clipboard or
 * an app that is not installed, and the user's points are checked on the server. The
 * image-and-text poster is saved and shared, and WeChat's and Weibo's answers are fed back to the
 * app's entry screens. A local WeChat activity registered under WeChat's package with an
 * ACTION_SEND text filter receives the share intents, and sharedToWeChat reads what it got from
 * RunApp.history. ShareResults collects the result codes that WXEntryActivity posts on RxBus2.
 */
package com.alvolix.ttt.module.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvolix.ttt.AppTest;
import com.alvolix.ttt.R;
import com.alvolix.ttt.RunApp;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.alvolix.ttt.module.market.MyMarketingListActivity;
import com.alvolix.ttt.module.share.view.ImageTextShareActivity;
import com.alvolix.ttt.sina.WBShareActivity;
import com.alvolix.ttt.wxapi.WXEntryActivity;
import com.alvolix.ttt.wxapi.entity.SendMsg2WXEvent;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sylerex.jrxbus2.RxBus2;
import com.sylerex.jrxbus2.Subscribe;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends AppTest {

    /** Stands in for WeChat's share screen: it receives what a share hands over. */
    public static class WeChat extends Activity {
    }

    /** Installs "WeChat" with a screen that takes shared text. */
    private void installWeChat() throws Exception {
        // Registering the screen under WeChat's package name, with a text ACTION_SEND filter, lets
        // the app both find WeChat installed and resolve its share intent to this activity.
        ComponentName name = new ComponentName("com.tencent.mm", WeChat.class.getName());
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(name);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(name, filter);
    }

    /** What was shared to WeChat, oldest first. */
    private static List<String> sharedToWeChat() {
        List<String> texts = new ArrayList<>();
        // The history holds every activity started, so each share to WeChat counts even after its
        // screen has finished.
        for (Activity activity : RunApp.history) {
            if (activity instanceof WeChat) {
                texts.add(activity.getIntent().getStringExtra(Intent.EXTRA_TEXT));
            }
        }
        return texts;
    }

    /** The user comes back from WeChat. */
    private void backFromWeChat() throws Exception {
        waitForScreen(WeChat.class).finish();
        RunApp.step();
    }

    /** Opens my marketing plans and taps the share of the first row (plan 11, 10 points the first time). */
    private PopupWindow openSharePopup() throws Exception {
        waitForText("小推的开业活动");
        // Plan 11 is the first row, and its share costs 10 points.
        tap(R.id.llyShare);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private void tapTarget(PopupWindow popup, int position) throws Exception {
        GridView grid = popup.getContentView().findViewById(R.id.shareGView);
        // The view comes from the adapter, not the grid's children, so the click works before the
        // popup grid is laid out. Its position doubles as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        RunApp.step();
    }

    /** A plan shared to WeChat from the points popup spends its template points once and reaches WeChat. */
    @Test
    public void shareMarketingPlanToWeChat() throws Exception {
        loginAs("1");
        installWeChat();
        start(new Intent(app, MyMarketingListActivity.class));
        PopupWindow popup = openSharePopup();
        GridView grid = popup.getContentView().findViewById(R.id.shareGView);
        // The grid offers 6 targets. Position 0 is WeChat and position 5 is copying the link.
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("分享给好友，一起来参加", ((TextView) popup.getContentView().findViewById(R.id.noticeTv)).getText().toString());
        tapTarget(popup, 0);
        waitForToast("消耗10积分");
        waitForToast("分享成功");
        assertFalse(popup.isShowing());
        // The score drops from 100 to 90, and only once, for the single share.
        assertEquals("90", server.find("users", "uid", "1").get("score").getAsString());
        waitFor("WeChat opened", () -> sharedToWeChat().size() == 1);
        assertTrue(sharedToWeChat().get(0).endsWith("/market/plan.html?id=11"));
    }

    /** An app that is not installed only hints; too few points -> the points dialog; copy; code 2 -> login. */
    @Test
    public void sharePopupRules() throws Exception {
        loginAs("1");
        // A score of 5 is below the 10 a share costs.
        server.find("users", "uid", "1").addProperty("score", "5");
        start(new Intent(app, MyMarketingListActivity.class));
        PopupWindow popup = openSharePopup();
        // Position 2 needs QQ. It is not installed, so only a hint is shown and the popup stays
        // open.
        tapTarget(popup, 2);
        waitForToast(app.getString(R.string.not_install_qq_app));
        assertTrue(popup.isShowing());
        tapTarget(popup, 5);
        // With too few points, the copy target closes the popup and shows the points dialog
        // instead.
        waitForText("您当前积分余额不足~");
        assertFalse(popup.isShowing());

        server.find("users", "uid", "1").addProperty("score", "100");
        popup = openSharePopup();
        tapTarget(popup, 5);
        waitForToast("消耗10积分");
        // With 100 points, copying spends 10 and puts the plan link on the clipboard.
        assertTrue(String.valueOf(app.getSystemService(ClipboardManager.class).getText()).endsWith("/market/plan.html?id=11"));
        assertEquals("90", server.find("users", "uid", "1").get("score").getAsString());

        // Clearing server sessions makes the next request fail as logged out, and the app answers
        // with the login screen.
        server.sessions.clear();
        popup = openSharePopup();
        tapTarget(popup, 5);
        waitForScreen(LoginActivity.class);
    }

    /** The image+text poster shows the server's image; save writes it to a file, WeChat and Moments share it. */
    @Test
    public void imageTextPoster() throws Exception {
        installWeChat();
        Activity empty = start(new Intent(app, ImageTextShareActivity.class));
        // Without an imageUrl extra the poster screen shows an error toast and closes.
        waitForToast("图片地址有误");
        assertTrue(empty.isFinishing());

        String image = server.base + "/img/poster.png";
        start(new Intent(app, ImageTextShareActivity.class).putExtra("imageUrl", image));
        waitFor("image shown", () -> has(R.id.llyBottomView));
        tap(R.id.ivShareDownload);
        waitFor("saved", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到："));
        // The saved file path is taken from the toast text after its prefix, and the file must
        // hold data.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片已保存到：".length()));
        assertTrue(saved.length() > 0);
        tap(R.id.ivShareWx);
        // The first share opens WeChat, and the user returns before sharing to Moments. Both
        // shares carry the image URL as their text.
        backFromWeChat();
        tap(R.id.ivSharePyq);
        waitFor("two shares", () -> sharedToWeChat().size() == 2);
        assertEquals(Arrays.asList(image, image), sharedToWeChat());
        waitForToast(app.getString(R.string.share_success));
    }

    /** Collects the share results the WeChat entry screen posts. */
    public static class ShareResults {
        /**
         * Result codes in the order the entry screen posted them.
         */
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void onShare(SendMsg2WXEvent event) {
            codes.add(event.getResultCode());
        }
    }

    /** WeChat's answer to a share, as WeChat starts the entry screen with it. */
    private Intent weChatAnswer(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The response is packed the way WeChat hands it over, with extra fields for command type,
        // content, SDK version and package.
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        return new Intent(app, WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0, "com.tencent.mm"));
    }

    /** WeChat's share answers become share events (cancel and error toast); Weibo's answer closes its screen. */
    @Test
    public void shareCallbacks() throws Exception {
        ShareResults results = new ShareResults();
        RxBus2.getInstance().register(results);
        Activity ok = start(weChatAnswer(BaseResp.ErrCode.ERR_OK));
        start(weChatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL));
        waitForToast(app.getString(R.string.cancel_share));
        start(weChatAnswer(BaseResp.ErrCode.ERR_SENT_FAILED));
        waitForToast(app.getString(R.string.share_failed) + ":" + BaseResp.ErrCode.ERR_SENT_FAILED);
        // Success maps to RESULT_OK, while cancel and failure both map to RESULT_CANCELED. Failure
        // also shows its error code in the toast.
        assertEquals(Arrays.asList(Activity.RESULT_OK, Activity.RESULT_CANCELED, Activity.RESULT_CANCELED), results.codes);
        assertTrue(ok.isFinishing());

        WBShareActivity weibo = (WBShareActivity) start(new Intent(app, WBShareActivity.class));
        // Any Weibo response closes its share screen.
        weibo.onResponse(new BaseResponse());
        assertTrue(weibo.isFinishing());
    }
}
