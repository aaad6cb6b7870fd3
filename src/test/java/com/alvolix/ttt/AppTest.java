package com.alvolix.ttt;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.module.my.model.UserEntity;
import com.google.gson.Gson;
import com.sylerex.jrxbus2.RxBus2;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import ttt.server.ReplacementServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the replacement server runs in-process and the app points at it; screens are started
 * and followed as RunApp (the host) does; helpers tap, type and wait for what the user would see.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ReplacementServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // 同一进程里的静态状态（事件总线、界面栈）不能带到下一个测试
        Field bus = RxBus2.class.getDeclaredField("instance");
        bus.setAccessible(true);
        bus.set(null, null);
        RunApp.stack.clear();
        RunApp.history.clear();
        server = ReplacementServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs a user of the server's seed in, as a finished login leaves the app (user saved with its session). */
    protected UserEntity loginAs(String uid) {
        UserEntity user = new Gson().fromJson(server.login(server.find("users", "uid", uid)), UserEntity.class);
        UserUtils.saveInfo(app, user);
        return user;
    }

    /** Makes the system report an app (WeChat, QQ, Weibo) as installed. */
    protected void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Runs the service of this class that the app asked to start, as the system would. */
    protected <S extends Service> S runStartedService(Class<S> type) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info != null && type.getName().equals(info.serviceInfo.name)) {
                return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
            }
        }
        fail(type.getSimpleName() + " was not started");
        return null;
    }

    /** A finger drag over a view such as a pull-to-refresh list (positive dy pulls down). */
    protected void drag(View view, float dy) throws Exception {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, y + dy, 0));
        RunApp.step();
    }

    /** Starts the launcher as a user does. */
    protected Activity launch() throws Exception {
        return RunApp.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts a screen by an intent the app itself builds (its start method's). */
    protected Activity start(Intent intent) throws Exception {
        Activity activity = RunApp.start(intent);
        RunApp.step();
        return activity;
    }

    protected Activity top() {
        return RunApp.top();
    }

    /** Runs the app (main looper, started screens) until the condition holds, for at most 15 s of real time. */
    protected void waitFor(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; top screen " + top() + ", last toast "
                        + ShadowToast.getTextOfLatestToast());
            }
            Thread.sleep(5);
            RunApp.run(Duration.ofMillis(100));
        }
    }

    /** A condition that cannot be read yet (its view is not there yet) does not hold yet. */
    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (AssertionError | RuntimeException e) {
            return false;
        }
    }

    /** Waits until the top screen is of this class. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T waitForScreen(Class<T> type) throws Exception {
        waitFor(type.getSimpleName(), () -> type.isInstance(top()));
        return (T) top();
    }

    /** Waits until Home's daily report has come from the server (today's first figure shows). */
    protected void waitForReport() throws Exception {
        waitFor("report", () -> "2".contentEquals(((TextView) find(R.id.RvArticleNum).findViewById(R.id.recordDataTv)).getText()));
    }

    /** Waits until a toast with this text was shown. */
    protected void waitForToast(String text) throws Exception {
        waitFor("toast " + text, () -> ShadowToast.showedToast(text));
    }

    /** Waits until the top screen (or its dialog) shows a text containing this. */
    protected void waitForText(String text) throws Exception {
        waitFor("text " + text, () -> shows(text));
    }

    /** Taps a view of the top screen (or of the showing dialog) as a user does. */
    protected void tap(int id) throws Exception {
        View view = find(id);
        assertTrue("not shown: " + view, view.isShown());
        tap(view);
    }

    protected void tap(View view) throws Exception {
        // 防重复点击的监听只接受与上次相隔500ms以上的点击
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue("disabled: " + view, view.isEnabled());
        view.performClick();
        RunApp.step();
    }

    /** Types into a text field of the top screen. */
    protected void type(int id, String text) throws Exception {
        ((TextView) find(id)).setText(text);
        RunApp.step();
    }

    /** The showing dialog that holds this view, newest first, or null. */
    private static Dialog dialogWith(int id) {
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** A view of a showing dialog, else of the top screen. */
    @SuppressWarnings("unchecked")
    protected <V extends View> V find(int id) {
        Dialog dialog = dialogWith(id);
        if (dialog != null) {
            return (V) dialog.findViewById(id);
        }
        V view = top().findViewById(id);
        if (view == null) {
            fail("no view " + app.getResources().getResourceEntryName(id) + " on " + top());
        }
        return view;
    }

    /** Whether the showing dialog or the top screen shows this view. */
    protected boolean has(int id) {
        Dialog dialog = dialogWith(id);
        if (dialog != null) {
            return dialog.findViewById(id).isShown();
        }
        View view = top() == null ? null : top().findViewById(id);
        return view != null && view.isShown();
    }

    /** Whether the showing dialog or the top screen shows a text containing this. */
    protected boolean shows(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text)) {
                return true;
            }
        }
        Activity top = top();
        return top != null && shows(top.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean dialogShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private static TextView withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(String.valueOf(((TextView) view).getText()))) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a tag of the tag grid and waits for the server's reply (the progress dialog closes). */
    protected void tapTag(String name) throws Exception {
        waitFor("tag " + name, () -> withText(top().getWindow().getDecorView(), name) != null);
        tap(withText(top().getWindow().getDecorView(), name));
        waitFor("reply", () -> !dialogShowing());
    }
}
