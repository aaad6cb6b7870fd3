/*
 * Treats null and zero-length strings as empty; a string of only spaces is not empty.
 */
package com.sylerex.jlibrary.utils;

/**
 * 通用工具
 */
public class Utils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() < 1;
    }
}
