/*
 * Holds one download's source, destination and progress. Downloader writes the two lengths from
 * its worker thread through package-private setters while listeners read them on the main thread,
 * hence volatile. The file name is derived once from the URL; saveFilePath has no default and is
 * what Downloader uses to place both the temp file and the final file.
 */
package com.sylerex.jfileserver.download;

import android.content.Context;

import com.sylerex.jfileserver.listener.DownloaderListener;

/**
 * 下载信息：地址、保存位置、进度与回调
 */
public class DownloaderInfo {
    private String url;
    private String saveFilePath;
    private String fileName;
    /**
     * 文件总长度，未知时为 -1
     */
    private volatile long contentLength = -1;
    /**
     * Starts at 0 and, after a resumed request, holds the temp file length plus the bytes read in
     * the current session.
     */
    private volatile long hasReadLength = 0;
    private DownloaderListener downloaderListener;

    public DownloaderInfo(Context context, String url) {
        this.url = url;
        // 文件名取地址的最后一段（去掉参数）
        String path = url;
        // The query is cut first, so a path like /a/b.apk?v=2 gives b.apk; with no '/' the whole
        // remaining string becomes the name.
        int index = path.indexOf('?');
        if (index >= 0) {
            path = path.substring(0, index);
        }
        this.fileName = path.substring(path.lastIndexOf('/') + 1);
    }

    public String getUrl() {
        return url;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public String getFileName() {
        return fileName;
    }

    public long getContentLength() {
        return contentLength;
    }

    void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public long getHasReadLength() {
        return hasReadLength;
    }

    void setHasReadLength(long hasReadLength) {
        this.hasReadLength = hasReadLength;
    }

    /**
     * 需要读取的总长度
     */
    public long getNeedReadLength() {
        // Returns contentLength unchanged: the full file size including bytes from earlier
        // sessions, or -1 while unknown.
        return contentLength;
    }

    public DownloaderListener getDownloaderListener() {
        return downloaderListener;
    }

    public void setDownloaderListener(DownloaderListener downloaderListener) {
        this.downloaderListener = downloaderListener;
    }

    @Override
    public String toString() {
        return "DownloaderInfo{url='" + url + "', saveFilePath='" + saveFilePath + "', fileName='" + fileName
                + "', contentLength=" + contentLength + ", hasReadLength=" + hasReadLength + "}";
    }
}
