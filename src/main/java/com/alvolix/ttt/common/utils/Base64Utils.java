/*
 * Encodes bytes as one line of Base64, since NO_WRAP drops the line breaks.
 */
package com.alvolix.ttt.common.utils;

import android.util.Base64;

/**
 * Base64 编码
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
