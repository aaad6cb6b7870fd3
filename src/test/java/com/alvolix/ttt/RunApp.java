package com.alvolix.ttt;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.module.my.model.UserEntity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ttt.server.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: starts the replacement server and points the app at it, logs in the seed user -Duser=<uid> if
 * given, starts the launcher activity (or the screen named by -Dscreen=<class>, with -Dextras=k=v,k=v),
 * lets the app run for -Dseconds (default 5) while following every activity it starts, then prints the texts of the
 * top screen and saves a PNG of it to target/runapp.png. Run it as the README says; surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+xhdpi") // 按手机常见的屏幕密度画（图片资源也是 xhdpi 的）
public class RunApp {

    /** A screen the app has opened and not finished. */
    public static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        /** The screen that started this one for a result, or null. */
        final Activity caller;
        boolean stopped;
        /** The intent as the caller asked for its result. */
        Intent request;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Activity caller) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
        }
    }

    /** The screens the app has opened and not finished, oldest first. */
    public static final List<Screen> stack = new ArrayList<>();
    /** Every activity the app has opened, oldest first. */
    public static final List<Activity> history = new ArrayList<>();

    @Test
    public void run() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        System.out.println("== replacement server at " + server.base);
        Application app = RuntimeEnvironment.getApplication();
        String uid = System.getProperty("user");
        if (uid != null) {
            UserUtils.saveInfo(app, new Gson().fromJson(server.login(server.find("users", "uid", uid)), UserEntity.class));
        }
        Intent intent;
        String screen = System.getProperty("screen");
        if (screen == null || screen.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent().setClassName(app, screen);
        }
        String extras = System.getProperty("extras", "");
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        start(intent);
        // 真实时间也走同样长：网络和图片解码在后台线程上按真实时间完成
        long end = System.currentTimeMillis() + 1000 * Long.parseLong(System.getProperty("seconds", "5"));
        while (System.currentTimeMillis() < end) {
            run(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        Activity top = top();
        System.out.println("== top screen: " + (top == null ? "none" : top.getClass().getName()));
        if (top == null) {
            return;
        }
        View root = top.getWindow().getDecorView();
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/runapp.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved target/runapp.png");
    }

    /** Builds and shows the activity an intent names, as the system would: the screen below pauses and stops. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        return start(intent, null);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent, Activity caller) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        String name;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                return null;
            }
            name = info.activityInfo.name;
        }
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.stopped) {
            below.controller.pause();
        }
        // 用副本建屏：Robolectric 会给 intent 补上组件名，请求时的 intent 要保持原样
        Screen screen = new Screen(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), new Intent(intent)),
                intent, caller);
        stack.add(screen);
        history.add(screen.controller.get());
        screen.controller.setup();
        if (below != null && !below.stopped) {
            below.controller.stop();
            below.stopped = true;
        }
        return screen.controller.get();
    }

    /** Runs the main looper for the given time, starting every activity the app asks for. */
    public static void run(Duration duration) throws ClassNotFoundException {
        for (long ms = 0; ms <= duration.toMillis(); ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            step();
        }
    }

    /** Starts the activities the app asked for and closes the finished ones, until nothing changes. */
    public static void step() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        for (boolean changed = true; changed; ) {
            changed = false;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                Activity caller = null;
                Intent request = next;
                // 请求的记录是全局的：归给栈顶的界面（发出请求的总是它）
                for (int i = stack.size() - 1; i >= 0 && caller == null; i--) {
                    Screen screen = stack.get(i);
                    ShadowActivity.IntentForResult forResult = shadowOf(screen.controller.get()).peekNextStartedActivityForResult();
                    if (forResult != null && forResult.intent.filterEquals(next)) {
                        shadowOf(screen.controller.get()).getNextStartedActivityForResult();
                        if (forResult.requestCode >= 0) {
                            caller = screen.controller.get();
                            request = forResult.intent;
                        }
                    }
                }
                // 没有界面接收的 intent（如系统选图）不进栈，也不改动栈顶界面的请求
                if (start(next, caller) != null && caller != null) {
                    stack.get(stack.size() - 1).request = request;
                }
                changed = true;
            }
            changed |= closeFinished();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Destroys the finished screens, hands their results back and brings the screen below to the front. */
    private static boolean closeFinished() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            Activity activity = screen.controller.get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                continue;
            }
            stack.remove(i);
            changed = true;
            if (!activity.isDestroyed()) {
                if (!screen.stopped) {
                    screen.controller.pause().stop();
                }
                screen.controller.destroy();
            }
            if (screen.caller != null && !screen.caller.isDestroyed()) {
                shadowOf(screen.caller).receiveResult(screen.request, shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
            }
        }
        Screen top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (top != null && top.stopped) {
            top.stopped = false;
            top.controller.restart().resume();
        }
        return changed;
    }

    /** The newest activity that is not finishing. */
    public static Activity top() {
        closeFinished();
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
