/*
 * Robolectric tests of the VIP purchase flow. VipActivity shows the plan price, the expiry and an
 * intro web page. Buying creates an order on the server and opens PayOrderActivity, which pays
 * through Alipay's PayTask or hands a request to WeChat. PayTaskAnswers switches the Alipay answer
 * between unpaid and paid, and any test that sets paid must reset it. The last test drives the web
 * fragment's JavaScript bridge directly.
 */
package com.alvolix.ttt.module.my;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTaskAnswers;
import com.alvolix.ttt.AppTest;
import com.alvolix.ttt.R;
import com.alvolix.ttt.RunApp;
import com.alvolix.ttt.module.home.HomePageActivity;
import com.alvolix.ttt.module.home.IWebFragment;
import com.alvolix.ttt.module.my.view.UserCenterFragment;
import com.alvolix.ttt.module.my.view.VipActivity;
import com.alvolix.ttt.module.pay.view.PayOrderActivity;
import com.google.gson.JsonObject;
import com.sylerex.jlibrary.photo.gallery.GalleryActivity;
import com.sylerex.jlibrary.photo.select.ImageItem;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VipTest extends AppTest {
    /** WeChat's signing certificate, which the WeChat SDK checks before it hands a request to the WeChat app. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b93"
            + "10b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e313"
            + "53033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d6974656"
            + "4313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e7"
            + "42043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d34313031313131343"
            + "33933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f06035504071308536"
            + "8656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e7"
            + "9204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e642044657"
            + "6656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d0101010500038"
            + "18d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa"
            + "241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e0616"
            + "29b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038"
            + "181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341"
            + "f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e3"
            + "89a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /**
     * Casts the view found by id to TextView and returns its text as a string.
     */
    private String text(int id) {
        return String.valueOf(((TextView) find(id)).getText());
    }

    /** Opens the VIP page and waits for its plan; then buys it: an order and the pay sheet. */
    private void buyVip() throws Exception {
        // has() is checked first, so the cast in text() runs only once the price view exists;
        // waiting on the full price text means the plan has loaded before the buy tap.
        waitFor("plan price", () -> has(R.id.tvPrice) && "VIP会员 ¥199/年".equals(text(R.id.tvPrice)));
        tap(R.id.btnPayVip);
        waitForScreen(PayOrderActivity.class);
    }

    /** Price and expiry from SuperVip/menuList, the intro page; Alipay answers unpaid, a refused order says so. */
    @Test
    public void vipAlipayUnpaid() throws Exception {
        loginAs("1");
        JsonObject user = server.find("users", "uid", "1");
        // The expiry is in seconds; it is multiplied by 1000 for Date and formatted in the default
        // locale, as the screen is expected to show it.
        long end = 1893456000L;
        user.addProperty("user_type", "1");
        user.addProperty("endviptime", String.valueOf(end));
        VipActivity vip = (VipActivity) start(new Intent(app, VipActivity.class));
        waitForText("你的VIP会员有效期至：" + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(end * 1000)));
        // Because user_type is "1", the button offers a renewal instead of a first purchase.
        assertEquals("续期VIP会员", text(R.id.btnPayVip));
        IWebFragment intro = (IWebFragment) vip.getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals(View.GONE, intro.getView().findViewById(R.id.titleBar).getVisibility());
        // The WebView is the first child of the webView container; the shadow records the last URL
        // it loaded.
        WebView web = (WebView) ((ViewGroup) intro.getView().findViewById(R.id.webView)).getChildAt(0);
        assertEquals(server.base + "/vip/introduce.html", shadowOf(web).getLastLoadedUrl());
        buyVip();
        // Plan "1" was bought by uid "1".
        JsonObject order = server.list("vip_orders").get(0).getAsJsonObject();
        assertEquals("1", order.get("uid").getAsString());
        assertEquals("1", order.get("meal").getAsString());
        // Without paid() set, the Alipay path answers unpaid: a toast, and the pay sheet closes
        // back to the VIP page.
        tap(R.id.llyAlipay);
        waitForToast("您取消了支付");
        waitForScreen(VipActivity.class);
        tap(R.id.btnPayVip);
        waitForScreen(PayOrderActivity.class);
        tap(R.id.btnClose);
        waitForText("确定要放弃支付?");
        // button1 is the dialog's positive button, which confirms giving up and returns to the VIP
        // page.
        tap(android.R.id.button1);
        waitForScreen(VipActivity.class);
        // With the first plan removed from the server, creating the order fails and the user stays
        // on the VIP page.
        server.list("vip_meals").remove(0);
        tap(R.id.btnPayVip);
        waitForToast("创建订单失败，请重试");
        assertTrue(top() instanceof VipActivity);
    }

    /** WeChat pay hands a PayReq for the server's prepay order to the WeChat app, through the WeChat SDK. */
    @Test
    public void vipWeChatPay() throws Exception {
        // A package named com.tencent.mm is installed with the certificate above and a pay entry
        // in its meta-data, so the WeChat SDK's checks pass and its launch opens a blank Activity.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        // 微信的支付入口（此处由一个空白页面代替）
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", Activity.class.getName());
        shadowOf(app.getPackageManager()).installPackage(weChat);
        loginAs("1");
        start(new Intent(app, VipActivity.class));
        buyVip();
        PayOrderActivity pay = (PayOrderActivity) top();
        tap(R.id.llyWxPay);
        waitFor("WeChat", () -> top().getComponentName().getPackageName().equals("com.tencent.mm"));
        PayReq req = new PayReq();
        // The PayReq is rebuilt from the extras the SDK sent, so its fields can be checked.
        req.fromBundle(top().getIntent().getExtras());
        String orderId = server.list("vip_orders").get(0).getAsJsonObject().get("order_id").getAsString();
        // The prepay id is "wx" followed by the server's order id, which ties the request to that
        // order.
        assertEquals("wx" + orderId, req.prepayId);
        assertEquals("1900000109", req.partnerId);
        assertEquals("YOUR_WX_APP_ID", req.appId);
        // The signature must be 32 characters long.
        assertEquals(32, req.sign.length());
        // The pay sheet stays open while WeChat holds the request.
        assertFalse(pay.isFinishing());
    }

    /** When PayTask answers paid, the pay sheet and the VIP page close and the user centre reloads. */
    @Test
    public void vipPaid() throws Exception {
        loginAs("1");
        start(new Intent(app, HomePageActivity.class).putExtra("needShowWelcomePage", false));
        tap(R.id.btn_tap_my);
        UserCenterFragment my = (UserCenterFragment) ((HomePageActivity) top()).getSupportFragmentManager()
                .findFragmentByTag(UserCenterFragment.class.getName());
        TextView level = my.getView().findViewById(R.id.tvLevel);
        // The starting level is to_be_vip, so the later switch to vip shows that the user centre
        // reloaded.
        waitFor("user centre", () -> app.getString(R.string.to_be_vip).equals(level.getText().toString()));
        tap(level);
        waitForScreen(VipActivity.class);
        buyVip();
        // 支付结果由支付平台通知服务器，替身服务器没有这一步：这里替它记上
        server.find("users", "uid", "1").addProperty("user_type", "1");
        // paid() stays in force until reset, so the finally block resets it even when the tap or
        // the toast wait fails, and other tests keep the unpaid default.
        PayTaskAnswers.paid();
        try {
            tap(R.id.llyAlipay);
            waitForToast("支付成功");
        } finally {
            PayTaskAnswers.reset();
        }
        // A successful payment closes both the pay sheet and the VIP page, leaving Home on top.
        waitForScreen(HomePageActivity.class);
        waitFor("VIP badge", () -> app.getString(R.string.vip).equals(level.getText().toString()));
    }

    /** The VIP page's web fragment: in a big-image page an image tap reaches the JS bridge and opens the gallery. */
    @Test
    public void webFragmentImageTap() throws Exception {
        // The fragment gets no arguments; the URL and the big-image flag are set only on the
        // hosting activity's intent.
        FragmentActivity page = (FragmentActivity) start(new Intent(app, FragmentActivity.class)
                .putExtra(IWebFragment.KEY_URL, server.base + "/vip/introduce.html").putExtra(IWebFragment.KEY_ISSHOWBIGIMAGE, true));
        IWebFragment fragment = new IWebFragment();
        // commitNow runs the transaction at once, so the fragment's view exists on the next line.
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView web = (WebView) ((ViewGroup) fragment.getView().findViewById(R.id.webView)).getChildAt(0);
        IWebFragment.JavascriptInterface bridge = (IWebFragment.JavascriptInterface) shadowOf(web).getJavascriptInterface("imageClickListener");
        // Calling the bridge with index 1 and two URLs stands for a tap on the second image of the
        // page.
        bridge.openImage(1, new String[]{server.base + "/img/vip1.png", server.base + "/img/vip2.png"});
        RunApp.step();
        @SuppressWarnings("unchecked")
        GalleryActivity gallery = waitForScreen(GalleryActivity.class);
        List<ImageItem> images = (List<ImageItem>) gallery.getIntent().getSerializableExtra("selected_list");
        assertEquals(2, images.size());
        // The default of 0 makes a missing position extra fail; position 1 must point at vip2.png,
        // the second item of the list.
        assertEquals(1, gallery.getIntent().getIntExtra("selected_position", 0));
        assertEquals(server.base + "/img/vip2.png", images.get(1).getPath());
    }
}
