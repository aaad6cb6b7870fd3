/*
 * Process-wide entry point that lazily creates one download manager and one upload manager, each
 * built from the application context. getInstance and both getters use double-checked locking on
 * volatile fields, and the managers lock on the class object. Concurrent first calls therefore
 * build a single object.
 */
package com.sylerex.jfileserver;

import android.content.Context;

public class JFileServer {
    private final String TAG = JFileServer.class.getSimpleName();

    private static volatile JFileServer instance = null;

    private JFileServer() {
    }

    public static JFileServer getInstance() {
        if (instance == null) {
            synchronized (JFileServer.class) {
                if (instance == null) {
                    instance = new JFileServer();
                }
            }
        }
        return instance;
    }

    /**
     * 设置是否打印日志
     *
     * @param enable 是否打开跟踪
     */
    public void debugMode(boolean enable) {
        // The switch is set through a static call on JFileServerLog, not on this instance.
        JFileServerLog.enableLog(enable);
    }

    private volatile JDownloaderManager downloaderManager;
    private volatile JUploaderManager uploaderManager;

    public JDownloaderManager getDownloaderManager(Context context) {
        if (downloaderManager == null) {
            synchronized (JFileServer.class) {
                if (downloaderManager == null) {
                    // Only the application context is kept, so passing an Activity does not tie
                    // the manager to it. The context given in any later call is ignored.
                    downloaderManager = new JDownloaderManager(context.getApplicationContext());
                }
            }
        }
        return downloaderManager;
    }

    public JUploaderManager getUploaderManager(Context context) {
        if (uploaderManager == null) {
            synchronized (JFileServer.class) {
                if (uploaderManager == null) {
                    uploaderManager = new JUploaderManager(context.getApplicationContext());
                }
            }
        }
        return getInstance().uploaderManager;
    }
}
