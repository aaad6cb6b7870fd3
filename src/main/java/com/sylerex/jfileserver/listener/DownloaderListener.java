/*
 * Callback contract with one method per Downloader state; onPause and onCancel receive the reason
 * code, and needReadLength is -1 while the size is unknown.
 */
package com.sylerex.jfileserver.listener;

/**
 * 下载状态回调，均在主线程调用
 */
public interface DownloaderListener {
    void onPending();

    void onLinking();

    void onStart();

    void onDownloading(long hasReadLength, long needReadLength, long speedBytePerSec);

    void onPause(int reason);

    void onCancel(int reason);

    void onComplete();

    void onError(Throwable e);
}
