/*
 * Runs each download on a fresh background thread through one shared OkHttpClient. The state field
 * changes only through synchronized helpers: pause and cancel set it from the caller's thread and
 * cancel the in-flight Call, while the worker moves to each next state through moveTo. That way it
 * stops quietly once it has been stopped. Progress lengths are written into DownloaderInfo, and
 * every state change is posted to the listener through a Handler on the main looper.
 */
package com.sylerex.jfileserver.download;

import android.os.Handler;
import android.os.Looper;

import com.sylerex.jfileserver.JFileServerLog;
import com.sylerex.jfileserver.listener.DownloaderListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP 下载器
 * <br/>
 * 在后台线程下载到 {@link DownloaderInfo#getSaveFilePath()}/{@link DownloaderInfo#getFileName()}，
 * 下载中的数据先写入同名的 ".tmp" 记录文件，暂停后再次 start() 会从记录处续传，完成后改名。
 * 状态通过 {@link DownloaderListener} 在主线程回调。
 */
public class Downloader {
    private static final String TAG = "Downloader";

    /**
     * State codes are 0 for idle, then 16 to 23; isActive treats the contiguous run PENDING
     * through DOWNLOADING as running, so any new running state must stay inside that range.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PENDING = 16;
    public static final int STATE_LINKING = 17;
    public static final int STATE_START = 18;
    public static final int STATE_DOWNLOADING = 19;
    public static final int STATE_PAUSE = 20;
    public static final int STATE_CANCEL = 21;
    public static final int STATE_COMPLETE = 22;
    public static final int STATE_ERROR = 23;

    /**
     * 用户取消
     */
    public static final int REASON_CANCEL_BY_USER = 51;
    /**
     * 用户暂停
     */
    public static final int REASON_PAUSE_BY_USER = 80;

    /**
     * 进度回调的最小间隔
     */
    private static final long PROGRESS_INTERVAL = 500;

    /**
     * Shared by every Downloader, so OkHttp's connection pool and threads are reused across
     * downloads for the life of the process.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final DownloaderInfo downloaderInfo;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written under the object lock but read without it in isActive and getState; volatile makes
     * those unlocked reads see the latest write.
     */
    private volatile int state = STATE_IDLE;
    /**
     * Assigned by the worker and read by stop, both under the lock, so a pause either finds no
     * call yet (and the worker's next moveTo fails) or cancels the live one.
     */
    private volatile Call call;

    public Downloader(DownloaderInfo downloaderInfo) {
        this.downloaderInfo = downloaderInfo;
    }

    public DownloaderInfo getDownloaderInfo() {
        return downloaderInfo;
    }

    public int getState() {
        return state;
    }

    /**
     * 开始（或继续）下载
     */
    public void start() {
        // A second start while pending, linking, started or downloading does nothing; from idle,
        // pause, cancel, complete or error it launches a new worker thread.
        if (isActive()) {
            return;
        }
        // Set on the caller's thread before the worker exists, so a pause issued right after start
        // already finds the download active.
        setState(STATE_PENDING);
        notifyListener(STATE_PENDING, 0, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, TAG).start();
    }

    /**
     * 暂停，保留下载记录
     */
    public void pause(int reason) {
        // Only an active download can be paused; cancelling the Call makes the blocked read throw
        // on the worker, and that exception is then not reported because moveTo(STATE_ERROR)
        // fails.
        if (isActive()) {
            stop(STATE_PAUSE);
            notifyListener(STATE_PAUSE, reason, null);
        }
    }

    /**
     * 取消
     */
    public void cancel(int reason) {
        // Works from any state except an earlier cancel, including idle, paused or complete, and
        // notifies once per such call; the temp file stays until deleteRecord removes it.
        if (state != STATE_CANCEL) {
            stop(STATE_CANCEL);
            notifyListener(STATE_CANCEL, reason, null);
        }
    }

    /**
     * 删除下载记录（未完成的临时文件）
     */
    public void deleteRecord() {
        // The delete result is ignored, so removing a record that does not exist passes silently.
        getTempFile().delete();
    }

    /**
     * Names both state and reason codes, which share no values, for logging; any other number
     * prints as UNKNOWN(n).
     */
    public static String getStateStr(int state) {
        switch (state) {
            case STATE_IDLE:
                return "STATE_IDLE";
            case STATE_PENDING:
                return "STATE_PENDING";
            case STATE_LINKING:
                return "STATE_LINKING";
            case STATE_START:
                return "STATE_START";
            case STATE_DOWNLOADING:
                return "STATE_DOWNLOADING";
            case STATE_PAUSE:
                return "STATE_PAUSE";
            case STATE_CANCEL:
                return "STATE_CANCEL";
            case STATE_COMPLETE:
                return "STATE_COMPLETE";
            case STATE_ERROR:
                return "STATE_ERROR";
            case REASON_CANCEL_BY_USER:
                return "REASON_CANCEL_BY_USER";
            case REASON_PAUSE_BY_USER:
                return "REASON_PAUSE_BY_USER";
            default:
                return "UNKNOWN(" + state + ")";
        }
    }

    private boolean isActive() {
        return state >= STATE_PENDING && state <= STATE_DOWNLOADING;
    }

    /**
     * Every state write passes through here, so each transition is logged together with the
     * download info.
     */
    private synchronized void setState(int state) {
        this.state = state;
        JFileServerLog.d(TAG, getStateStr(state) + ", " + downloaderInfo);
    }

    /**
     * 仅在仍处于下载中的状态时切换，暂停或取消后后台线程不再改变状态
     */
    private synchronized boolean moveTo(int newState) {
        // After pause, cancel, error or complete has been set, later worker transitions return
        // false and the worker exits without notifying.
        if (!isActive()) {
            return false;
        }
        setState(newState);
        return true;
    }

    /**
     * Writes the new state without checking the old one, so a cancel after completion overwrites
     * STATE_COMPLETE; call is still null if the worker has not reached newCall.
     */
    private synchronized void stop(int newState) {
        setState(newState);
        if (call != null) {
            call.cancel();
        }
    }

    private File getTempFile() {
        return new File(downloaderInfo.getSaveFilePath(), downloaderInfo.getFileName() + ".tmp");
    }

    private void download() {
        // A pause or cancel between start() and this thread running leaves the state inactive, so
        // no request is made.
        if (!moveTo(STATE_LINKING)) {
            return;
        }
        notifyListener(STATE_LINKING, 0, null);

        File tempFile = getTempFile();
        tempFile.getParentFile().mkdirs();
        // A missing temp file has length 0, so the first attempt sends no Range header; a
        // 1,000,000-byte record sends "bytes=1000000-".
        long hasRead = tempFile.length();

        Request.Builder builder = new Request.Builder().url(downloaderInfo.getUrl());
        if (hasRead > 0) {
            // 有下载记录，续传
            builder.header("Range", "bytes=" + hasRead + "-");
        }
        // The call is published under the lock so that stop() can see and cancel it.
        Call currentCall;
        synchronized (this) {
            call = currentCall = client.newCall(builder.build());
        }

        try (Response response = currentCall.execute()) {
            // Any status outside 200 to 299, such as 416 for a range past the end, becomes an
            // IOException and goes to the error path.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // 服务器不支持续传时从头下载
            if (response.code() != 206) {
                // A 200 reply to a Range request carries the whole file, so progress restarts at 0
                // and the file below is opened without append.
                hasRead = 0;
            }
            // contentLength is -1 when no length is sent; resuming at 1,000 with a 206 body of
            // 4,000 bytes gives a total of 5,000.
            long bodyLength = response.body().contentLength();
            downloaderInfo.setHasReadLength(hasRead);
            downloaderInfo.setContentLength(bodyLength < 0 ? -1 : hasRead + bodyLength);

            if (!moveTo(STATE_START)) {
                return;
            }
            notifyListener(STATE_START, 0, null);

            InputStream in = response.body().byteStream();
            // Appends only when resuming, so a full-body reply overwrites any old partial data.
            try (FileOutputStream out = new FileOutputStream(tempFile, hasRead > 0)) {
                byte[] buffer = new byte[8192];
                // Milliseconds from the monotonic nanoTime clock, so wall-clock changes do not
                // distort the timing.
                long lastTime = System.nanoTime() / 1000000;
                long lastRead = hasRead;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    hasRead += len;
                    downloaderInfo.setHasReadLength(hasRead);

                    long now = System.nanoTime() / 1000000;
                    // Reports at most once per 500 ms; 262,144 bytes read in 512 ms gives 262144 *
                    // 1000 / 512 = 512,000 bytes per second.
                    if (now - lastTime >= PROGRESS_INTERVAL) {
                        long speed = (hasRead - lastRead) * 1000 / (now - lastTime);
                        lastTime = now;
                        lastRead = hasRead;
                        // A pause is also noticed here if the cancelled call has not yet made read
                        // throw.
                        if (!moveTo(STATE_DOWNLOADING)) {
                            return;
                        }
                        notifyListener(STATE_DOWNLOADING, speed, null);
                    }
                }
            }
            // With an unknown length, the total becomes the byte count actually read once the
            // stream ends.
            if (downloaderInfo.getContentLength() < 0) {
                downloaderInfo.setContentLength(hasRead);
            }

            File file = new File(downloaderInfo.getSaveFilePath(), downloaderInfo.getFileName());
            // Any existing file of the same name is removed first so the finished download takes
            // its place; the delete result is not checked.
            file.delete();
            if (!tempFile.renameTo(file)) {
                throw new IOException("rename failed: " + file);
            }
            // Skipped if a pause or cancel lands after the last read, even though the file has
            // already been renamed.
            if (moveTo(STATE_COMPLETE)) {
                notifyListener(STATE_COMPLETE, 0, null);
            }
        } catch (Exception e) {
            // 暂停或取消时的中断不算错误
            if (moveTo(STATE_ERROR)) {
                // Only reached while still active; the temp file is kept, so a later start()
                // resumes from what was written.
                notifyListener(STATE_ERROR, 0, e);
            }
        }
    }

    /**
     * 在主线程回调监听
     *
     * @param value 暂停、取消时为原因，下载中为速度
     */
    private void notifyListener(final int what, final long value, final Throwable e) {
        // The listener is read when each event is sent, so one set later misses earlier events.
        final DownloaderListener listener = downloaderInfo.getDownloaderListener();
        if (listener == null) {
            return;
        }
        // Events posted from the worker and from pause or cancel run on the main looper in posting
        // order; the state may already have moved on by the time a callback runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (what) {
                    case STATE_PENDING:
                        listener.onPending();
                        break;
                    case STATE_LINKING:
                        listener.onLinking();
                        break;
                    case STATE_START:
                        listener.onStart();
                        break;
                    case STATE_DOWNLOADING:
                        // Both lengths are read when the callback runs, not when it was posted, so
                        // they can be ahead of the speed computed earlier.
                        listener.onDownloading(downloaderInfo.getHasReadLength(),
                                downloaderInfo.getNeedReadLength(), value);
                        break;
                    case STATE_PAUSE:
                        // value carries the reason code here and is narrowed back to int.
                        listener.onPause((int) value);
                        break;
                    case STATE_CANCEL:
                        listener.onCancel((int) value);
                        break;
                    case STATE_COMPLETE:
                        listener.onComplete();
                        break;
                    case STATE_ERROR:
                        listener.onError(e);
                        break;
                }
            }
        });
    }
}
