/*
 * Rounds half up to a given number of decimals, e.g. 3.14159 with 2 gives 314.159, rounds to 314,
 * and yields 3.14.
 */
package com.sylerex.jlibrary.utils;

/**
 * 数字处理
 */
public class DigitUtils {

    /**
     * 四舍五入保留指定位数的小数
     */
    public static float getFloat(float value, int decimals) {
        double scale = Math.pow(10, decimals);
        return (float) (Math.round(value * scale) / scale);
    }
}
