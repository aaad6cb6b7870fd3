/*
 * Exercises the wallet screens against the test server's data. User 1 starts with a 12.50 balance,
 * 12 wallet log entries, one withdrawal account and a phone number that receives SMS codes. Each
 * test logs in, starts a screen and waits on views, toasts or server records. server.route
 * replaces an endpoint's handler to force refusals, and clearing server.sessions drops the login.
 * text, openWallet and verifyAndSetAccount hold the steps that several tests share.
 */
package com.alvolix.ttt.module.wallet;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alvolix.ttt.AppTest;
import com.alvolix.ttt.R;
import com.alvolix.ttt.RunApp;
import com.alvolix.ttt.common.utils.JumpUtils;
import com.alvolix.ttt.module.home.IWebActivity;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.alvolix.ttt.module.wallet.view.AddOrChangeAccountActivity;
import com.alvolix.ttt.module.wallet.view.MyWalletActivity;
import com.alvolix.ttt.module.wallet.view.WalletDetailActivity;
import com.alvolix.ttt.module.wallet.view.WithdrawalsActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ttt.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WalletTest extends AppTest {

    private String text(int id) {
        // Reads a TextView's text as a String for comparisons; the cast fails if the id is not a
        // TextView.
        return String.valueOf(((TextView) find(id)).getText());
    }

    /** Opens my wallet as the user center does and waits for the balance. */
    private void openWallet(String balance) throws Exception {
        start(new Intent(app, MyWalletActivity.class));
        // The balance arrives asynchronously, so the test polls until it is shown before reading
        // the other fields.
        waitFor("balance " + balance, () -> balance.equals(text(R.id.tvCash)));
    }

    /** The wallet shows balance, in progress, taken and the hint; its two links open their web pages. */
    @Test
    public void myWallet() throws Exception {
        loginAs("1");
        openWallet("12.50");
        assertEquals("5.00", text(R.id.tvTaking));
        assertEquals("20.00", text(R.id.tvHasTaken));
        assertEquals("余额满1元即可提现，提现到支付宝账号", text(R.id.tvHit));
        tap(R.id.llyEarnMoney);
        IWebActivity web = waitForScreen(IWebActivity.class);
        // Both links open IWebActivity with a URL under the server's base, passed in the
        // KEY_WEBURL extra.
        assertEquals(server.base + "/wallet/earn.html", web.getIntent().getStringExtra(JumpUtils.KEY_WEBURL));
        // The web page is closed and the wallet awaited again before the second link is tried.
        web.finish();
        waitForScreen(MyWalletActivity.class);
        tap(R.id.top_title_btn2);
        web = waitForScreen(IWebActivity.class);
        assertEquals(server.base + "/wallet/help.html", web.getIntent().getStringExtra(JumpUtils.KEY_WEBURL));
    }

    /** A refusal shows the error view and the server's message; without a session the app asks to log in. */
    @Test
    public void myWalletRefusedOrLoggedOut() throws Exception {
        loginAs("1");
        // Every wallet/index call now fails with code 1 and this message, which the app shows as a
        // toast next to its error view.
        server.route("wallet/index", true, c -> {
            throw new ReplacementServer.ApiError(1, "钱包维护中");
        });
        start(new Intent(app, MyWalletActivity.class));
        waitForToast("钱包维护中");
        assertTrue(has(R.id.llyErrorView));
        // With sessions cleared, the retry from the error view comes back as logged out, which
        // opens LoginActivity.
        server.sessions.clear();
        tap(R.id.llyErrorView);
        waitForScreen(LoginActivity.class);
    }

    /** The wallet log, newest first, 10 a page; pulling up adds the next page, pulling down reloads. */
    @Test
    public void walletDetail() throws Exception {
        loginAs("1");
        start(new Intent(app, MyWalletActivity.class));
        tap(R.id.llyWalletDetail);
        waitForScreen(WalletDetailActivity.class);
        PullToRefreshListView pull = find(R.id.listView);
        ListView list = pull.getRefreshableView();
        // Of the 12 fixture entries, page 1 holds 10 and page 2 the other 2, so the count goes
        // from 10 to 12.
        waitFor("page 1", () -> list.getCount() == 10);
        waitFor("rows", () -> list.getChildCount() > 0);
        // The first row is the newest entry, a -5.00 withdrawal.
        assertEquals("-5.00", ((TextView) list.getChildAt(0).findViewById(R.id.tvScore)).getText().toString());
        // The last row is selected so the list cannot scroll further down, which the pull-up
        // needs; the -300 drag is upward.
        list.setSelection(9);
        RunApp.step();
        drag(pull, -300);
        waitFor("page 2", () -> list.getCount() == 12);
        // The last row, the oldest entry, is the registration reward.
        assertEquals("注册奖励", ((com.alvolix.ttt.module.wallet.model.WalletDetailEntity) list.getItemAtPosition(11)).getTxt());
        list.setSelection(11);
        RunApp.step();
        // A third page has nothing, so the app only toasts.
        drag(pull, -300);
        waitForToast("没有更多了");
        // Back at the top, a downward drag reloads, replacing the 12 rows with page 1's 10.
        list.setSelection(0);
        RunApp.step();
        drag(pull, 300);
        waitFor("page 1 again", () -> list.getCount() == 10);

        // 服务器拒绝了加载更多：下一次仍要第 2 页
        List<String> asked = new ArrayList<>();
        server.route("Wallet/detail", true, c -> {
            asked.add(c.param("p"));
            throw new ReplacementServer.ApiError(1, "明细维护中");
        });
        list.setSelection(9);
        RunApp.step();
        // Toasts are reset so that a count of 1 means exactly this refusal.
        ShadowToast.reset();
        drag(pull, -300);
        waitFor("refused", () -> ShadowToast.shownToastCount() == 1);
        // A second pull-up must be accepted, so the refresh state has to end after a failure.
        drag(pull, -300);
        waitFor("asked again", () -> asked.size() == 2);
        assertEquals(Arrays.asList("2", "2"), asked);
        waitForToast("加载失败，请稍后再试");
        // The refused loads leave the 10 rows in place.
        assertEquals(10, list.getCount());
    }

    /** Check -> the amount is capped at the whole yuan of the balance -> apply -> the wallet reloads. */
    @Test
    public void withdraw() throws Exception {
        loginAs("1");
        openWallet("12.50");
        tap(R.id.btnTakeCash);
        waitForScreen(WithdrawalsActivity.class);
        assertEquals("xiaotui@example.com", text(R.id.tvAccount));
        // A 12.50 balance allows at most 12, the whole yuan.
        assertEquals("可提现金额12元", text(R.id.tvCashHit));
        // 15 is over the cap, so the app toasts and puts 12 back in the field.
        type(R.id.etCash, "15");
        waitForToast("最多只能提现12元");
        assertEquals("12", text(R.id.etCash));
        type(R.id.etCash, "5");
        tap(R.id.btnSure);
        waitForScreen(MyWalletActivity.class);
        // After the withdrawal, 12.50 - 5 = 7.50 and in progress 5.00 + 5 = 10.00.
        waitFor("reloaded wallet", () -> "7.50".equals(text(R.id.tvCash)));
        assertEquals("10.00", text(R.id.tvTaking));
        // Index 12 is the 13th entry, the new withdrawal written after the 12 fixture entries.
        assertEquals("-5.00", server.list("wallet_log").get(12).getAsJsonObject().get("score").getAsString());
    }

    /** Under 1 yuan the server refuses; a decimal amount is refused; 0 yuan is refused by the server. */
    @Test
    public void withdrawRefusals() throws Exception {
        loginAs("1");
        JsonObject user = server.find("users", "uid", "1");
        // The user's record on the server is changed directly, so the app sees the new balance on
        // its next request.
        user.addProperty("wallet", "0.80");
        openWallet("0.80");
        tap(R.id.btnTakeCash);
        waitForToast("余额满1元才可提现");
        assertTrue(top() instanceof MyWalletActivity);
        // The balance is raised to 3.00 without reloading; the next tap asks the server again.
        user.addProperty("wallet", "3.00");
        tap(R.id.btnTakeCash);
        waitForScreen(WithdrawalsActivity.class);
        // A decimal is rejected as invalid characters, which clears the field and leaves the
        // confirm button disabled.
        type(R.id.etCash, "1.5");
        waitForToast("无效字符");
        assertEquals("", text(R.id.etCash));
        assertFalse(find(R.id.btnSure).isEnabled());
        // 0 passes the input filter but the server refuses it, and the balance stays 3.00.
        type(R.id.etCash, "0");
        tap(R.id.btnSure);
        waitForToast("提现金额有误");
        assertEquals("3.00", user.get("wallet").getAsString());
    }

    /** Steps of the account screen: the SMS code sent to the user's phone, then the Alipay account. */
    private void verifyAndSetAccount(String account, String name) throws Exception {
        waitForScreen(AddOrChangeAccountActivity.class);
        // The hint shows the user's phone number masked.
        assertTrue(text(R.id.tvHit).endsWith("138****0001"));
        tap(R.id.btnGetCode);
        // The server keeps the last code sent to each phone number, and the test types that code
        // back.
        waitFor("SMS code", () -> server.smsCodes.containsKey("13800000001"));
        type(R.id.etCode, server.smsCodes.get("13800000001"));
        tap(R.id.btnPostCode);
        waitFor("account step", () -> has(R.id.llySetAccount));
        type(R.id.etAccount, account);
        type(R.id.etAccountName, name);
        tap(R.id.btnSetAccount);
        waitForScreen(WithdrawalsActivity.class);
    }

    /** Without an account withdrawing is refused; adding one after the SMS code shows it on withdraw. */
    @Test
    public void addAccount() throws Exception {
        loginAs("1");
        // Removing the fixture account leaves user 1 with none.
        server.list("wallet_accounts").remove(0);
        openWallet("12.50");
        tap(R.id.btnTakeCash);
        waitForScreen(WithdrawalsActivity.class);
        type(R.id.etCash, "3");
        tap(R.id.btnSure);
        waitForToast("请先添加提现账号");
        tap(R.id.llyNoAccount);
        verifyAndSetAccount("new@example.com", "小推");
        waitFor("account shown", () -> has(R.id.llyHasAccount));
        assertEquals("new@example.com", text(R.id.tvAccount));
        assertEquals("new@example.com", server.find("wallet_accounts", "uid", "1").get("withdraw_account").getAsString());
    }

    /** A wrong code is refused; changing the account (its id sent) replaces it. */
    @Test
    public void changeAccount() throws Exception {
        loginAs("1");
        start(new Intent(app, WithdrawalsActivity.class));
        waitFor("account", () -> "xiaotui@example.com".equals(text(R.id.tvAccount)));
        tap(R.id.llyHasAccount);
        waitForScreen(AddOrChangeAccountActivity.class);
        // 0000 is expected to be wrong, so the account step must stay hidden.
        type(R.id.etCode, "0000");
        tap(R.id.btnPostCode);
        waitForToast("验证码错误");
        assertFalse(has(R.id.llySetAccount));
        verifyAndSetAccount("other@example.com", "小推");
        waitFor("account shown", () -> "other@example.com".equals(text(R.id.tvAccount)));
        // One account remains and it keeps id 1, so changing replaced the account rather than
        // adding one.
        assertEquals(1, server.list("wallet_accounts").size());
        assertEquals("1", server.find("wallet_accounts", "withdraw_account", "other@example.com").get("id").getAsString());
    }
}
