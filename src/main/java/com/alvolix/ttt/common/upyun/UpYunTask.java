/*
 * Uploads a list of images one after another on a background thread and reports back on the main
 * thread. For each item whose path does not start with "http", it sends the file with a blocking
 * PUT through the shared OkHttpClient. It then rewrites the item's path to the public image
 * address, so the caller's list ends up holding remote URLs. Callbacks go through a main-Looper
 * Handler in the order they were posted: per item, onUploading (only if the item was sent) and
 * then onUploadComplete, and at the end onAllUploadComplete. The first failure posts onUploadError
 * and ends the thread, so later items stay untouched and onAllUploadComplete is never posted.
 */
package com.alvolix.ttt.common.upyun;

import android.os.Handler;
import android.os.Looper;

import com.alvolix.ttt.base.TTTApplication;
import com.alvolix.ttt.common.customHttpClient.HttpClient;
import com.alvolix.ttt.module.server.Urls;
import com.sylerex.jlibrary.photo.select.ImageItem;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片上传（又拍云）
 * 每张本地图片：PUT {UPLOAD_HOST}/{BUCKET}{remoteDir}{文件名}，请求体为图片文件；
 * 成功后图片地址为 {IMAGE_HOST}{remoteDir}{文件名}，写回 ImageItem 的 path。已是网络地址的图片不再上传。
 */
public class UpYunTask {
    private static final String UPLOAD_HOST = "http://v0.api.upyun.example";
    private static final String BUCKET = "ttt-image";
    private static final String IMAGE_HOST = "http://ttt-image.upyun.example";

    /**
     * Bound to the main Looper, so every post runs on the UI thread, whichever thread called
     * uploadImage.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 依次上传图片，回调在主线程
     *
     * @param remoteDir 远程目录，如 "/avatar/"
     * @param uid       用户id，用于生成文件名
     */
    public void uploadImage(final List<ImageItem> list, final String remoteDir, final String uid,
                            final OnImageUpLoadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    final int position = i;
                    ImageItem item = list.get(i);
                    // Items already holding a network path skip the request but still get
                    // onUploadComplete.
                    if (!item.getPath().startsWith("http")) {
                        File file = new File(item.getPath());
                        // Example: uid "7", index 2 and a file "a.png" give 7_<millis>_2.png; the
                        // loop index keeps names distinct even when two files finish within the
                        // same millisecond.
                        String name = uid + "_" + System.currentTimeMillis() + "_" + i + getSuffix(file.getName());
                        Request request = new Request.Builder()
                                .url(Urls.host(UPLOAD_HOST + "/" + BUCKET + remoteDir + name))
                                .header("User-Agent", "ttt")
                                .put(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                                .build();
                        String error;
                        try (Response response = HttpClient.getHttpClient(TTTApplication.getInstance())
                                .newCall(request).execute()) {
                            // Any non-2xx status becomes an error such as "responseCode:403";
                            // exceptions from the call, including a file that can't be read, are
                            // caught below.
                            error = response.isSuccessful() ? null : "responseCode:" + response.code();
                        } catch (Exception e) {
                            error = e.toString();
                        }
                        if (error != null) {
                            final String errorMsg = error;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onUploadError(list, position, errorMsg);
                                }
                            });
                            return;
                        }
                        // The item is changed in place on the worker thread before its callbacks
                        // are posted, so the handlers already see the new path.
                        item.setPath(Urls.host(IMAGE_HOST + remoteDir + name));
                        final long length = file.length();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Progress is not tracked byte by byte: once a file is done, sum
                                // and total are both its length, so each report reads as complete.
                                listener.onUploading(position, length, length);
                            }
                        });
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUploadComplete(list, position);
                        }
                    });
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAllUploadComplete(list);
                    }
                });
            }
        }).start();
    }

    /**
     * Keeps everything from the last dot on, dot included; for example "a.b.png" gives ".png", and
     * a name with no dot gets ".jpg".
     */
    private static String getSuffix(String fileName) {
        int index = fileName.lastIndexOf('.');
        return index < 0 ? ".jpg" : fileName.substring(index);
    }

    /**
     * 上传过程的回调
     */
    public interface OnImageUpLoadListener {
        /**
         * @param position 第几张
         * @param sum      已上传的字节数
         * @param total    总字节数
         */
        void onUploading(int position, long sum, long total);

        void onUploadComplete(List<ImageItem> list, int position);

        void onAllUploadComplete(List<ImageItem> list);

        void onUploadError(List<ImageItem> list, int position, String errorMsg);
    }
}
