/*
 * Hashes the UTF-8 bytes of the input with MD5; a null input or a failure returns null instead of
 * throwing.
 */
package com.alvolix.ttt.common.utils;

import java.security.MessageDigest;

/**
 * MD5 工具
 */
public class MD5Utils {

    /**
     * 字符串的 MD5（32位小写十六进制）
     */
    public static String stringMD5(String input) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff turns a negative byte such as -1 into 255 so it prints "ff", and %02x
                // pads small values, so 10 prints "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
