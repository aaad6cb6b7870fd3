/*
 * Robolectric tests that drive the user centre tab and the screens it opens by tapping views and
 * waiting. Each test then checks what the views show, the server's JSON state, and the locally
 * saved user info. Every test logs in as user "1" before starting a screen. openMyTab starts Home
 * and waits until the score reads "100", so later steps run after the first user load.
 * installPicker and pick stand in for the system image picker: pick writes the given bytes to
 * files and returns their URIs. uploaded maps a returned address back to the bytes the server
 * stored, so each upload is compared byte for byte with what was picked.
 */
package com.alvolix.ttt.module.my;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvolix.ttt.AppTest;
import com.alvolix.ttt.R;
import com.alvolix.ttt.common.customHttpClient.HttpClient;
import com.alvolix.ttt.RunApp;
import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.module.article.MyArticleContentListActivity;
import com.alvolix.ttt.module.article.event.UseIntegralEvent;
import com.alvolix.ttt.module.home.HomePageActivity;
import com.alvolix.ttt.module.invitation.view.InvitationActivity;
import com.alvolix.ttt.module.invitation.view.InvitationResultActivity;
import com.alvolix.ttt.module.market.MyMarketingListActivity;
import com.alvolix.ttt.module.my.model.ChangeInfoEvent;
import com.alvolix.ttt.module.my.model.UserEntity;
import com.alvolix.ttt.module.my.view.ChangeInfoActivity;
import com.alvolix.ttt.module.my.view.FeedbackActivity;
import com.alvolix.ttt.module.my.view.MyProductActivity;
import com.alvolix.ttt.module.my.view.MyScoreActivity;
import com.alvolix.ttt.module.my.view.PersonalInfoActivity;
import com.alvolix.ttt.module.my.view.PhotoTransferActivity;
import com.alvolix.ttt.module.my.view.ScoreDetailActivity;
import com.alvolix.ttt.module.my.view.SettingActivity;
import com.alvolix.ttt.module.my.view.SystemMessageActivity;
import com.alvolix.ttt.module.my.view.UserCenterFragment;
import com.alvolix.ttt.module.my.view.VipActivity;
import com.alvolix.ttt.module.pay.model.PayEvent;
import com.alvolix.ttt.module.personalise.view.AddProductActivity;
import com.alvolix.ttt.module.push.model.MessageEntity;
import com.alvolix.ttt.module.push.pdb.PMsgDBHelper;
import com.alvolix.ttt.module.wallet.view.MyWalletActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylerex.jrxbus2.RxBus2;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyTest extends AppTest {
    /**
     * The two images have different contents, so each stored upload can be matched to the image it
     * came from and the order of a two-image pick can be checked.
     */
    private static final byte[] PHOTO_A = "picked photo A".getBytes(StandardCharsets.UTF_8);
    private static final byte[] PHOTO_B = "picked photo B".getBytes(StandardCharsets.UTF_8);

    /**
     * String.valueOf turns a null text into the string "null" instead of throwing, so a wait on an
     * empty view keeps polling rather than failing.
     */
    private static String text(View view) {
        return String.valueOf(((TextView) view).getText());
    }

    private String text(int id) {
        return text(find(id));
    }

    /** Opens Home as the app does after login and switches to the "my" tab. */
    private UserCenterFragment openMyTab() throws Exception {
        start(new Intent(app, HomePageActivity.class).putExtra("needShowWelcomePage", false));
        tap(R.id.btn_tap_my);
        // The fragment is found by its class-name tag; the wait below makes sure the first user
        // load has filled it, and "100" is also the score userCentreRows expects MyScoreActivity
        // to receive.
        UserCenterFragment my = (UserCenterFragment) ((HomePageActivity) top()).getSupportFragmentManager()
                .findFragmentByTag(UserCenterFragment.class.getName());
        waitFor("user centre", () -> "100".equals(text(my.getView().findViewById(R.id.tvScore))));
        return my;
    }

    /** A system image picker: an activity that answers the picker intent PhotoTransferActivity sends. */
    private void installPicker() throws Exception {
        // A plain Activity under this component is what launches for the picker intent, so pick()
        // can set its result directly.
        ComponentName picker = new ComponentName("com.android.documentsui", Activity.class.getName());
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        // The activity is registered first so the filter can be attached to it on the next line.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
    }

    /** The user picks these images in the system picker (none: backs out of it). */
    private void pick(byte[]... images) throws Exception {
        // The picker counts as open once the top activity's intent carries ACTION_GET_CONTENT.
        waitFor("picker", () -> Intent.ACTION_GET_CONTENT.equals(top().getIntent().getAction()));
        Activity picker = top();
        // With no images, data stays null and the picker answers RESULT_CANCELED, as when the user
        // backs out.
        Intent data = null;
        if (images.length > 0) {
            ClipData clip = null;
            for (int i = 0; i < images.length; i++) {
                // Files are named by index, so pick(PHOTO_A, PHOTO_B) writes IMG_0.png then
                // IMG_1.png, and the clip holds their URIs in that order; a later call overwrites
                // the same names.
                File photo = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + i + ".png");
                Files.write(photo.toPath(), images[i]);
                Uri uri = Uri.fromFile(photo);
                if (clip == null) {
                    clip = ClipData.newRawUri("image", uri);
                } else {
                    clip.addItem(new ClipData.Item(uri));
                }
            }
            // The first URI goes in getData and every URI goes in the ClipData, which serves both
            // a single-pick reader and a multi-pick reader.
            data = new Intent().setData(clip.getItemAt(0).getUri());
            data.setClipData(clip);
        }
        picker.setResult(data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        picker.finish();
        RunApp.step();
    }

    /** The bytes the server stores for an uploaded picture's public address. */
    private byte[] uploaded(String url) {
        // The address must start with the server base; the rest is the key into the stored files.
        // For example, base + "/avatar/1_x.png" looks up "/avatar/1_x.png". A key with no stored
        // file returns null, which fails the byte comparison.
        assertTrue(url, url.startsWith(server.base));
        return server.files.get(url.substring(server.base.length()));
    }

    /** The "my" tab shows the user's figures from Pcenter and reloads on points, pay and profile events. */
    @Test
    public void userCentre() throws Exception {
        loginAs("1");
        UserCenterFragment my = openMyTab();
        View root = my.getView();
        // These figures are the server's seeded values for user "1"; the level reads to_be_vip
        // because the user is not VIP yet.
        assertEquals("小推", text(root.findViewById(R.id.tvName)));
        assertEquals("12.50", text(root.findViewById(R.id.tvCash)));
        assertEquals("3", text(root.findViewById(R.id.tvInvitationResult)));
        assertEquals(app.getString(R.string.to_be_vip), text(root.findViewById(R.id.tvLevel)));
        // 打开时的请求都回来后再改服务器上的积分
        waitFor("first loads", () -> HttpClient.getHttpClient(app).dispatcher().runningCallsCount() == 0);
        // The test edits this live object and expects the next reloads to return the new values.
        JsonObject user = server.find("users", "uid", "1");
        user.addProperty("score", "80");
        // Only the event is posted here, so the score moving from 100 to 80 shows that the tab
        // asked the server again.
        RxBus2.getInstance().post(new UseIntegralEvent());
        waitFor("points reloaded", () -> "80".equals(text(root.findViewById(R.id.tvScore))));
        // user_type is set before the PayEvent, so the reload it causes returns a VIP user and the
        // level text switches to the vip string.
        user.addProperty("user_type", "1");
        PayEvent paid = new PayEvent();
        paid.setResultCode(Activity.RESULT_OK);
        RxBus2.getInstance().post(paid);
        waitFor("VIP badge", () -> app.getString(R.string.vip).equals(text(root.findViewById(R.id.tvLevel))));
        // The new name travels inside the event and the server user is left unchanged, so the tab
        // must show the name taken from the event.
        UserEntity changed = UserUtils.getLocalUserInfo(app);
        changed.setNickname("推推");
        ChangeInfoEvent event = new ChangeInfoEvent();
        event.setResultCode(Activity.RESULT_OK);
        event.setUser(changed);
        RxBus2.getInstance().post(event);
        waitFor("new name", () -> "推推".equals(text(root.findViewById(R.id.tvName))));
    }

    /** Every row of the user centre opens its screen. */
    @Test
    public void userCentreRows() throws Exception {
        loginAs("1");
        View root = openMyTab().getView();
        // rows and screens are parallel arrays of 12 entries each: rows[i] must open screens[i].
        // The back button and the message row both open SystemMessageActivity.
        int[] rows = {R.id.ivAvatar, R.id.top_title_back, R.id.llySystemMsg, R.id.top_title_btn2, R.id.llyMyPoints,
                R.id.llyMyWallet, R.id.llyInvitation, R.id.llyInvitationResult, R.id.tvLevel, R.id.llyMyMarketing,
                R.id.llyMyContent, R.id.llyMyProduct};
        Class<?>[] screens = {PersonalInfoActivity.class, SystemMessageActivity.class, SystemMessageActivity.class,
                SettingActivity.class, MyScoreActivity.class, MyWalletActivity.class, InvitationActivity.class,
                InvitationResultActivity.class, VipActivity.class, MyMarketingListActivity.class,
                MyArticleContentListActivity.class, MyProductActivity.class};
        for (int i = 0; i < rows.length; i++) {
            View row = root.findViewById(rows[i]);
            // isShown also requires every ancestor to be visible, so a row hidden inside a
            // collapsed parent fails here.
            assertTrue(row.isShown());
            tap(row);
            Activity screen = waitForScreen(screens[i].asSubclass(Activity.class));
            // The points screen gets the score the tab showed as an extra, and that is the "100"
            // the tab waited for.
            if (screen instanceof MyScoreActivity) {
                assertEquals("100", screen.getIntent().getStringExtra("score"));
            }
            // Each screen is closed and Home waited for before the next tap, so every row is
            // tapped from the user centre.
            screen.finish();
            waitForScreen(HomePageActivity.class);
        }
    }

    /** Home closes while the user centre's reload is answered: the answer is dropped, nothing crashes. */
    @Test
    public void answerAfterClose() throws Exception {
        loginAs("1");
        openMyTab();
        okhttp3.Dispatcher dispatcher = HttpClient.getHttpClient(app).dispatcher();
        // Waiting here keeps the open-time loads from being counted as the reload below.
        waitFor("first loads", () -> dispatcher.runningCallsCount() == 0);
        Activity home = top();
        tap(R.id.top_title_btn2);
        waitForScreen(SettingActivity.class).finish();
        assertEquals(home, top()); // 回到首页：onResume 再取一次用户信息
        // 答复已读完、已交给主线程，界面在它执行前关闭
        for (long end = System.currentTimeMillis() + 15000; dispatcher.runningCallsCount() > 0
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
        }
        assertEquals(0, dispatcher.runningCallsCount());
        // Home is finished after the answer is read but before the main thread handles it; top()
        // is then null, and running the looper for 500 ms lets the queued answer run against the
        // destroyed screen.
        home.finish();
        assertEquals(null, top());
        RunApp.run(Duration.ofMillis(500));
        assertTrue(home.isDestroyed());
    }

    /** The avatar is picked in the system picker, uploaded, saved with Pcenter/userEdit and shown. */
    @Test
    public void changeAvatar() throws Exception {
        loginAs("1");
        installPicker();
        start(new Intent(app, PersonalInfoActivity.class));
        tap(R.id.llyAvatar);
        // The latest popup is the chooser that the avatar row tap just opened.
        PopupWindow choose = shadowOf(app).getLatestPopupWindow();
        tap(choose.getContentView().findViewById(R.id.btnSelectPhoto));
        // Backing out of the picker must give the cancel toast and change nothing; the chooser is
        // then opened again for a real pick.
        pick();
        waitForToast("你取消了选择图片");
        tap(R.id.llyAvatar);
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnSelectPhoto));
        pick(PHOTO_A);
        JsonObject user = server.find("users", "uid", "1");
        // The saved address contains "/avatar/1_", the uid followed by an underscore, once
        // Pcenter/userEdit has stored it.
        waitFor("avatar saved", () -> user.get("headimg").getAsString().contains("/avatar/1_"));
        String url = user.get("headimg").getAsString();
        assertArrayEquals(PHOTO_A, uploaded(url));
        waitFor("saved locally", () -> url.equals(UserUtils.getLocalUserInfo(app).getHeadimg()));
        // Saving the avatar leaves the user on the personal info screen.
        assertTrue(top() instanceof PersonalInfoActivity);
    }

    /** The nickname (at most 15 characters, not empty) is saved with Pcenter/userEdit and shown. */
    @Test
    public void changeNickname() throws Exception {
        loginAs("1");
        start(new Intent(app, PersonalInfoActivity.class));
        tap(R.id.llyNickName);
        waitForScreen(ChangeInfoActivity.class);
        assertEquals("小推", text(R.id.etNickName));
        // A single space is rejected with the empty-name toast, so blank input counts as empty.
        type(R.id.etNickName, " ");
        tap(R.id.top_title_btn2);
        waitForToast("请输入您的昵称");
        // The 16-character input is cut to its first 15 characters, with a toast and the counter
        // at 15/15.
        type(R.id.etNickName, "一二三四五六七八九十一二三四五六");
        waitForToast("最多输入15个字");
        assertEquals("一二三四五六七八九十一二三四五", text(R.id.etNickName));
        assertEquals("15/15", text(R.id.tvCount));
        type(R.id.etNickName, "推广达人");
        tap(R.id.top_title_btn2);
        waitForScreen(PersonalInfoActivity.class);
        assertEquals("推广达人", text(R.id.tvNickName));
        // After the save, the name must match in three places: the screen, the server user, and
        // the local user info.
        assertEquals("推广达人", server.find("users", "uid", "1").get("nickname").getAsString());
        assertEquals("推广达人", UserUtils.getLocalUserInfo(app).getNickname());
    }

    /** Feedback needs text; its pictures are uploaded first, then Pcenter/feedback gets text, contact and them. */
    @Test
    public void feedback() throws Exception {
        loginAs("1");
        installPicker();
        start(new Intent(app, FeedbackActivity.class));
        // Submitting with no text gives the toast and sends nothing.
        tap(R.id.btnSubmit);
        waitForToast("请输入你的问题和意见");
        AdapterView<?> grid = find(R.id.noScrollgridview);
        // With no pictures yet, position 0 is the add cell, and clicking it opens the picker.
        grid.performItemClick(null, 0, 0);
        RunApp.step();
        pick(PHOTO_A, PHOTO_B);
        // The count is 3: two picked pictures plus the add cell.
        waitFor("two pictures and the add cell", () -> ((AdapterView<?>) find(R.id.noScrollgridview)).getCount() == 3);
        // The grid is re-found on each poll, and the child at index 1 must have its image drawn.
        waitFor("pictures shown", () -> ((ImageView) ((AdapterView<?>) find(R.id.noScrollgridview)).getChildAt(1).findViewById(R.id.ivImage)).getDrawable() != null);
        type(R.id.etContent, "希望多一些餐饮模板");
        type(R.id.etContactInfo, "13800000001");
        tap(R.id.btnSubmit);
        waitForToast("反馈成功");
        waitFor("closed", () -> !(top() instanceof FeedbackActivity));
        // The first stored feedback record; its imgs must hold the two uploads in pick order.
        JsonObject sent = server.list("feedback").get(0).getAsJsonObject();
        assertEquals("希望多一些餐饮模板", sent.get("content").getAsString());
        assertEquals("13800000001", sent.get("mobile_qq").getAsString());
        JsonArray imgs = sent.getAsJsonArray("imgs");
        assertEquals(2, imgs.size());
        assertArrayEquals(PHOTO_A, uploaded(imgs.get(0).getAsString()));
        assertArrayEquals(PHOTO_B, uploaded(imgs.get(1).getAsString()));
    }

    /** My points from credit/index (earned, used, balance); its links open the history and invite friends. */
    @Test
    public void myPoints() throws Exception {
        loginAs("1");
        // The extra says 100 but the screen must show 130, so the figures come from credit/index
        // and not from the extra.
        start(new Intent(app, MyScoreActivity.class).putExtra("score", "100"));
        waitFor("figures", () -> "130".equals(text(R.id.tvScore)));
        assertEquals("30", text(R.id.tvHasUsed));
        assertEquals("100", text(R.id.tvHasBack));
        tap(R.id.integralDetail);
        waitForScreen(ScoreDetailActivity.class).finish();
        waitForScreen(MyScoreActivity.class);
        tap(R.id.earnIntegral);
        waitForScreen(InvitationActivity.class);
    }

    /** The points history pages by 10 (pull up for more), newest first, negative scores in another colour. */
    @Test
    public void pointsHistory() throws Exception {
        loginAs("1");
        start(new Intent(app, ScoreDetailActivity.class));
        PullToRefreshListView pull = find(R.id.listView);
        ListView list = pull.getRefreshableView();
        // A child count above 1 means the rows are laid out, so getChildAt(0) and getChildAt(1)
        // can be read.
        waitFor("page 1", () -> list.getCount() == 10 && list.getChildCount() > 1);
        View newest = list.getChildAt(0);
        assertEquals("分享文章奖励", text(newest.findViewById(R.id.tvDes)));
        assertEquals("2024-04-29 07:55", text(newest.findViewById(R.id.tvDate)));
        assertEquals("+5", text(newest.findViewById(R.id.tvScore)));
        // Positive entries use colorPrimaryDark and negative ones txt_color2.
        assertEquals(app.getColor(R.color.colorPrimaryDark), ((TextView) newest.findViewById(R.id.tvScore)).getCurrentTextColor());
        TextView spent = list.getChildAt(1).findViewById(R.id.tvScore);
        assertEquals("-10", text(spent));
        assertEquals(app.getColor(R.color.txt_color2), spent.getCurrentTextColor());
        // Scrolling to the last row lets the upward drag count as a pull for more.
        list.setSelection(9);
        RunApp.step();
        drag(pull, -300);
        // The second page adds only 2 rows, for 12 in all, so a further pull gets the no-more
        // toast and the count stays at 12.
        waitFor("page 2", () -> list.getCount() == 12);
        list.setSelection(11);
        RunApp.step();
        drag(pull, -300);
        waitForToast("没有更多了");
        assertEquals(12, list.getCount());
    }

    /** My products (MyProducts/lists); the add button shows only with fewer than 5; rows open the product. */
    @Test
    public void myProducts() throws Exception {
        // Five products, pid 1 to 5, owned by uid "1"; five is the count at which the add button
        // must be hidden.
        JsonArray products = new JsonArray();
        for (int i = 1; i <= 5; i++) {
            products.add(new JsonParser().parse("{\"pid\":\"" + i + "\",\"uid\":\"1\",\"title\":\"产品" + i
                    + "\",\"content\":\"介绍\",\"imgurls\":[\"" + server.base + "/img/p" + i + ".png\"],\"tags\":[\"101\"]}"));
        }
        // The array is put into the server state before login; this same array is edited later to
        // change the next answer.
        server.state.add("products", products);
        loginAs("1");
        start(new Intent(app, MyProductActivity.class));
        PullToRefreshListView pull = find(R.id.listView);
        ListView list = pull.getRefreshableView();
        // getCount is one more than the five products. The click below shows the shift: position 2
        // opens pid "2".
        waitFor("five products", () -> list.getCount() == 6 && list.getChildCount() > 1);
        assertFalse(has(R.id.btnAddProduct));
        list.performItemClick(list.getChildAt(2), 2, 0);
        RunApp.step();
        assertEquals("2", waitForScreen(AddProductActivity.class).getIntent().getStringExtra("product_id"));
        top().finish();
        waitForScreen(MyProductActivity.class);
        // Removing index 4 (pid 5) from the shared array makes the next refresh return four
        // products.
        products.remove(4);
        list.setSelection(0);
        RunApp.step();
        // From the top, a downward drag refreshes the list; 5 entries means four products, so the
        // add button returns.
        drag(pull, 300);
        waitFor("four products", () -> list.getCount() == 5);
        assertTrue(has(R.id.btnAddProduct));
        tap(R.id.btnAddProduct);
        // The add button opens AddProductActivity with no product_id extra, unlike a row tap.
        assertFalse(waitForScreen(AddProductActivity.class).getIntent().hasExtra("product_id"));
    }

    private static MessageEntity message(String text, String extra) {
        MessageEntity message = new MessageEntity();
        // The id is derived from the text, so each distinct text gives its own id; type "2" is the
        // type the unread and list queries below ask for.
        message.setMsg_id("msg-" + text.hashCode());
        message.setType("2");
        message.setTitle("天天推");
        message.setText(text);
        message.setExtra(extra);
        return message;
    }

    /** Stored push messages are listed and marked read; a tap routes by the extra's path; long press deletes. */
    @Test
    public void systemMessages() throws Exception {
        loginAs("1");
        PMsgDBHelper.insertMessage(app, message("新版本已发布", "{\"path\":\"100\"}"));
        // The pauses space the inserts apart in time; the checks below expect the messages listed
        // in insert order.
        Thread.sleep(5);
        PMsgDBHelper.insertMessage(app, message("邀请好友得积分", "{\"path\":\"101\"}"));
        Thread.sleep(5);
        PMsgDBHelper.insertMessage(app, message("今日推荐文章", "{\"path\":\"202\",\"url\":\"" + server.base + "/news.html\"}"));
        assertEquals(3, PMsgDBHelper.getUnReadMessageCount(app, "2"));
        start(new Intent(app, SystemMessageActivity.class));
        ListView list = ((PullToRefreshListView) find(R.id.listView)).getRefreshableView();
        waitFor("three messages", () -> list.getCount() == 3 && list.getChildCount() == 3);
        assertEquals("新版本已发布", text(list.getChildAt(0).findViewById(R.id.tvText)));
        assertEquals("今日推荐文章", text(list.getChildAt(2).findViewById(R.id.tvText)));
        // Opening the list must mark all three stored messages as read.
        waitFor("all read", () -> PMsgDBHelper.getUnReadMessageCount(app, "2") == 0);
        // Row 1 has path "101" and its detail area opens InvitationActivity; row 2 has path "202"
        // with a url and opens the web screen with that url.
        tap(list.getChildAt(1).findViewById(R.id.llyDetail));
        waitForScreen(InvitationActivity.class).finish();
        waitForScreen(SystemMessageActivity.class);
        tap(list.getChildAt(2).findViewById(R.id.llyMessage));
        assertEquals(server.base + "/news.html", waitForScreen(com.alvolix.ttt.module.home.IWebActivity.class)
                .getIntent().getStringExtra(com.alvolix.ttt.common.utils.JumpUtils.KEY_WEBURL));
        top().finish();
        waitForScreen(SystemMessageActivity.class);
        // performLongClick returns true only if a listener handled the press; that listener shows
        // the popup holding the delete item.
        assertTrue(list.getChildAt(0).findViewById(R.id.llyMessage).performLongClick());
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvDelete));
        waitFor("deleted", () -> list.getCount() == 2);
        assertEquals("邀请好友得积分", text(list.getChildAt(0).findViewById(R.id.tvText)));
        int left = 0;
        // The database itself must hold two messages, and the deleted text must be gone from it.
        for (MessageEntity m : PMsgDBHelper.getMessageList(app, "2", 10, 0)) {
            assertFalse("新版本已发布".equals(m.getText()));
            left++;
        }
        assertEquals(2, left);
    }
}
