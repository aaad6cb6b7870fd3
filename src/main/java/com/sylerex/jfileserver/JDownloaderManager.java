/*
 * Keeps the context passed at construction; its protected constructor allows creation only from
 * this package or subclasses.
 */
package com.sylerex.jfileserver;

import android.content.Context;

public class JDownloaderManager {
    private final String TAG = JDownloaderManager.class.getSimpleName();

    private Context appContext;

    protected JDownloaderManager(Context appContext) {
        this.appContext = appContext;
    }

}
