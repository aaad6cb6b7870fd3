/*
 * Tests for push: a delivered message reaches the app's handler, is counted on Home and is listed
 * under system messages, and a login sets the push alias "ttt" plus uid while clearing the
 * device's tags. PushAgent is used directly to deliver messages and to read the alias and tags
 * back. UMengUpdateTagAliasService is run by hand after login, so the alias check follows it.
 */
package com.alvolix.ttt.module.push;

import android.content.Intent;
import android.widget.TextView;

import com.alvolix.ttt.AppTest;
import com.alvolix.ttt.R;
import com.alvolix.ttt.module.home.HomePageActivity;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.alvolix.ttt.module.my.view.SystemMessageActivity;
import com.alvolix.ttt.module.push.helper.UMengUpdateTagAliasService;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    /** A pushed message goes through the handler registered at start: stored, counted on Home, listed. */
    @Test
    public void pushedMessageIsCountedAndListed() throws Exception {
        loginAs("1");
        start(new Intent(app, HomePageActivity.class).putExtra("needShowWelcomePage", false));
        UMessage msg = new UMessage();
        // msg_type "2" routes the message to the system message list that the test later opens.
        msg.msg_id = "m1";
        msg.title = "系统消息";
        msg.text = "您的营销方案有了新的浏览";
        msg.extra = new HashMap<>();
        msg.extra.put("msg_type", "2");
        // The message goes through whichever handler the app registered with PushAgent at start.
        PushAgent.getInstance(app).deliver(msg);
        TextView badge = find(R.id.tvMessage);
        // The badge counts unread messages, so one delivery shows "1".
        waitFor("badge 1", () -> badge.isShown() && "1".equals(badge.getText().toString()));
        tap(R.id.btn_tap_my);
        waitFor("system message row", () -> has(R.id.llySystemMsg));
        tap(R.id.llySystemMsg);
        waitForScreen(SystemMessageActivity.class);
        waitForText("您的营销方案有了新的浏览");
    }

    /** A login sets the push alias "ttt"+uid and resets the device's tags. */
    @Test
    public void loginSetsPushAlias() throws Exception {
        PushAgent push = PushAgent.getInstance(app);
        // Seeds an old tag so the reset done at login can be seen.
        push.getTagManager().update((ok, result) -> { }, "旧标签");
        start(new Intent(app, LoginActivity.class));
        tap(R.id.cbAgreement);
        type(R.id.etMobile, "13800000001");
        type(R.id.etPwd, "123456");
        tap(R.id.btnLogin);
        waitForScreen(HomePageActivity.class);
        runStartedService(UMengUpdateTagAliasService.class);
        assertEquals("ttt1", push.getAlias("push_alvolix"));
        // Only a new alias is set, and the tag list is emptied.
        assertTrue(push.getTagManager().getTags().isEmpty());
    }
}
