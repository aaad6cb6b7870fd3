/*
 * Returns the reference itself, so the check can sit inside an assignment; null throws with
 * errorMessage.
 */
package com.alvolix.ttt.common.utils;

/**
 * 参数检查
 */
public class Preconditions {

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }
}
