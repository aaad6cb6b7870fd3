package com.alvolix.ttt.module.login;

import android.content.Intent;
import android.os.Bundle;

import com.alvolix.ttt.AppTest;
import com.alvolix.ttt.R;
import com.alvolix.ttt.RunApp;
import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.module.home.HomePageActivity;
import com.alvolix.ttt.module.login.view.BindPhoneActivity;
import com.alvolix.ttt.module.login.view.ForgetPwdActivity;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.alvolix.ttt.module.login.view.RegisterActivity;
import com.alvolix.ttt.module.my.view.SettingActivity;
import com.alvolix.ttt.module.personalise.view.HotTagFragmentActivity;
import com.alvolix.ttt.module.personalise.view.TuiguandingzhiActivity;
import com.alvolix.ttt.module.push.helper.UMengUpdateTagAliasService;
import com.alvolix.ttt.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.message.PushAgent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {

    private void loginWith(String phone, String password) throws Exception {
        type(R.id.etMobile, phone);
        type(R.id.etPwd, password);
        tap(R.id.btnLogin);
    }

    /** The launcher's welcome page leads a new user to login; phone + password logs in and lands on Home. */
    @Test
    public void phoneLogin() throws Exception {
        launch();
        waitForScreen(LoginActivity.class);
        tap(R.id.cbAgreement);
        loginWith("13800000001", "123456");
        waitForScreen(HomePageActivity.class);
        assertTrue(UserUtils.isLogined(app));
        assertEquals("1", UserUtils.getLocalUid(app));
        assertEquals("13800000001", UserUtils.getLoginHistoryPhone(app));
    }

    /** Without the agreement ticked nothing is sent; a wrong password shows the server's message. */
    @Test
    public void phoneLoginRefusals() throws Exception {
        start(new Intent(app, LoginActivity.class));
        loginWith("13800000001", "123456");
        waitForToast(app.getString(R.string.login_must_accept_agreement));
        tap(R.id.cbAgreement);
        loginWith("13800000001", "000000");
        waitForToast("手机号或密码错误");
        assertTrue(top() instanceof LoginActivity);
        assertFalse(UserUtils.isLogined(app));
    }

    /** WeChat login through the UMeng sign-in stand-in (Login/wxParamsWay). */
    @Test
    public void weChatLogin() throws Exception {
        install("com.tencent.mm");
        start(new Intent(app, LoginActivity.class));
        tap(R.id.cbAgreement);
        tap(R.id.flyWXLogin);
        waitForScreen(HomePageActivity.class);
        assertEquals("4", UserUtils.getLocalUid(app));
        assertEquals("wx", UserUtils.getLocalUserInfo(app).getLoginType());
    }

    /** WeChat's own answer arrives at the WeChat entry screen, which hands the code to login (Login/wechat). */
    @Test
    public void weChatEntryLogin() throws Exception {
        start(new Intent(app, LoginActivity.class));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-auth-code";
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        Intent intent = new Intent(app, WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0, "com.tencent.mm"));
        start(intent);
        waitForScreen(HomePageActivity.class);
        assertEquals("4", UserUtils.getLocalUid(app));
    }

    private void qqLogin() throws Exception {
        start(new Intent(app, LoginActivity.class));
        tap(R.id.cbAgreement);
        tap(R.id.flyQQLogin);
    }

    /** QQ login through the QQ sign-in stand-in; this QQ user has no phone yet, so binding opens, also on a second try. */
    @Test
    public void qqLoginAsksToBindPhone() throws Exception {
        qqLogin();
        BindPhoneActivity bind = waitForScreen(BindPhoneActivity.class);
        assertEquals("5", ((com.alvolix.ttt.module.my.model.UserEntity) bind.getIntent().getSerializableExtra("user")).getUid());
        assertFalse(UserUtils.isLogined(app));
        // 关掉绑定页再点QQ登录：QQ的会话还在
        tap(R.id.top_title_back);
        waitForScreen(LoginActivity.class);
        tap(R.id.flyQQLogin);
        waitForScreen(BindPhoneActivity.class);
    }

    /** Binding a phone (SMS code) completes the QQ login. */
    @Test
    public void bindPhone() throws Exception {
        qqLogin();
        waitForScreen(BindPhoneActivity.class);
        type(R.id.etMobile, "13900000005");
        tap(R.id.btnCheckMobileNum);
        waitFor("SMS code", () -> server.smsCodes.containsKey("13900000005"));
        waitFor("code step", () -> has(R.id.llyEnterCode));
        type(R.id.etCode, server.smsCodes.get("13900000005"));
        tap(R.id.btnPostCode);
        waitForScreen(HomePageActivity.class);
        assertEquals("5", UserUtils.getLocalUid(app));
        assertEquals("13900000005", UserUtils.getLocalUserInfo(app).getPhone());
        assertEquals("1", server.find("users", "uid", "5").get("has_phone").getAsString());
    }

    /** A user the server marks need_code=1 must give an invite code; a wrong one is refused. */
    @Test
    public void inviteCode() throws Exception {
        start(new Intent(app, LoginActivity.class));
        tap(R.id.cbAgreement);
        loginWith("13800000003", "123456");
        waitFor("invite code dialog", () -> has(R.id.positiveButton));
        type(R.id.etCode, "1234");
        tap(R.id.positiveButton);
        waitForToast("邀请码错误");
        assertFalse(UserUtils.isLogined(app));
        type(R.id.etCode, "8888");
        tap(R.id.positiveButton);
        waitForScreen(HomePageActivity.class);
        assertEquals("3", UserUtils.getLocalUid(app));
        assertTrue(UserUtils.isLogined(app));
    }

    /** Steps 1 and 2 of registering or resetting: the SMS code the server sends. */
    private void smsSteps(String phone) throws Exception {
        type(R.id.etMobile, phone);
        tap(R.id.btnCheckMobileNum);
        waitFor("code step", () -> has(R.id.llyEnterCode));
        type(R.id.etCode, server.smsCodes.get(phone));
        tap(R.id.btnPostCode);
        waitFor("password step", () -> has(R.id.llySetPwd));
    }

    /**
     * Register in three steps, then the app logs the new user in; without a tag promotion setup takes the
     * place of the login screen, and its end opens Home, the only screen left, with this user's report and alias.
     */
    @Test
    public void register() throws Exception {
        start(new Intent(app, LoginActivity.class));
        tap(R.id.tvRegister);
        waitForScreen(RegisterActivity.class);
        smsSteps("13900000009");
        type(R.id.etPwd, "abcdef");
        type(R.id.etPwdConfirm, "abcdef");
        tap(R.id.btnPostPwd);
        waitForScreen(TuiguandingzhiActivity.class);
        assertEquals("13900000009", UserUtils.getLocalUserInfo(app).getPhone());
        assertTrue(UserUtils.isLogined(app));
        assertEquals(1, RunApp.stack.size());
        tap(R.id.top_title_btn2);
        waitForScreen(HotTagFragmentActivity.class);
        tapTag("美食");
        assertEquals("[\"1\"]", server.find("users", "phone", "13900000009").get("tags").toString());
        tap(R.id.btnBegin);
        waitForScreen(HomePageActivity.class);
        assertEquals(1, RunApp.stack.size());
        waitForReport();
        runStartedService(UMengUpdateTagAliasService.class);
        assertEquals("ttt" + UserUtils.getLocalUid(app), PushAgent.getInstance(app).getAlias("push_alvolix"));
    }

    /** The password must have 6 to 16 characters and be typed twice the same; a used phone is refused. */
    @Test
    public void registerChecks() throws Exception {
        start(new Intent(app, RegisterActivity.class));
        type(R.id.etMobile, "13800000001");
        tap(R.id.btnCheckMobileNum);
        waitForToast("该手机号已注册");
        smsSteps("13900000008");
        type(R.id.etPwd, "abc");
        tap(R.id.btnPostPwd);
        waitForToast("密码不能少于6位");
        type(R.id.etPwd, "abcdefghijklmnopq");
        tap(R.id.btnPostPwd);
        waitForToast("密码最多16位");
        type(R.id.etPwd, "abcdef");
        type(R.id.etPwdConfirm, "abcdeg");
        tap(R.id.btnPostPwd);
        waitForToast("两次密码不一致");
        assertTrue(top() instanceof RegisterActivity);
    }

    /** Forgot password in three steps; the new password then logs in. */
    @Test
    public void forgotPassword() throws Exception {
        start(new Intent(app, LoginActivity.class));
        tap(R.id.tvForgetPwd);
        waitForScreen(ForgetPwdActivity.class);
        smsSteps("13800000001");
        type(R.id.etPwd, "654321");
        type(R.id.etPwdConfirm, "654321");
        tap(R.id.btnPostPwd);
        waitForScreen(LoginActivity.class);
        assertEquals("13800000001", ((android.widget.TextView) find(R.id.etMobile)).getText().toString());
        tap(R.id.cbAgreement);
        type(R.id.etPwd, "654321");
        tap(R.id.btnLogin);
        waitForScreen(HomePageActivity.class);
        assertEquals("1", UserUtils.getLocalUid(app));
    }

    /** Logout from Settings clears the user and its server session and opens login. */
    @Test
    public void logout() throws Exception {
        loginAs("1");
        start(new Intent(app, SettingActivity.class));
        tap(R.id.btnLoginOut);
        waitForScreen(LoginActivity.class);
        assertFalse(UserUtils.isLogined(app));
        assertTrue(server.sessions.isEmpty());
    }
}
