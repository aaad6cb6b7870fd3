/*
 * Colors chosen characters of a string by building a SpannableStringBuilder with one
 * foreground-color span per character; covertMoneyColor is the preset that colors digits, '.' and
 * '%' with txt_color_main.
 */
package com.alvolix.ttt.common.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.alvolix.ttt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理工具
 */
public class SpannableStringUtils {


    /**
     * 改变红包金额里的数字的颜色
     */
    public static SpannableStringBuilder covertMoneyColor(Context context, String strSource) {
        // matcherReg inverts the match, so this class of non-numeric characters marks what stays
        // uncolored; e.g. "领取12.5元" gets spans on 1, 2, '.' and 5.
        String regEx = "[^0-9.%]";
        return convertColor(context, regEx, strSource, R.color.txt_color_main);
    }

    public static SpannableStringBuilder convertColor(Context context, String regEx,
                                                      String strSource, int colorId) {

        List<Integer> matcherStrs = new ArrayList<>();
        int i;
        // Each character is tested on its own and is colored when it does not match regEx; an
        // empty source yields no spans.
        for (i = 0; i < strSource.length(); i++) {
            if (matcherReg(String.valueOf(strSource.charAt(i)), regEx)) {
                matcherStrs.add(i);
            }
        }
        SpannableStringBuilder spanStr = new SpannableStringBuilder(strSource);

        for (i = 0; i < matcherStrs.size(); i++) {
            spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)),
                    matcherStrs.get(i), matcherStrs.get(i) + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spanStr;
    }

    /**
     * 匹配字符串的正则表达式
     *
     * @param source
     * @return 是否匹配
     */
    private static boolean matcherReg(CharSequence source, String regEx) {
        Pattern pattern;
        pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(source.toString());
        // Returns true on a non-match; the pattern is recompiled on every call, once per character
        // of the source.
        return !matcher.matches();
    }
}
