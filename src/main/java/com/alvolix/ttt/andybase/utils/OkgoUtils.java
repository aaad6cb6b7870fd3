/*
 * Holds two fixed strings: a user-agent value and a platform name.
 */
package com.alvolix.ttt.andybase.utils;

public class OkgoUtils {
    public static final String defaultUserAgent = "ttt";
    public static final String defaultPlatform = "android";
}
