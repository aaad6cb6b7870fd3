/*
 * Drives the app's update check against the test server and checks what the user sees.
 * UpdateService is started either by Home or directly, and the test then runs the started service.
 * Whether UpdateActivity appears depends on the server's app_version entry and on values stored in
 * the check_update preferences. autoCheck and waitForInstall advance the main looper until the
 * service stops or an install intent appears. Within a test the steps build on each other: a
 * preference written by one step, such as an ignored version or a check period, decides whether a
 * later check shows anything.
 */
package com.alvolix.ttt.module.update;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import com.alvolix.ttt.AppTest;
import com.alvolix.ttt.R;
import com.alvolix.ttt.RunApp;
import com.alvolix.ttt.module.home.HomePageActivity;
import com.alvolix.ttt.module.update.view.UpdateActivity;
import com.sylerex.jlibrary.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTest {
    private static final String APK = "/download/ttt_1.2.0.apk";

    /** An automatic check as Home starts it; waits until the service has answered and stopped. */
    private void autoCheck() throws Exception {
        UpdateService.startCheckUpdateService(app, true);
        UpdateService service = runStartedService(UpdateService.class);
        // Waits until the service has stopped itself, which ends its handling of the server's
        // answer. RunApp.step then runs before the caller looks at screens, so that any screen the
        // answer started can appear.
        waitFor("update check", () -> shadowOf(service).isStoppedBySelf());
        RunApp.step();
    }

    /** Waits for the install intent, which no screen here takes (so the host must not consume it). */
    private Intent waitForInstall() throws Exception {
        // Polls for up to 15 seconds. Each round advances the main looper by 10 ms so that
        // download progress and the install start can run.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Uses peek rather than next, so the intent stays queued and the test only observes
            // it.
            Intent next = shadowOf(app).peekNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                return next;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // fail throws, so the null return below it is never reached.
        fail("no install intent");
        return null;
    }

    /** Home checks for a newer version, the dialog offers it, update downloads it with progress and installs. */
    @Test
    public void updateFromHome() throws Exception {
        loginAs("1");
        start(new Intent(app, HomePageActivity.class).putExtra("needShowWelcomePage", false));
        // Home starts the check service itself; running it here delivers that start.
        runStartedService(UpdateService.class);
        UpdateActivity update = waitForScreen(UpdateActivity.class);
        waitForText("1.2.0");
        assertTrue(shows("新增营销方案模板\n修复已知问题"));
        assertTrue(has(R.id.btnIgnore) && has(R.id.btnNextTime));
        ProgressBar progress = update.findViewById(R.id.pbDownload);
        // 不经过 tap()：它会让宿主接走安装的 intent
        find(R.id.btnUpdate).performClick();
        assertTrue(progress.isShown());

        Intent install = waitForInstall();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The downloaded file must match the server's bytes exactly, which shows the whole body
        // was written.
        assertArrayEquals(server.files.get(APK), Files.readAllBytes(apk.toPath()));
        // Max and progress both equal the file length, so the bar counts bytes and ends full.
        assertEquals(apk.length(), progress.getMax());
        assertEquals(apk.length(), progress.getProgress());
        // After handing off the install, the update screen closes itself.
        assertTrue(update.isFinishing());
    }

    /** "ignore" silences this version, "next time" waits the server's period, an up-to-date app sees nothing. */
    @Test
    public void ignoreNextTimeAndUpToDate() throws Exception {
        autoCheck();
        waitForScreen(UpdateActivity.class);
        tap(R.id.btnIgnore);
        assertFalse(top() instanceof UpdateActivity);
        // Ignoring stores the offered version name, and the next check of that same version shows
        // no screen.
        assertEquals("1.2.0", SharedPreferencesUtils.getString(app, "check_update", "ignore_version", ""));
        autoCheck();
        assertFalse(top() instanceof UpdateActivity);

        // Raising the version code to 121 and the name to 1.2.1 makes the offer differ from the
        // ignored 1.2.0, so the dialog returns.
        server.state.getAsJsonObject("app_version").addProperty("v", "121");
        server.state.getAsJsonObject("app_version").addProperty("ver", "1.2.1");
        autoCheck();
        waitForScreen(UpdateActivity.class);
        tap(R.id.btnNextTime);
        assertFalse(top() instanceof UpdateActivity);
        // "Next time" stores the server's check period exactly as given.
        assertEquals("86400", SharedPreferencesUtils.getString(app, "check_update", "check_period", ""));
        UpdateService.startCheckUpdateService(app, true);
        // Within that period the service stops during its start without showing anything, so this
        // is asserted without waiting.
        assertTrue(shadowOf(runStartedService(UpdateService.class)).isStoppedBySelf());

        // With the stored update state cleared and the server's version code lowered to 111, the
        // check shows no screen.
        UpdateActivity.clearUpdateInfo(app);
        server.state.getAsJsonObject("app_version").addProperty("v", "111");
        autoCheck();
        assertFalse(top() instanceof UpdateActivity);
    }

    /** A forced update has only "update", cannot be dismissed, and back is refused while it downloads. */
    @Test
    public void forcedUpdate() throws Exception {
        server.state.getAsJsonObject("app_version").addProperty("force", "1");
        // An ignored 1.2.0 is stored first, so the dialog appearing shows that force overrides the
        // ignore.
        SharedPreferencesUtils.putString(app, "check_update", "ignore_version", "1.2.0");
        autoCheck();
        UpdateActivity update = waitForScreen(UpdateActivity.class);
        assertFalse(has(R.id.btnIgnore) || has(R.id.btnNextTime));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back is tried through onBackPressed and through raw key-down and key-up events; none of
        // them may close the dialog or the screen.
        dialog.onBackPressed();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        assertFalse(update.isFinishing());

        // Clicks directly, as in updateFromHome, so the install intent stays for waitForInstall.
        find(R.id.btnUpdate).performClick();
        // Back on the activity during the download is refused with the app_is_updating toast
        // instead of leaving.
        update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.app_is_updating)));
        waitForInstall();
    }
}
