/*
 * Holds the application context given by JFileServer; the protected constructor limits creation to
 * this package and subclasses.
 */
package com.sylerex.jfileserver;

import android.content.Context;

public class JUploaderManager {
    private final String TAG = JUploaderManager.class.getSimpleName();

    private Context appContext;

    protected JUploaderManager(Context appContext) {
        this.appContext = appContext;
    }

}
