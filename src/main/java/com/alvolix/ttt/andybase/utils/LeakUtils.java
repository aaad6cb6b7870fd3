/*
 * Uses reflection to null three view fields of the InputMethodManager obtained from a context, so
 * that manager no longer points at views of that context. Any failure is printed and swallowed.
 */
package com.alvolix.ttt.andybase.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class LeakUtils {
    // Clears the view references held by InputMethodManager so the context can be collected.
    public static void fixInputMethodManagerLeak(Context context) {
        if (context == null) {
            return;
        }

        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != imm) {

                // All three fields are looked up before any is changed. If one is missing on this
                // platform version, getDeclaredField throws and none of them is cleared.
                Field f_mCurRootView = imm.getClass().getDeclaredField("mCurRootView");
                Field f_mServedView = imm.getClass().getDeclaredField("mServedView");
                Field f_mNextServedView = imm.getClass().getDeclaredField("mNextServedView");

                // Without setAccessible, get and set on a non-public field throw
                // IllegalAccessException. That exception would end up in the catch below.
                if (!f_mCurRootView.isAccessible()) {
                    f_mCurRootView.setAccessible(true);
                }

                // A field that is already null is left untouched. The same check follows for the
                // other two fields.
                Object obj_get = f_mCurRootView.get(imm);
                if (null != obj_get) {
                    f_mCurRootView.set(imm, null);
                }

                if (!f_mServedView.isAccessible()) {
                    f_mServedView.setAccessible(true);
                }

                obj_get = f_mServedView.get(imm);
                if (null != obj_get) {
                    f_mServedView.set(imm, null);
                }

                if (!f_mNextServedView.isAccessible()) {
                    f_mNextServedView.setAccessible(true);
                }

                obj_get = f_mNextServedView.get(imm);
                if (null != obj_get) {
                    f_mNextServedView.set(imm, null);
                }
            }

        } catch (Throwable throwable) {
            // Catching Throwable means callers never see an exception from this method, even when
            // reflection is refused.
            throwable.printStackTrace();
        }
    }
}
