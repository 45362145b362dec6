/*
 * Static text helpers: one returns a string with a character range drawn in a given color, the
 * other formats a number with a DecimalFormat pattern.
 */
package com.dornenia.sfctoken.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;

public class TextUtils {

    //截取属性，改变个别字体颜色
    public static SpannableString colorText(String sourceText, int color, int start, int end) {
        SpannableString sp = new SpannableString(sourceText);
        // start is inclusive and end exclusive; EXCLUSIVE_EXCLUSIVE keeps text later inserted at
        // either edge uncolored.
        sp.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    //按指定格式格式化数字
    public static String numberFormat(String format, double doubleNumber) {
        // The pattern "0.00" turns 3.14159 into "3.14".
        DecimalFormat df = new DecimalFormat(format);
        return df.format(doubleNumber);
    }
}
