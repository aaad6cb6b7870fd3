/*
 * Static helpers that show a short toast, either at the default position or centred on screen with
 * no offset.
 */
package com.sylerex.jlibrary.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 提示
 */
public class JToast {

    public static void makeText(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 在屏幕中间显示
     */
    public static void makeTextCenter(Context context, String msg) {
        // The toast is built first so its gravity can be changed before show().
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
