/*
 * Robolectric tests walk through promotion setup: the product list, hot tags, industry tags and
 * adding, editing or deleting a product. They drive it the way a user would, with taps, typing and
 * key events, and check the in-memory server's JSON records. The helpers read the top activity.
 * text reads a TextView, selectedTags reads the TagFragment in R.id.content, and tapItem waits
 * until a row's view exists before clicking it. Each screen change is followed by RunApp.step or a
 * waitFor call, so assertions see the result of the app's queued work. Only changeHotTags
 * registers the test on RxBus2, so only that test collects events in tagEvents.
 */
package com.alvolix.ttt.module.personalise;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alvolix.ttt.AppTest;
import com.alvolix.ttt.R;
import com.alvolix.ttt.RunApp;
import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.module.home.HomePageActivity;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.alvolix.ttt.module.my.view.PhotoTransferActivity;
import com.alvolix.ttt.module.my.view.SettingActivity;
import com.alvolix.ttt.module.personalise.model.ChangeTagsEvent;
import com.alvolix.ttt.module.personalise.model.TagEntity;
import com.alvolix.ttt.module.personalise.view.AddProductActivity;
import com.alvolix.ttt.module.personalise.view.HotTagFragmentActivity;
import com.alvolix.ttt.module.personalise.view.TagFragment;
import com.alvolix.ttt.module.personalise.view.TagFragmentActivity;
import com.alvolix.ttt.module.personalise.view.TuiguandingzhiActivity;
import com.alvolix.ttt.module.push.helper.UMengUpdateTagAliasService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sylerex.jrxbus2.RxBus2;
import com.umeng.message.PushAgent;
import com.sylerex.jrxbus2.Subscribe;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonaliseTest extends AppTest {

    /**
     * Filled only while this instance is registered on RxBus2. JUnit builds a new instance for
     * each test, so the list starts empty every time.
     */
    private final List<ChangeTagsEvent> tagEvents = new ArrayList<>();

    @Subscribe
    public void onChangeTags(ChangeTagsEvent event) {
        // Called by the bus for each ChangeTagsEvent posted after register(this).
        tagEvents.add(event);
    }

    private String text(int id) {
        // The cast throws if the id is not a TextView. String.valueOf turns a null text into
        // "null", so comparisons fail instead of throwing.
        return String.valueOf(((TextView) find(id)).getText());
    }

    /** The back key as the system delivers it. */
    private void pressBack() throws Exception {
        // The top activity is read once so the down and up events reach the same screen. Activity
        // acts on back only when an up follows a tracked down, so sending only one event would do
        // nothing.
        Activity top = top();
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        RunApp.step();
    }

    /** The names of the tags the tag grid shows as selected. */
    private List<String> selectedTags() {
        // The cast assumes the top screen is a support FragmentActivity. When no fragment is in
        // the content frame yet, an empty list is returned, so a waitFor poll keeps trying instead
        // of throwing.
        TagFragment fragment = (TagFragment) ((android.support.v4.app.FragmentActivity) top())
                .getSupportFragmentManager().findFragmentById(R.id.content);
        List<String> names = new ArrayList<>();
        for (TagEntity tag : fragment == null ? new ArrayList<TagEntity>() : fragment.getSelectedTag()) {
            names.add(tag.getTname());
        }
        return names;
    }

    private JsonArray serverTags(String uid) {
        // Throws if no user has that uid; otherwise returns the tag id array stored on the user
        // record.
        return server.find("users", "uid", uid).getAsJsonArray("tags");
    }

    /** Taps a row of a list or grid of the top screen. */
    private void tapItem(int id, int position) throws Exception {
        AdapterView<?> list = find(id);
        // getChildAt counts visible children, not adapter positions, so this matches only while
        // the list is scrolled to its top, as it is in these tests.
        waitFor("row " + position, () -> list.getChildAt(position) != null);
        // Passing the row view and its adapter id reproduces the listener call that a real tap
        // makes.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        RunApp.step();
    }

    /**
     * A user without tags logs in from the launcher and must go through setup (no way back), skip to
     * hot tags, pick some and begin: Home is then the only screen, with this user's report and push alias.
     */
    @Test
    public void firstPromotionSetup() throws Exception {
        launch();
        waitForScreen(LoginActivity.class);
        tap(R.id.cbAgreement);
        type(R.id.etMobile, "13800000002");
        type(R.id.etPwd, "123456");
        tap(R.id.btnLogin);
        // User 2 has no tags, so logging in routes to setup instead of Home.
        Activity setup = waitForScreen(TuiguandingzhiActivity.class);
        waitFor("products loaded", () -> !has(R.id.additionalView));
        // With no products listed, Next stays disabled. There is no back arrow, and the back key
        // below must leave setup on top.
        assertFalse(find(R.id.btnNext).isEnabled());
        assertFalse(has(R.id.top_title_back));
        pressBack();
        assertTrue(top() instanceof TuiguandingzhiActivity);
        // top_title_btn2 is the skip button, and it is only offered when the screen cannot be left
        // by back.
        tap(R.id.top_title_btn2);
        waitForScreen(HotTagFragmentActivity.class);
        assertEquals("推广定制（2/2）", text(R.id.top_title_name));
        waitForText("美食");
        tap(R.id.btnBegin);
        // Begin with nothing selected only shows a toast and stays on the screen.
        waitForToast("请选择热门标签");
        tapTag("美食");
        tapTag("旅游");
        // Each tap is written to the server at once, so two taps give two stored tags before Begin
        // is pressed.
        assertEquals(2, serverTags("2").size());
        tap(R.id.btnBegin);
        waitForScreen(HomePageActivity.class);
        assertTrue(UserUtils.hasTag(app));
        assertTrue(setup.isDestroyed());
        // The setup screen is destroyed and Home is the only entry in the stack, so back from Home
        // cannot return to setup.
        assertEquals(1, RunApp.stack.size());
        waitForReport();
        // The alias service is run by hand, and the alias is "ttt" plus the uid, here "ttt2".
        runStartedService(UMengUpdateTagAliasService.class);
        assertEquals("ttt2", PushAgent.getInstance(app).getAlias("push_alvolix"));
    }

    /** The products are listed, Next is on and skip hidden; at 5 adding is refused; a row opens it for editing. */
    @Test
    public void setupWithProducts() throws Exception {
        loginAs("1");
        // Each deep copy of product 2 keeps its owner and gets a fresh pid. User 1 starts with
        // products 1 and 2, so three copies bring the count to the limit of 5.
        for (int i = 0; i < 3; i++) {
            JsonObject copy = server.find("products", "pid", "2").deepCopy();
            copy.addProperty("pid", server.nextId("products", "pid"));
            server.list("products").add(copy);
        }
        // With canBack true, skip is hidden and the hint row is shown.
        start(new Intent(app, TuiguandingzhiActivity.class).putExtra("canBack", true));
        waitForText("招牌牛肉面");
        assertTrue(find(R.id.btnNext).isEnabled());
        assertFalse(has(R.id.top_title_btn2));
        assertTrue(has(R.id.tvHit));
        tap(R.id.llyAddProduct);
        waitForToast("最多添加5个产品");
        // Row 0 is product 1, and its id reaches the edit screen as the product_id extra.
        tapItem(R.id.lvProduct, 0);
        AddProductActivity edit = waitForScreen(AddProductActivity.class);
        assertEquals("1", edit.getIntent().getStringExtra("product_id"));
        edit.finish();
        waitForScreen(TuiguandingzhiActivity.class);
        tap(R.id.btnNext);
        waitForScreen(HotTagFragmentActivity.class);
        waitForText("美食");
        pressBack();
        waitForScreen(TuiguandingzhiActivity.class);
        // The first back returns from hot tags to setup. The second closes setup, leaving no
        // activity on top.
        pressBack();
        waitFor("setup closed", () -> top() == null);
    }

    /** From Settings my tags are marked; each tap toggles on the server; at least one, at most 5; back reports them. */
    @Test
    public void changeHotTags() throws Exception {
        loginAs("1");
        RxBus2.getInstance().register(this);
        start(new Intent(app, SettingActivity.class));
        tap(R.id.llyChangeHotTag);
        waitForScreen(HotTagFragmentActivity.class);
        assertEquals("热门标签", text(R.id.top_title_name));
        assertFalse(has(R.id.btnBegin));
        // User 1 is stored with these two tags, and the grid marks them once loaded.
        waitFor("my tags marked", () -> selectedTags().equals(List.of("美食", "旅游")));
        tapTag("美食");
        // Removing the last remaining tag is refused with a toast, so only the first untap takes
        // effect, and the server keeps the single id "2".
        tapTag("旅游");
        waitForToast("至少需要一个标签");
        assertEquals(List.of("旅游"), selectedTags());
        assertEquals("[\"2\"]", serverTags("1").toString());
        // Four more tags bring the selection to 5, so the sixth tap is refused.
        for (String name : new String[]{"教育", "母婴", "家居", "汽车"}) {
            tapTag(name);
        }
        tapTag("健身");
        waitForToast("最多只能选择5个");
        assertEquals(5, serverTags("1").size());
        // Back posts one ChangeTagsEvent carrying the whole selection of 5 tags.
        pressBack();
        waitForScreen(SettingActivity.class);
        waitFor("tags event", () -> tagEvents.size() == 1);
        assertEquals(5, tagEvents.get(0).getTags().size());
    }

    /** Industry tags for a product: at least one, at most 3; the choice comes back and is preselected next time. */
    @Test
    public void industryTags() throws Exception {
        loginAs("1");
        start(new Intent(app, AddProductActivity.class));
        tap(R.id.llyTags);
        waitForScreen(TagFragmentActivity.class);
        assertEquals("选择行业标签", text(R.id.top_title_name));
        waitForText("餐饮");
        // Confirm with nothing picked is refused. Below, the fourth tag is refused because the
        // limit here is 3, not 5.
        tap(R.id.top_title_btn2);
        waitForToast("至少需要选择一个行业标签");
        for (String name : new String[]{"餐饮", "零售", "培训", "美容"}) {
            tapTag(name);
        }
        waitForToast("最多只能选择3个");
        tap(R.id.top_title_btn2);
        waitForScreen(AddProductActivity.class);
        // The form joins the names with ", " after a leading space.
        waitFor("tags shown", () -> text(R.id.tvTags).equals(" 餐饮, 零售, 培训"));
        tap(R.id.llyTags);
        waitForScreen(TagFragmentActivity.class);
        // Reopening the picker marks the tags the form already holds.
        waitFor("preselected", () -> selectedTags().equals(List.of("餐饮", "零售", "培训")));
    }

    /** Add a product from setup: the form checks, 9 of 10 picked pictures uploaded, saved, listed. */
    @Test
    public void addProduct() throws Exception {
        loginAs("2");
        // Ten PNG files, photo0 to photo9 with the text "picture 0" to "picture 9", go into one
        // ClipData, the shape a multi-select picker returns.
        File dir = new File(app.getCacheDir(), "camera");
        dir.mkdirs();
        ClipData clip = null;
        for (int i = 0; i < 10; i++) {
            File file = new File(dir, "photo" + i + ".png");
            Files.write(file.toPath(), ("picture " + i).getBytes());
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            if (clip == null) {
                clip = new ClipData("photos", new String[]{"image/png"}, item);
            } else {
                clip.addItem(item);
            }
        }

        // With canBack false, saving a product must return to this setup screen.
        start(new Intent(app, TuiguandingzhiActivity.class).putExtra("canBack", false));
        tap(R.id.llyAddProduct);
        waitForScreen(AddProductActivity.class);
        // Saving an empty form checks the name first, then the images, then the tags, so each fix
        // reveals the next toast.
        tap(R.id.top_title_btn2);
        waitForToast(app.getString(R.string.product_name_not_null));
        type(R.id.etProductName, "手工酸奶");
        type(R.id.etProductDes, "每天现做，当日配送");
        tap(R.id.top_title_btn2);
        waitForToast(app.getString(R.string.product_image_not_null));
        tapItem(R.id.nsgvImages, 0);
        // 系统选图界面的结果交给选图中转页
        PhotoTransferActivity transfer = waitForScreen(PhotoTransferActivity.class);
        Intent picked = new Intent();
        picked.setClipData(clip);
        // Robolectric delivers the result to the activity that started an intent equal to this
        // one, so the action, type and category must match what the picker screen launched.
        shadowOf(transfer).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE), Activity.RESULT_OK, picked);
        waitForScreen(AddProductActivity.class);
        // Ten files were picked and nine are kept.
        assertEquals(9, ((AdapterView<?>) find(R.id.nsgvImages)).getCount());
        tap(R.id.top_title_btn2);
        waitForToast(app.getString(R.string.product_tag_not_null));
        tap(R.id.llyTags);
        waitForScreen(TagFragmentActivity.class);
        tapTag("餐饮");
        tap(R.id.top_title_btn2);
        waitForScreen(AddProductActivity.class);
        tap(R.id.top_title_btn2);
        waitForToast("保存成功");
        waitForScreen(TuiguandingzhiActivity.class);
        waitForText("手工酸奶");
        assertTrue(find(R.id.btnNext).isEnabled());
        JsonObject product = server.find("products", "uid", "2");
        // The industry tag 餐饮 is stored by its id, 101.
        assertEquals("[\"101\"]", product.get("tags").toString());
        JsonArray urls = product.getAsJsonArray("imgurls");
        assertEquals(9, urls.size());
        for (int i = 0; i < 9; i++) {
            // Cutting server.base off each URL leaves the stored path. The "/product/2_" prefix
            // carries the uid, and the order matches the pick order, so entry i holds "picture i".
            String path = urls.get(i).getAsString().substring(server.base.length());
            assertTrue(path, path.startsWith("/product/2_"));
            assertEquals("picture " + i, new String(server.files.get(path)));
        }
    }

    /** Edit shows the product; back after a change asks first; save updates it; delete asks and removes it. */
    @Test
    public void editAndDeleteProduct() throws Exception {
        loginAs("1");
        start(new Intent(app, AddProductActivity.class).putExtra("product_id", "1"));
        // With a product_id extra the form opens in update mode and loads that product.
        assertEquals(app.getString(R.string.update_product), text(R.id.top_title_name));
        waitFor("product", () -> "招牌牛肉面".equals(text(R.id.etProductName)));
        assertEquals(" 餐饮", text(R.id.tvTags));
        assertEquals(3, ((AdapterView<?>) find(R.id.nsgvImages)).getCount());
        type(R.id.etProductName, "招牌牛肉面（大碗）");
        // Back after a change asks before leaving. The positive button keeps the form open,
        // because the save tap that follows still acts on it.
        pressBack();
        waitForText("是否放弃修改");
        tap(android.R.id.button1);
        tap(R.id.top_title_btn2);
        waitForToast("保存成功");
        JsonObject product = server.find("products", "pid", "1");
        assertEquals("招牌牛肉面（大碗）", product.get("title").getAsString());
        // Saving keeps the existing image URLs unchanged.
        assertEquals(server.base + "/img/product1a.png", product.getAsJsonArray("imgurls").get(0).getAsString());
        start(new Intent(app, AddProductActivity.class).putExtra("product_id", "2"));
        waitFor("product", () -> "周末亲子游".equals(text(R.id.etProductName)));
        tap(R.id.btnDelete);
        waitForText("是否删除该产品");
        // On the delete dialog the negative button is the one that deletes, and then the server
        // record is gone.
        tap(android.R.id.button2);
        waitForToast("删除成功");
        assertEquals(null, server.find("products", "pid", "2"));
    }
}
